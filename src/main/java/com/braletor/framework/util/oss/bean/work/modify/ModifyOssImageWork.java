/*
 * Abstract base for image-modifying works; each subclass must build its own process parameters
 * from a path mapper.
 */
package com.braletor.framework.util.oss.bean.work.modify;

import com.braletor.framework.util.oss.bean.OssImageProcessParams;
import com.braletor.framework.util.oss.bean.work.OssImageWork;

import java.util.function.Function;

public abstract class ModifyOssImageWork extends OssImageWork{
    @Override
    public abstract OssImageProcessParams mapperProcessParams(Function<String, String> mapperPath);
}
