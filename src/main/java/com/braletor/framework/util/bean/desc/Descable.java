package com.braletor.framework.util.bean.desc;

import com.google.gson.GsonBuilder;

import java.util.function.UnaryOperator;

/**
 * 可以被描述的实体, 需要特别的 json 转换时在 registerGsonBuilder 中登记
 */
public interface Descable {

    default UnaryOperator<GsonBuilder> registerGsonBuilder() {
        return UnaryOperator.identity();
    }
}
