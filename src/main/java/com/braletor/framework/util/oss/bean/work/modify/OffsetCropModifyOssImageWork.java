/*
 * Crop work that emits a "crop" process anchored at an origin, shifted by x and y, with crop width
 * w and height h. The example builds origin nw, offset 0 and 0, and an 800 by 600 area.
 */
package com.braletor.framework.util.oss.bean.work.modify;

import com.braletor.framework.util.bean.desc.Desc;
import com.braletor.framework.util.oss.bean.OssImageProcessParams;
import com.braletor.framework.util.oss.bean.work.type.OriginType;

import java.util.List;
import java.util.function.Function;

/**
 * 从某个方位偏移后裁剪
 */
public class OffsetCropModifyOssImageWork extends ModifyOssImageWork {

    @Desc("裁剪的起点方位")
    private OriginType origin;
    @Desc("水平偏移")
    private Integer x;
    @Desc("垂直偏移")
    private Integer y;
    @Desc("裁剪宽度")
    private Integer w;
    @Desc("裁剪高度")
    private Integer h;

    public OffsetCropModifyOssImageWork(OriginType origin, Integer x, Integer y, Integer w, Integer h) {
        this.origin = origin;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public static List<OffsetCropModifyOssImageWork> createExamples() {
        return List.of(new OffsetCropModifyOssImageWork(OriginType.nw, 0, 0, 800, 600));
    }

    @Override
    public OssImageProcessParams mapperProcessParams(Function<String, String> mapperPath) {
        // Parameters are appended in a fixed order: g, then x and y, then w and h. origin must not
        // be null since name() is called on it.
        return OssImageProcessParams.create("crop").param("g", origin.name()).paramXyIfVal(x, y).paramWhIfVal(w, h);
    }

    @Override
    public Integer showSorter() {
        // Sort key 1, the lowest among the works here.
        return 1;
    }
}
