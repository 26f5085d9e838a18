/*
 * Work that rounds the image's corners with the stored radius, building its parameters solely
 * through OssImageProcessParams.roundedCornersProcess and ignoring the path mapper.
 */
package com.braletor.framework.util.oss.bean.work.modify;

import com.braletor.framework.util.bean.desc.Desc;
import com.braletor.framework.util.oss.bean.OssImageProcessParams;

import java.util.List;
import java.util.function.Function;

/**
 * 圆角化
 */
public class RoundedCornersModifyOssImageWork extends ModifyOssImageWork {

    @Desc("圆角半径")
    private int radius;

    public RoundedCornersModifyOssImageWork(int radius) {
        this.radius = radius;
    }

    public static List<RoundedCornersModifyOssImageWork> createExamples() {
        return List.of(new RoundedCornersModifyOssImageWork(100));
    }

    @Override
    public OssImageProcessParams mapperProcessParams(Function<String, String> mapperPath) {
        return OssImageProcessParams.roundedCornersProcess(radius);
    }

    @Override
    public Integer showSorter() {
        // Sort key 5, shared with both circle works.
        return 5;
    }
}
