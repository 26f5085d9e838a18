/*
 * Base for one step of OSS image processing. A subclass turns itself into process parameters and
 * reports its sort order.
 */
package com.braletor.framework.util.oss.bean.work;

import com.braletor.framework.util.bean.desc.Desc;
import com.braletor.framework.util.oss.bean.OssImageProcessParams;

import java.util.function.Function;

/**
 * oss图片处理中的一步工作,OssWorkProcess 按 showSorter 排序后拼成处理参数
 */
public abstract class OssImageWork {

    /**
     * Set per instance from the runtime class, so a subclass Foo records "Foo", not OssImageWork.
     */
    @Desc("工作类型,json还原时据此找到具体的工作")
    private String workType = getClass().getSimpleName();

    /**
     * @param mapperPath 把工作中用到的图片转换成同一个bucket内的合法路径
     */
    public abstract OssImageProcessParams mapperProcessParams(Function<String, String> mapperPath);

    /**
     * 处理的先后顺序,小的先处理
     */
    public abstract Integer showSorter();
}
