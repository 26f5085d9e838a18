/*
 * Resize work that emits a "resize" process with the scheme's enum name as m plus width and
 * height. The bundled example uses scheme lfit with 400 by 400.
 */
package com.braletor.framework.util.oss.bean.work.modify;

import com.braletor.framework.util.bean.desc.Desc;
import com.braletor.framework.util.oss.bean.OssImageProcessParams;
import com.braletor.framework.util.oss.bean.work.type.ResizeSchemeType;

import java.util.List;
import java.util.function.Function;

/**
 * 按压缩方案限定宽高缩放
 */
public class LimitResizeModifyOssImageWork extends ModifyOssImageWork {

    @Desc("压缩方案")
    private ResizeSchemeType scheme;
    @Desc("宽度")
    private Integer w;
    @Desc("高度")
    private Integer h;

    public LimitResizeModifyOssImageWork(ResizeSchemeType scheme, Integer w, Integer h) {
        this.scheme = scheme;
        this.w = w;
        this.h = h;
    }

    public static List<LimitResizeModifyOssImageWork> createExamples() {
        return List.of(new LimitResizeModifyOssImageWork(ResizeSchemeType.lfit, 400, 400));
    }

    @Override
    public OssImageProcessParams mapperProcessParams(Function<String, String> mapperPath) {
        // scheme is dereferenced with name(), so it must be set. w and h are handed to
        // paramWhIfVal, added after m.
        return OssImageProcessParams.create("resize").param("m", scheme.name()).paramWhIfVal(w, h);
    }

    @Override
    public Integer showSorter() {
        // Sort key 2, after offset crop (1) and before the watermarks (3 and 4).
        return 2;
    }
}
