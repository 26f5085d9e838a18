package com.braletor.framework.auth.util;

/***
 * 用于验证SITEID
 */
public interface SiteIdValidater {

    /***
     * 进行SITEID验证
     * @param siteId
     * @return 验证通过的时候返回true
     */
    boolean vaildate(String siteId);
}
