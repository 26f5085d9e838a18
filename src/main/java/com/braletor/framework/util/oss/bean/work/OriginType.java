/*
 * Enumerates nine position values named after compass directions; the constants carry Desc labels,
 * and only the first declares one here.
 */
package com.braletor.framework.util.oss.bean.work;

import com.braletor.framework.util.bean.desc.Desc;
import com.braletor.framework.util.bean.desc.Descable;

@Desc("位置方向枚举 参考https://help.aliyun.com/document_detail/44957.html?spm=a2c4g.11186623.6.1255.60cac1f6NCDEOp")
public enum OriginType implements Descable {

    @Desc("西北")
    nw,
    north,
    ne,
    west,
    center,
    east,
    sw,
    south,
    se,
}
