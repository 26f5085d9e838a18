/*
 * Abstract image-work type whose concrete subclasses must supply their own mapping to process
 * parameters.
 */
package com.braletor.framework.util.oss.bean.work;

import com.braletor.framework.util.oss.bean.OssImageProcessParams;

import java.util.function.Function;

public abstract class ModifyOssImageWork extends OssImageWork {
    /**
     * Redeclared abstract, so every concrete subclass must implement it using the given string
     * function.
     */
    @Override
    public abstract OssImageProcessParams mapperProcessParams(Function<String, String> func);
}
