/*
 * Work that makes the image circular, taking its parameters wholly from
 * OssImageProcessParams.circleByRadius with the stored radius. The path mapper is not used.
 */
package com.braletor.framework.util.oss.bean.work.modify;

import com.braletor.framework.util.bean.desc.Desc;
import com.braletor.framework.util.oss.bean.OssImageProcessParams;

import java.util.List;
import java.util.function.Function;

/**
 * 改成圆形图片
 */
public class CircleByRadiusOssImageWork extends ModifyOssImageWork {

    @Desc("圆的半径")
    private int radius;

    public CircleByRadiusOssImageWork(int radius) {
        this.radius = radius;
    }

    public static List<CircleByRadiusOssImageWork> createExamples() {
        return List.of(new CircleByRadiusOssImageWork(100));
    }

    @Override
    public OssImageProcessParams mapperProcessParams(Function<String, String> mapperPath) {
        return OssImageProcessParams.circleByRadius(radius);
    }

    @Override
    public Integer showSorter() {
        // Shares sort key 5 with the other circle and rounded-corner works, so this key does not
        // order them among themselves.
        return 5;
    }
}
