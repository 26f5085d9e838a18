/*
 * Builds Alibaba Cloud OSS image-processing URLs by appending an x-oss-process=image query to an
 * object URL. The info and average-hue lookups fetch that URL over HTTP and parse the JSON reply.
 * The multi-step edits (cutBottom, appendBottomWhite, downShadeBlur) compose actions through
 * OssImageProcessParams and read the current width and height with findBaseInfo. They pass
 * intermediate processed URLs to a caller-supplied resave function, and later steps then measure
 * or layer onto the saved result. The try-prefixed lookups turn any failure into null or an empty
 * Optional, while findBaseInfo lets exceptions propagate.
 */
package com.braletor.framework.util.oss;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.http.SimpleHttpUtil;
import com.braletor.framework.util.oss.bean.OssImageProcessParams;
import com.braletor.framework.util.oss.bean.PicInfo;
import com.braletor.framework.util.oss.bean.StringPicInfo;
import com.braletor.framework.util.string.JsonEditUtil;

import java.util.Optional;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * oss图片处理
 */
public class OssPicUtil {

    /**
     * Only used at debug level to record lookups that failed and were swallowed.
     */
    private static Logger logger = LogManager.getLogger(OssPicUtil.class);
    /**
     * 让图片变成原图的百分之几比例,范围:1 - 100
     * <pre>
     * newUrl         = ossUrl?x-oss-process=image/resize,p_${percent}
     * </pre>
     * @param ossUrl 原地址
     * @param percent 缩减百分比
     * @return 缩小后的url
     */
    public static String resizePercent(String ossUrl, int percent){
        // Appends with "&" when the URL already has a query; for example "a.jpg?x" becomes
        // "a.jpg?x&x-oss-process=image/resize,p_50".
        String split = ossUrl.contains("?") ? "&" : "?";
        // The percent is inserted as given; nothing here enforces the documented 1-100 range.
        String newUrl = String.format("%s%sx-oss-process=image/resize,p_%s", ossUrl, split, percent);
        return newUrl;
    }
    
    /**
     * 传入原地址和size缩小到指定大小
     * <pre>
     * newUrl = ossUrl?x-oss-process=image/resize,m_fill,h_${size},w_${size}
     * </pre>
     *
     * @param ossUrl
     * @param size
     * @return
     */
    public static String toSizeLogo(String ossUrl, int size){
        // Same separator rule as resizePercent: "&" if a query already exists, else "?".
        String split = ossUrl.contains("?") ? "&" : "?";
        /**
         * m_fill填充,指定宽高，然后按较大值缩放，剪掉多余部分
         */
        String newUrl = String.format("%s%sx-oss-process=image/resize,m_fill,h_%s,w_%s", ossUrl, split, size, size);
        return newUrl;
    }

    /**
     * 尝试获取图片RGB平均色
     *
     */
    public static String tryToAverageColer(String ossUrl){
        // The average-hue request is built the same way as the resize URLs, so an existing query
        // changes the separator to "&".
        String split = ossUrl.contains("?") ? "&" : "?";
        String newUrl = String.format("%s%sx-oss-process=image/average-hue", ossUrl, split);
        try {
            // A failed request or a reply without an RGB key lands in the catch below, so callers
            // get null rather than an exception.
            String resp = SimpleHttpUtil.simpleGet(newUrl);
            //{"RGB": "AC8747"}
            String rgb = JsonEditUtil.getJsonMapNamespaceValue(resp, "RGB");
            return rgb;
        }catch (Exception e){
            logger.debug("根据url:{}没有得到平均色", ossUrl);
            // Callers must handle null, which stands for any failure, not only a missing colour.
            return null;
        }
    }

    /**
     * 尝试查询出图片的基本信息
     * @param ossUrl
     * @return
     */
    public static Optional<PicInfo> tryQueryBaseInfo(String ossUrl){
        try {
            // ofNullable also maps a null result to empty. Any exception becomes empty too,
            // including a NumberFormatException from the integer parsing in findBaseInfo.
            return Optional.ofNullable(findBaseInfo(ossUrl));
        } catch (Exception e) {
            logger.debug("从ossUrl:{}解析不出图片尺寸", ossUrl ,  e);
            return Optional.empty();
        }
    }

    @Deprecated
    public static PicInfo tryFindBaseInfo(String ossUrl){
        // Same lookup, but failure is reported as null instead of an empty Optional.
        return tryQueryBaseInfo(ossUrl).orElse(null);
    }

    /**
     * 查询出图片的基本信息
     * @param ossUrl
     * @return
     */
    public static PicInfo findBaseInfo(String ossUrl){
        AssertUtil.assertMethodRequire(ossUrl, "ossUrl");
        String split = ossUrl.contains("?") ? "&" : "?";
        String newUrl = String.format("%s%sx-oss-process=image/info", ossUrl, split);
        String resp = SimpleHttpUtil.simpleGet(newUrl);
        //先转到字符串,保证所有的内容都可以填上
        StringPicInfo stringPicInfo = new StringPicInfo();
        JsonEditUtil.fillStringValue(resp, stringPicInfo);
        //再转换过来
        PicInfo picInfo = new PicInfo();
        // Integer.parseInt throws NumberFormatException when a field is absent (null) or not an
        // int. For example, a file size above Integer.MAX_VALUE throws here rather than
        // overflowing.
        picInfo.setFileSize(Integer.parseInt(stringPicInfo.getFileSize()));
        picInfo.setHeight(Integer.parseInt(stringPicInfo.getHeight()));
        picInfo.setWidth(Integer.parseInt(stringPicInfo.getWidth()));
        picInfo.setFormat(stringPicInfo.getFormat());
        return picInfo;
    }

    /**
     * 裁剪图片底部一部分
     * @param ossUrl 原始oss地址
     * @param widthRatio 裁掉的高度占宽度的百分比
     * @return
     */
    public static String cutBottom(String ossUrl, int widthRatio, Function<String, String> ossUrlResave) {
        //先进行webp压缩
        OssImageProcessParams webpProcess = OssImageProcessParams.formatWebpProcess();
        // applyParams always adds the x-oss-process marker when it is absent, so the URL now
        // carries "format,webp".
        ossUrl = webpProcess.applyParams(ossUrl);
        if (ossUrl.contains("x-oss-process")){
            // Saving turns the processed URL into a stored image, so the size lookup and crop
            // below apply to the webp result.
            ossUrl = ossUrlResave.apply(ossUrl);
        }
        //裁剪掉底部一部分,再转换jpg格式
        PicInfo picInfo = OssPicUtil.findBaseInfo(ossUrl);
        int height = picInfo.getHeight();
        int width = picInfo.getWidth();
        //需要裁掉的底部高度
        int cutHeight = width * widthRatio / 100;
        OssImageProcessParams cutProcess = OssImageProcessParams.crossCutProcess(0, height - cutHeight, width);
        OssImageProcessParams format = OssImageProcessParams.formatProcess("jpg");
        String preResult = OssImageProcessParams.applyMultiParams(ossUrl, cutProcess, format);
        return ossUrlResave.apply(preResult);
    }

    /**
     * 图片底部追加一部分白色区域,webp格式将会转成jpg
     * @param ossUrl 原始oss地址
     * @param widthRatio 需要拼接的高的百分比
     * @return
     */
    public static String appendBottomWhite(String ossUrl, int widthRatio, Function<String, String> ossUrlResave) {
        // Same webp conversion as the first step of cutBottom, done through the String helper.
        ossUrl = OssImageProcessParams.formatWebp(ossUrl);
        if (ossUrl.contains("x-oss-process")){
            ossUrl = ossUrlResave.apply(ossUrl);
        }
        PicInfo picInfo = OssPicUtil.findBaseInfo(ossUrl);
        int height = picInfo.getHeight();
        int width = picInfo.getWidth();
        int appendHeight = width * widthRatio / 100;
        // Guards the padded height from step one. For width 800, widthRatio 10 and height 1200:
        // appendHeight is 80 and the padded height is 1360, which passes.
        AssertUtil.assertNoBadReq(height + appendHeight * 2 <= 4096, Status.BadReq.illParam, "尺寸:[%s]太大不能超过4096", height + appendHeight * 2);
        //第一步:上下补全白色
        OssImageProcessParams firstProcess = new OssImageProcessParams("resize", "m", "pad", "color", "FFFFFF")
                //limit设成0,原图小于目标图也要补齐图片,默认1
                .param("limit", 0)
                //与原图相同宽,高度加上上下补充的部分
                .param("w", width).param("h", height + appendHeight * 2);
        //第二步:从上往下截取,从appendHeight开始,切割宽度:width和高度:height + appendHeight
        OssImageProcessParams secondProcess = OssImageProcessParams.crossCutProcess(appendHeight, height + appendHeight, width);
        // Both steps are rendered onto one URL. Continuing the example, the 1360-tall padded image
        // is cropped from y 80 for 1280 rows, leaving the original plus 80 white rows below it.
        String bottomWhiteOssUrl = OssImageProcessParams.applyMultiParams(ossUrl, firstProcess, secondProcess);
        //第三步:转成jpg格式
        String bottomWhiteOssUrlJpg = OssImageProcessParams.formatProcess("jpg").applyParams(bottomWhiteOssUrl);
        //第四步:保存回去
        String result = ossUrlResave.apply(bottomWhiteOssUrlJpg);
        return result;
    }

    /**
     * 底部补充图片，做到高斯模糊的效果
     * @param ossPath 原地址
     * @param width 缩放后的宽度
     * @param realPercent 原图百分比保存的高度
     * @param shadePercent 百分之多少的底部需要模糊效果
     * @param shadeFine 模糊的质量,越高越好,图片会变大
     * @param ossResave 保存处理后的图片并返回新地址
     * @return
     */
    public static String downShadeBlur(String ossPath, int width, int realPercent, int shadePercent, int shadeFine, Function<String, String> ossResave) {
        //模糊图片高斯度
        Function<Integer, OssImageProcessParams> blurProcessGetter = (size) ->{
            // The same size is used for both r and s through the int constructor, e.g.
            // "/blur,r_50,s_50".
            OssImageProcessParams blurProcess = new OssImageProcessParams("blur", "r", size, "s", size);
            return blurProcess;
        };
        // width*16/9 is the height of a 16:9 portrait at this width, and the percentages pick rows
        // of it. Example: width 900, realPercent 60 and shadePercent 20 give shadeBegin 960 and
        // shadeEnd 1280.
        int shadeBegin = width * 16 * realPercent / 900;
        int shadeEnd = width * 16 * (realPercent + shadePercent) / 900;
        //拷贝底部的模糊区域,resize一下
        OssImageProcessParams baseModelProcess = new OssImageProcessParams("resize", "m", "lfit").param("w", width);
        //加大模糊程度
        String bottomOssPath = OssImageProcessParams.applyMultiParams(ossPath, baseModelProcess, blurProcessGetter.apply(50), baseModelProcess, blurProcessGetter.apply(50), baseModelProcess, blurProcessGetter.apply(50), baseModelProcess, blurProcessGetter.apply(50), baseModelProcess, blurProcessGetter.apply(50));
        // The sharp strip is rows 0 to shadeBegin of the resized original.
        String realCutOssPath = OssImageProcessParams.applyMultiParams(ossPath, baseModelProcess, OssImageProcessParams.crossCutProcess(0, shadeBegin, width));
        //那么先把底图贴上去
        bottomOssPath = OssImageProcessParams.applyMultiParams(bottomOssPath, OssImageProcessParams.crossDownImageWatermarkProcess(realCutOssPath, 0, 0));
        //水印被切割成若干层
        for (int i = 0; i < shadeFine; i++) {
            //第10层时先保存一次底图
            if (i == 10){
                // From the tenth layer on, watermarks are appended to the saved image's URL
                // instead of the growing processed URL. Each layer embeds another encoded URL, so
                // this restarts the accumulated string.
                bottomOssPath = ossResave.apply(bottomOssPath);
            }
            //水印浮现到的百分比
            int transparent = 100 * (i + 1) / shadeFine;
            // Each slice ends where the next begins, so the band has no gaps. With 960 to 1280 and
            // shadeFine 4 the slices start at 960, 1040, 1120 and 1200, each 80 rows; uneven
            // divisions differ by a row.
            int cutOffset = shadeBegin + (shadeEnd - shadeBegin) * i / shadeFine;
            int cutToset = shadeBegin + (shadeEnd - shadeBegin) * (i + 1) / shadeFine;
            int cutLimit = cutToset - cutOffset;
            //从原图进行截取，截取一部分小图
            String halfCutOssPath = OssImageProcessParams.applyMultiParams(ossPath, baseModelProcess, OssImageProcessParams.crossCutProcess(cutOffset, cutLimit, width));
            // Each slice is laid back at the same y offset it was cut from, over the blurred base.
            bottomOssPath = OssImageProcessParams.applyMultiParams(bottomOssPath, OssImageProcessParams.crossDownImageWatermarkProcess(halfCutOssPath, cutOffset, transparent));
        }
        // The final result is always saved, even when shadeFine is 0 and only the sharp strip was
        // pasted.
        return ossResave.apply(bottomOssPath);
    }
}
