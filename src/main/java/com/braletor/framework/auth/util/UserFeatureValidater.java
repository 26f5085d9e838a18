package com.braletor.framework.auth.util;

import com.braletor.framework.auth.bean.UserFeature;

/***
 * 用于验证用户基础信息
 */
public interface UserFeatureValidater {

    /***
     * 验证用户基础信息
     * @param userFeature
     * @return 验证通过的时候返回true
     */
    boolean vaildate(UserFeature userFeature);
}
