/*
 * Work whose parameters come entirely from OssImageProcessParams.circleByRoundedCorners with the
 * stored radius. It differs from CircleByRadiusOssImageWork only in that factory call, and it
 * ignores the path mapper.
 */
package com.braletor.framework.util.oss.bean.work.modify;

import com.braletor.framework.util.bean.desc.Desc;
import com.braletor.framework.util.oss.bean.OssImageProcessParams;

import java.util.List;
import java.util.function.Function;

/**
 * 截成正方后圆角成圆形图片
 */
public class CircleByRoundedCornersOssImageWork extends ModifyOssImageWork {

    @Desc("裁剪后的图片半径")
    private int radius;

    public CircleByRoundedCornersOssImageWork(int radius) {
        this.radius = radius;
    }

    public static List<CircleByRoundedCornersOssImageWork> createExamples() {
        return List.of(new CircleByRoundedCornersOssImageWork(100));
    }

    @Override
    public OssImageProcessParams mapperProcessParams(Function<String, String> mapperPath) {
        return OssImageProcessParams.circleByRoundedCorners(radius);
    }

    @Override
    public Integer showSorter() {
        // Sort key 5, the same as the radius circle and rounded-corner works.
        return 5;
    }
}
