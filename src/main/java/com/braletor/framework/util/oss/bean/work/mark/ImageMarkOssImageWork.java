/*
 * Image watermark work that holds a watermark image path, an anchor position, offsets and the
 * photo body-shape types it suits. It maps them into "watermark" processing parameters. The image
 * path passes through the caller's path mapper before it is added, so the stored value can stay a
 * short path such as frame/logo.png.
 */
package com.braletor.framework.util.oss.bean.work.mark;

import com.braletor.framework.util.bean.desc.Desc;
import com.braletor.framework.util.oss.bean.OssImageProcessParams;
import com.braletor.framework.util.oss.bean.work.OssImageWork;
import com.braletor.framework.util.oss.bean.work.type.OriginType;
import com.braletor.framework.util.photo.PhotoBodilyFormType;

import java.util.List;
import java.util.function.Function;

/**
 * 图片水印(相框),可以标明适合哪些体型的图片
 */
public class ImageMarkOssImageWork extends OssImageWork implements HaveMarkPhotoFrame {

    @Desc("水印图片")
    private String image;
    @Desc("水印位置")
    private OriginType origin;
    @Desc("水平偏移")
    private Integer x;
    @Desc("垂直偏移")
    private Integer y;
    /**
     * Read back through showFrameSchemes as the HaveMarkPhotoFrame side of this work.
     */
    @Desc("适合的图片体型")
    private List<PhotoBodilyFormType> frameSchemes;

    public ImageMarkOssImageWork(String image, OriginType origin, Integer x, Integer y, List<PhotoBodilyFormType> frameSchemes) {
        this.image = image;
        this.origin = origin;
        this.x = x;
        this.y = y;
        this.frameSchemes = frameSchemes;
    }

    public static List<ImageMarkOssImageWork> createExamples() {
        return List.of(new ImageMarkOssImageWork("frame/logo.png", OriginType.se, 10, 10, List.of(PhotoBodilyFormType.square)));
    }

    @Override
    public OssImageProcessParams mapperProcessParams(Function<String, String> mapperPath) {
        // The mapped path goes through paramBase64 while origin is dereferenced with name(), so
        // origin must not be null. x and y are handed to paramXyIfVal.
        return OssImageProcessParams.create("watermark").paramBase64("image", mapperPath.apply(image))
                .param("g", origin.name()).paramXyIfVal(x, y);
    }

    @Override
    public Integer showSorter() {
        // Fixed sort key 3. Offset crop returns 1, limit resize 2, text mark 4, and the circle and
        // rounded-corner works 5.
        return 3;
    }

    @Override
    public List<PhotoBodilyFormType> showFrameSchemes() {
        // Returns the stored list itself, so it is null if the constructor was given null.
        return frameSchemes;
    }
}
