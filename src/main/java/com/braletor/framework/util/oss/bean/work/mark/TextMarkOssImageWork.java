/*
 * Text watermark work holding text, font, color, size, anchor position and offsets, mapped into
 * "watermark" processing parameters. Unlike the image watermark it has no path to map, so
 * mapperPath is ignored.
 */
package com.braletor.framework.util.oss.bean.work.mark;

import com.braletor.framework.util.bean.desc.Desc;
import com.braletor.framework.util.oss.bean.OssImageProcessParams;
import com.braletor.framework.util.oss.bean.work.OssImageWork;
import com.braletor.framework.util.oss.bean.work.type.OriginType;
import com.braletor.framework.util.oss.bean.work.type.TextWordsType;

import java.util.List;
import java.util.function.Function;

/**
 * 文字水印
 */
public class TextMarkOssImageWork extends OssImageWork {

    @Desc("文字内容")
    private String text;
    @Desc("字体")
    private TextWordsType font;
    @Desc("文字颜色,RGB色值,例如FFFFFF")
    private String color;
    @Desc("文字大小 单位px")
    private Integer size;
    @Desc("水印位置")
    private OriginType origin;
    @Desc("水平偏移")
    private Integer x;
    @Desc("垂直偏移")
    private Integer y;

    public TextMarkOssImageWork(String text, TextWordsType font, String color, Integer size, OriginType origin, Integer x, Integer y) {
        this.text = text;
        this.font = font;
        this.color = color;
        this.size = size;
        this.origin = origin;
        this.x = x;
        this.y = y;
    }

    public static List<TextMarkOssImageWork> createExamples() {
        return List.of(new TextMarkOssImageWork("braletor", TextWordsType.wqyZenhei, "FFFFFF", 40, OriginType.nw, 10, 10));
    }

    @Override
    public OssImageProcessParams mapperProcessParams(Function<String, String> mapperPath) {
        // text goes through paramBase64 and the font supplies its own base64() value. color and
        // size use the IfVal variants. font and origin are dereferenced directly, so either being
        // null throws a NullPointerException.
        return OssImageProcessParams.create("watermark").paramBase64("text", text).param("type", font.base64())
                .paramIfVal("color", color).paramIfVal("size", size).param("g", origin.name()).paramXyIfVal(x, y);
    }

    @Override
    public Integer showSorter() {
        // Sort key 4, after the image watermark's 3.
        return 4;
    }
}
