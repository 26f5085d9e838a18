/*
 * Holds one OSS image-processing action with ordered key/value parameters and an optional linked
 * next action, and renders them into a URL. applyParams adds the x-oss-process=image marker once,
 * appends "/action,key_value,..." and then lets the linked action append its own segment, so a
 * chain built by linkMultiParams renders as one pipeline. applyMultiParams instead applies
 * separate objects in sequence. Static factories build common crop, watermark, resize, circle and
 * format steps, and the grid watermark measures the target image through OssPicUtil.findBaseInfo.
 * Instances are mutable: param and link calls change the object in place.
 */
package com.braletor.framework.util.oss.bean;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.oss.OssPicUtil;
import com.braletor.framework.util.oss.OssWatermarkUtil;
import com.braletor.framework.util.oss.bean.offset.GridOffsetWaterMarkNumber;
import com.braletor.framework.util.oss.bean.offset.JiugePalaceOffsetWaterMarkType;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * oss图片处理参数
 */
public class OssImageProcessParams {

    // 图片处理动作
    private String action;

    // aciton的参数
    private Map<String, String> params;

    /**
     * The action rendered right after this one; null ends the chain. It is only set by
     * andThenMultiParams.
     */
    private OssImageProcessParams nextsProcess;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Returns the live map, so changes to it alter what applyParams renders.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * A null value adds no key at all. By contrast, param(key) adds the key with no value.
     */
    public OssImageProcessParams paramIfVal(String key, Object value){
        if (value != null){
            param(key, String.valueOf(value));
        }
        return this;
    }
    public OssImageProcessParams param(String key, int value){
        return param(key, String.valueOf(value));
    }

    /**
     * A null value renders as the bare key, e.g. format's "webp" becomes ",webp" with no
     * underscore.
     */
    public OssImageProcessParams param(String key){
        return param(key, null);
    }

    public OssImageProcessParams paramXy(int x, int y){
        return param("x", x).param("y", y);
    }

    public OssImageProcessParams paramXyIfVal(Integer x, Integer y){
        return paramIfVal("x", x).paramIfVal("y", y);
    }
    public OssImageProcessParams paramWhIfVal(Integer w, Integer h){
        return paramIfVal("w", w).paramIfVal("h", h);
    }
    public OssImageProcessParams paramWh(int w, int h){
        return param("w", w).param("h", h);
    }

    public OssImageProcessParams paramBase64(String key, String value){
        return param(key, OssWatermarkUtil.urlSafeBase64(value));
    }

    /**
     * The LinkedHashMap keeps insertion order, which is the rendered order. Putting an existing
     * key again replaces its value but keeps its first position.
     */
    public OssImageProcessParams param(String key, String value){
        AssertUtil.assertMethodRequire(key, "key");
        params.put(key, value);
        return this;
    }

    public OssImageProcessParams(String action, String key, String value){
        this(action);
        param(key, value);
    }
    public OssImageProcessParams(String action, String key, int value){
        this(action);
        param(key, value);
    }
    public OssImageProcessParams(String action, String key, String value, String key1, String value1){
        this(action, key, value);
        param(key1, value1);
    }

    public OssImageProcessParams(String action, String key, int value, String key1, int value1){
        this(action, key, value);
        param(key1, value1);
    }

    public static OssImageProcessParams create(String action){
        return new OssImageProcessParams(action);
    }

    /**
     * Every other constructor delegates here, so params is never null.
     */
    public OssImageProcessParams(String action){
        AssertUtil.assertMethodRequire(action, "action");
        this.action = action;
        this.params = new LinkedHashMap<>();
    }

    /**
     * <pre>
     * /action/param-1,param-n
     * 参数顺序按照Map
     * </pre>
     *
     * <br>
     * 
     * @param url
     *            要进行图片处理的oss的url
     * @return
     */
    public String applyParams(String url) {
        AssertUtil.assertMethodRequire(url, "url");
        String split = url.contains("?") ? "&" : "?";
        // The marker is added only if absent, so an already-processed URL just gets another
        // "/action" segment. Example: "a.jpg" with format webp becomes
        // "a.jpg?x-oss-process=image/format,webp".
        String process = url.contains("x-oss-process=image") ? "" : split + "x-oss-process=image";
        url += process;
        url += "/" + action;
        // reduce starts from "" and prefixes each entry with a comma, e.g. "/crop,g_nw,x_0". An
        // empty map leaves just "/circle".
        url += params.entrySet().stream().map(k -> k.getKey() + (k.getValue() == null ? "" : ("_" + k.getValue()))).reduce("", (a, b) -> a + "," + b);
        if (nextsProcess != null){
            // The chain renders recursively in link order, each link appending after the previous
            // output.
            url = nextsProcess.applyParams(url);
        }
        return url;
    }

    public static String applyMultiParams(String url, OssImageProcessParams... opps){
        return applyMultiParams(url, Arrays.asList(opps));
    }

    /**
     * Each step renders onto the URL produced by the previous one, so the list order is the
     * processing order.
     */
    public static String applyMultiParams(String url, List<OssImageProcessParams> opps){
        AssertUtil.assertMethodRequire(url, "url");
        for (int i = 0; i < opps.size(); i++) {
            OssImageProcessParams opp = opps.get(i);
            //获取往下流动的进行动作一个一个覆盖
            url = opp.applyParams(url);
        }
        return url;
    }

    /**
     * Points each element at the next and returns the first. For (a, b, c), a links to b, then the
     * recursion on [b, c] links b to c and stops at [c]. The passed objects are modified, and any
     * earlier link of theirs is overwritten, except the last element, whose link is left as it
     * was.
     */
    public static OssImageProcessParams linkMultiParams(List<OssImageProcessParams> opps){
        AssertUtil.assertMethodRequire(opps, "opps");
        AssertUtil.assertSupport(opps.size() > 0, "opps不能为空");
        OssImageProcessParams first = opps.stream().findFirst().get();
        if (opps.size() > 1){
            first.andThenMultiParams(opps.get(1));
            linkMultiParams(opps.subList(1, opps.size()));
        }
        return first;
    }

    public OssImageProcessParams andThenMultiParams(OssImageProcessParams next){
        this.nextsProcess = next;
        return this;
    }

    public static OssImageProcessParams linkMultiParams(OssImageProcessParams... opps){
        return linkMultiParams(Arrays.asList(opps));
    }

    /**
     * 横切图片，以上到下的方式
     * @param offset Y轴偏移量
     * @param limit 切割高度 offset+limit <= 原图高度
     * @param width 切割宽度,传入原图宽度就是全宽度切割
     * @return
     */
    public static OssImageProcessParams crossCutProcess(int offset, int limit, int width) {
        // Top-down cut: gravity nw.
        return crossCutProcess(true, offset, limit, width);
    }

    /**
     *  横切图片
     * @param down 从上往下,否则从下往上
     * @param offset Y轴偏移量
     * @param limit 切割高度 offset+limit <= 原图高度
     * @param width 切割宽度,传入原图宽度就是全宽度切割
     * @return
     */
    public static OssImageProcessParams crossCutProcess(boolean down, int offset, int limit, int width) {
        String pParam = down ? "nw" : "sw";
        // Gravity is nw when down is true and sw otherwise. x is always 0, so every cut starts at
        // the left edge.
        return new OssImageProcessParams("crop", "g", pParam).param("x", 0).param("w", width).param("y", offset).param("h", limit);
    }

    /**
     * 从顶部向下偏移添加图片水印
     * @param watermarkPath
     * @return
     */
    public static OssImageProcessParams crossDownImageWatermarkProcess(String watermarkPath, int offset, int transparent) {
        String watermarkPathBase64 = OssWatermarkUtil.urlSafeBase64(watermarkPath);
        // Inverts the argument: transparent 0 renders t_100, and transparent 100 renders t_0.
        int covered = 100 - transparent;
        // Gravity north with only a y offset; no x is set.
        OssImageProcessParams imageProcess = new OssImageProcessParams("watermark", "image", watermarkPathBase64).param("g", "north").param("y", offset).param("t", covered);
        return imageProcess;
    }

    /**
     * 指定从哪里开始偏移水印
     *
     * @param watermarkPath
     * @return
     */
    public static OssImageProcessParams imageWatermark(MapDirection direction, String watermarkPath, Integer xoffset, Integer yoffset) {
        AssertUtil.assertMethodRequire(direction, "direction");
        AssertUtil.assertMethodRequire(watermarkPath, "watermarkPath");
        String watermarkPathBase64 = OssWatermarkUtil.urlSafeBase64(watermarkPath);
        // Both offsets must be non-null, because intValue unboxes them.
        OssImageProcessParams imageProcess = new OssImageProcessParams("watermark", "image", watermarkPathBase64).param("g", direction.name()).param("x", xoffset.intValue()).param("y", yoffset.intValue());
        return imageProcess;
    }

    /**
     * 从左上角(nw)偏移水印
     *
     * @param watermarkPath
     * @return
     */
    public static OssImageProcessParams imageNwWatermark(String watermarkPath, Integer xoffset, Integer yoffset) {
        return imageWatermark(MapDirection.nw, watermarkPath, xoffset, yoffset);
    }

    /**
     * 添加文字水印
     *
     * @param content
     *            文字内容
     * @param xoffset
     *            x偏移量
     * @param yoffset
     *            y偏移量
     * @param color
     *            文字颜色，请使用 RGB色值表述色值（不区分大小写），默认黑色，例如FFFFFF，代表白色
     * @param size
     *            文字大小，单位：px，默认40px
     * @param type
     *            文字类型
     * @param shadow
     *            设置水印文字的阴影效果。目前支持文字+阴影，不支持单独阴影。值范围0-100，默认0，不设置阴影。
     * @param rotate
     *            水印旋转角度。旋转角度（顺时针 0-360）值范围0-360，默认0。
     * @return
     */
    public static OssImageProcessParams textNwWatermark(String content, int xoffset, int yoffset, String color, int size, String type, int shadow, int rotate) {
        String contentBase64 = OssWatermarkUtil.urlSafeBase64(content );
        // 基本参数
        OssImageProcessParams textProcess = new OssImageProcessParams("watermark", "text", contentBase64).param("g", "nw").param("x", xoffset).param("y", yoffset).param("type", OssWatermarkUtil.urlSafeBase64(type));
        // 可选参数
        textProcess.param("color", color).param("size", size).param("shadow", shadow).param("rotate", rotate);
        return textProcess;
    }


    //******************************圆角加图片处理拼接线*************************************/

    /**
     * 改成圆形图片
     */
    public static String circleByRadius(String url, int radius){
        return circleByRadius(radius).applyParams(url);
    }

    /**
     * 根据修剪后的半径生成圆角图片处理
     * @param radius
     * @return
     */
    public static OssImageProcessParams circleByRadius(int radius){
        OssImageProcessParams resize = new OssImageProcessParams("resize", "w", radius * 2, "h", radius * 2).param("m", "mfit");
        OssImageProcessParams circle = new OssImageProcessParams("circle").param("r", radius);
        OssImageProcessParams format = formatProcess("png");
        // Linked into one chain, so a single applyParams emits all three. Radius 50 gives
        // "/resize,w_100,h_100,m_mfit/circle,r_50/format,png".
        return linkMultiParams(resize, circle, format);
    }
    public static String circleByRoundedCorners(String url, int radius){
        return circleByRoundedCorners(radius).applyParams(url);
    }
    /**
     * 截成圆角图片
     * @param radius 裁剪后的图片半径
     * @return
     */
    public static OssImageProcessParams circleByRoundedCorners(int radius){
        OssImageProcessParams resize = new OssImageProcessParams("resize", "w", radius * 2, "h", radius * 2).param("m", "fill");
        OssImageProcessParams crop = new OssImageProcessParams("crop", "w", radius * 2, "h", radius * 2).paramXy(0, 0).param("g", "center");
        OssImageProcessParams circle = new OssImageProcessParams("rounded-corners").param("r", radius);
        OssImageProcessParams format = formatProcess("png");
        // fill covers the 2r square, the centred crop trims it to exactly 2r by 2r, and
        // rounded-corners with r then renders before png.
        return linkMultiParams(resize, crop, circle, format);
    }

    /**
     * 半径圆角化
     * @param radius 裁剪后的图片半径
     * @return
     */
    public static OssImageProcessParams roundedCornersProcess(int radius){
        OssImageProcessParams rounded = new OssImageProcessParams("rounded-corners").param("r", radius);
        OssImageProcessParams format = formatProcess("png");
        return linkMultiParams(rounded, format);
    }

    //******************************图片处理格式化线*************************************/

    public static OssImageProcessParams formatProcess(String format){
        AssertUtil.assertMethodRequire(format, "format");
        // The format name becomes a bare key, e.g. "/format,jpg".
        return new OssImageProcessParams("format").param(format);
    }

    public static String formatSpecial(String format, String ossUrl){
        return formatProcess(format).applyParams(ossUrl);
    }

    /**
     * 格式化为webp
     * @return
     */
    public static OssImageProcessParams formatWebpProcess(){
        return new OssImageProcessParams("format").param("webp");
    }

    /**
     * 格式化为webp
     * @return
     */
    public static String formatWebp(String ossUrl){
        return formatWebpProcess().applyParams(ossUrl);
    }


    //******************************下面是oss的通用水印扩展*************************************/

    // 按百分比(0-100)划分宫格
    public static String watermarkAsGridPercent(String postUrl, String watermarkPath, int widthFrom, int widthTo, int heightFrom, int heightTo){
        // A size of 100 on each axis makes the from and to values percentages of the image.
        return watermarkAsGrid(postUrl, watermarkPath, 100, widthFrom, widthTo, 100, heightFrom, heightTo);
    }

    public static String watermarkJiuge(String postUrl, String watermarkPath, JiugePalaceOffsetWaterMarkType offset){
        AssertUtil.assertMethodRequire(offset, "offset");
        // A 3x3 grid where the cell at getWeIndex and getNsIndex spans exactly one cell on each
        // axis.
        return watermarkAsGrid(postUrl, watermarkPath, 3, offset.getWeIndex(), offset.getWeIndex() + 1, 3, offset.getNsIndex(), offset.getNsIndex() + 1);
    }

    public static String watermarkAsGrid(String postUrl, String watermarkPath, GridOffsetWaterMarkNumber offset){
        AssertUtil.assertMethodRequire(offset, "offset");
        return watermarkAsGrid(postUrl, watermarkPath, offset.getWs(), offset.getWf(), offset.getWt(), offset.getHs(), offset.getHf(), offset.getHt());
    }

    /**
     * 按宫格来自由水印纬度
     *
     * @param widthSize  宽度方向的格数
     * @param widthFrom  宽度方向从第几格开始(左->右)
     * @param widthTo    宽度方向到第几格结束(左->右)
     * @param heightSize 高度方向的格数
     * @param heightFrom 高度方向从第几格开始(上->下)
     * @param heightTo   高度方向到第几格结束(上->下)
     *                   <br>
     *                   以九宫格为例,水印九宫格的覆盖，其中数字为格点
     *                   <br>
     *                   00,01,02
     *                   <br>
     *                   10,11,12
     *                   <br>
     *                   20,21,22
     *                   <br>
     *<pre>
     * widthFrom heightFrom
     * 0           0           -->left top
     * 1           0           -->center top
     * 2           0           -->right top
     *     0           1           -->left center
     *     1           1           -->center center
     *     2           1           -->right center
     *         0           2           -->left bottom
     *         1           2           -->center bottom
     *         2           2           -->right bottom
     *
     *</pre>
     */
    public static String watermarkAsGrid(String postUrl, String watermarkPath, int widthSize, int widthFrom, int widthTo, int heightSize, int heightFrom, int heightTo) {
        /**
         * 默认水印从右下角偏移
         */
        MapDirection defaultMapDirection = MapDirection.se;
        MapDirection direction = defaultMapDirection;
        // Together with the next two checks this enforces 0 <= from <= to <= size on each axis. A
        // from equal to its to passes and yields a limit of 0.
        AssertUtil.assertNoBadReq(widthFrom >= 0 && heightFrom >= 0, Status.BadReq.illParam, "水印的宽:[%s]高:[%s]起点必须大于等于0", widthFrom, heightFrom);
        AssertUtil.assertNoBadReq(widthFrom <= widthTo && heightFrom <= heightTo, Status.BadReq.illParam, "水印的宽起点:[%s]和高起点:[%s]不能大于宽:[%s]止点和高:[%s]止点", widthFrom, heightFrom, widthTo, heightTo);
        AssertUtil.assertNoBadReq(widthSize >= widthTo && heightSize >= heightTo, Status.BadReq.illParam, "水印的宽size:[%s]和高size:[%s]不能小于宽:[%s]止点和高:[%s]止点", widthSize, heightSize, widthTo, heightTo);
        //获取图片的宽高
        PicInfo info = OssPicUtil.findBaseInfo(postUrl);
        int posterWidth = info.getWidth();
        int posterHeight = info.getHeight();
        //已知图片占宫格的哪一块位置，再获得图片实际上需要计算的位置
        int xFrom = Math.round(posterWidth * ((1F * widthFrom) / widthSize));
        int yFrom = Math.round(posterHeight * ((1F * heightFrom) / heightSize));
        int xLimit = Math.round(posterWidth * ((1F * (widthTo - widthFrom)) / widthSize));
        int yLimit = Math.round(posterHeight * ((1F * (heightTo - heightFrom)) / heightSize));
        //压缩图片到宫格的比例位置,lfit-等比缩放水印
        watermarkPath = new OssImageProcessParams("resize", "m", "lfit").paramWh(xLimit, yLimit).applyParams(watermarkPath);
        // The se direction turns the box start and size into x and y offsets through its count
        // methods. An empty Optional becomes null, and imageWatermark needs both offsets non-null.
        return imageWatermark(direction, watermarkPath, direction.countWeFromPoint(posterWidth, xFrom, xLimit).orElse(null), direction.countNsFromPoint(posterHeight, yFrom, yLimit).orElse(null)).applyParams(postUrl);
    }

    /**
     * <pre>
     * 在给定模版宽高,缩放到模版，如果中间项大于模版宽高,居中切割
     * 1.先resize将图片放到指定的宽,高内区域
     * 2.resize之后再将图片居中切割
     * </pre>
     */
    public static OssImageProcessParams resizeThenCenterCut(int width, int height, boolean reduceByLimit) {
        //1. 先resize将图片放到指定的宽,高内区域
        //所有图的宽高绝密不能超过这个数
        int limit = 4096;
        //等比缩放大图后的重置图
        if (reduceByLimit) {
            // Example: 8000x4000 has max 8000 and scales to 4096x2048, keeping the ratio.
            int max = Math.max(width, height);
            //只有resiz前判断太大了才对
            if (max > limit){
                width = Math.min(limit, width * limit / max);
                height = Math.min(limit, height * limit / max);
            }
        }
        // When reduceByLimit is false, a dimension above 4096 fails here instead of being scaled
        // down.
        AssertUtil.assertNoBadReq(width <= limit, Status.BadReq.illParam, "阿里云图片处理resize约束width(w):[%s]不能大于:[%s]", width, limit);
        AssertUtil.assertNoBadReq(height <= limit, Status.BadReq.illParam, "阿里云图片处理resize约束height(h):[%s]不能大于:[%s]", height, limit);
        //m_fill填充,指定宽高，然后按较大值缩放，剪掉多余部分
        return create("resize").param("m", "fill").paramWh(width, height);
    }
    public static OssImageProcessParams resizeThenCenterCut(int width, int height) {
        // This default never shrinks oversize values, so they go straight to the 4096 checks.
        return resizeThenCenterCut(width, height, false);
    }
}
