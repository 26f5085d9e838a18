/*
 * Enumerates the nine compass positions from nw to se, used as origin choices, contributing no
 * extra fields when shown as a map.
 */
package com.braletor.framework.util.oss.bean.work.type;

import com.braletor.framework.util.bean.desc.Desc;
import com.braletor.framework.util.type.EnumTypeShower;

import java.util.Map;

@Desc("位置方向枚举 参考https://help.aliyun.com/document_detail/44957.html?spm=a2c4g.11186623.6.1255.60cac1f6NCDEOp")
public enum OriginType implements EnumTypeShower< OriginType> {
    @Desc("西北")
    nw,
    north,
    ne,
    west,
    center,
    east,
    sw,
    south,
    se
    ;

    /**
     * Adds no entries, since the constants carry no fields.
     */
    @Override
    public void fillFieldToMap(Map<String, Object> map) {

    }
}
