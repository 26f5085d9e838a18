/*
 * Holds an ordered list of OssImageWork steps and turns it into an OSS image-processing URL, or
 * into JSON and back. JSON conversion uses a Gson with custom adapters for the abstract work type,
 * so each element of the list can round-trip. toOssUrl sorts the works by showSorter, has each one
 * produce its parameters through a path mapper bound to the URL's host, and merges them onto the
 * URL. The works list is created lazily by sureHaveWorks, so callers never see it as null through
 * that path. Frame schemes are gathered from any works that implement HaveMarkPhotoFrame.
 */
package com.braletor.framework.util.oss.bean.work;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.bean.desc.Desc;
import com.braletor.framework.util.bean.desc.Descable;
import com.braletor.framework.util.oss.bean.OssImageProcessParams;
import com.braletor.framework.util.oss.bean.work.mark.HaveMarkPhotoFrame;
import com.braletor.framework.util.oss.bean.work.mark.ImageMarkOssImageWork;
import com.braletor.framework.util.oss.bean.work.mark.TextMarkOssImageWork;
import com.braletor.framework.util.oss.bean.work.modify.CircleByRadiusOssImageWork;
import com.braletor.framework.util.oss.bean.work.modify.CircleByRoundedCornersOssImageWork;
import com.braletor.framework.util.oss.bean.work.modify.LimitResizeModifyOssImageWork;
import com.braletor.framework.util.oss.bean.work.modify.OffsetCropModifyOssImageWork;
import com.braletor.framework.util.oss.bean.work.modify.RoundedCornersModifyOssImageWork;
import com.braletor.framework.util.photo.PhotoBodilyFormType;
import com.braletor.framework.util.string.GsonUtil;
import com.braletor.framework.util.string.RegexUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

public class OssWorkProcess implements Descable, HaveMarkPhotoFrame {

    /**
     * The deserializer and serializer are both bound to OssImageWork, so the List<OssImageWork>
     * field can be written and read back.
     */
    private static UnaryOperator<GsonBuilder> gsonBuilderUnaryOperator(){
        return builder -> builder
                .registerTypeAdapter(OssImageWork.class,new OssImageWorkDeserializer())
                .registerTypeAdapter(OssImageWork.class,new OssImageWorkSerializer());
    }
    /**
     * A new Gson is built on each call from the shared base builder plus the adapters above.
     */
    private static Gson currFitGson(){
        return GsonUtil.createBaseBuilder(gsonBuilderUnaryOperator()).create();
    }
    /**
     * May be null after setWorks(null) or after reading JSON without this field; use sureHaveWorks
     * for a non-null list.
     */
    @Desc("需要处理的工作流程")
    private List<OssImageWork> works;

    public List<OssImageWork> getWorks() {
        return works;
    }

    public void setWorks(List<OssImageWork> works) {
        this.works = works;
    }
    public static OssWorkProcess create(OssImageWork... works){
        return new OssWorkProcess(works);
    }
    /**
     * With no arguments this still creates an empty list, since addWorks goes through
     * sureHaveWorks.
     */
    public OssWorkProcess(OssImageWork... works) {
        addWorks(works);
    }
    /**
     * Creates and stores an empty list on first use, so the returned list is the live field and
     * changes to it change this process.
     */
    public List<OssImageWork> sureHaveWorks () {
        if(works == null){
            works = new ArrayList<>();
        }
        return works;
    }
    /**
     * Appends in argument order and returns this, so calls chain as in createExample.
     */
    public <W extends OssImageWork> OssWorkProcess addWorks(W... works) {
        CollectionUtils.addAll(sureHaveWorks(),works);
        return this;
    }
    public String toJson(){
        return currFitGson().toJson(this);
    }

    /**
     * Rejects a missing json before parsing; the result's works list may still be null if the JSON
     * has none.
     */
    public static OssWorkProcess fromJson(String json){
        AssertUtil.assertMethodRequire(json,"json");
        return currFitGson().fromJson(json,OssWorkProcess.class);
    }

    /**
     * Gives other builders the same adapter registration that currFitGson uses internally.
     */
    @Override
    public UnaryOperator<GsonBuilder> registerGsonBuilder() {
        return gsonBuilderUnaryOperator();
    }

    /**
     * 只允许处理同一个Bucket的图片链接  否则就应该拆分成多个请求倍语句处理.
     * @param sameBucketPathFunction  同一个Bucket - 出入参数是目标Path,及其下载Host(远程图库的以http开头,阿里系的bucket使用的是域名 部分-regin),将返回oss内合法路径
     */
    public String toOssUrl(String url, BiFunction<String,String,String> sameBucketPathFunction){
        //解析得到bucket的远程地址Host路径
        String bucketHost = RegexUtil.getUrlHost(url);
        //将所有具体实现的工作流程组装成参数字符串
        List<OssImageWork> works = sureHaveWorks();
        // Binds the host parsed from url, so each work passes only its image path and gets back
        // the in-bucket path.
        Function<String,String> fn = (image)->sameBucketPathFunction.apply(image,bucketHost) ;
        // Works run in ascending showSorter order; the sort on this ordered stream is stable, so
        // works with equal sorter values keep their insertion order.
        List<OssImageProcessParams> opps = works.stream().sorted(Comparator.comparing(OssImageWork::showSorter)).map(work -> {
            return work.mapperProcessParams(fn);
        }).collect(Collectors.toList());
        // An empty works list yields an empty parameter list for applyMultiParams.
        return OssImageProcessParams.applyMultiParams(url, opps);
    }
    /**
     * 样例
     */
    @Deprecated
    public static OssWorkProcess createExmaple(){
        // Kept only as a delegate to createExample.
        return createExample();
    }
    /**
     * Builds one process holding every example from seven work types, in the order added here;
     * toOssUrl still reorders them by showSorter.
     */
    public static OssWorkProcess createExample(){
        OssWorkProcess process = create()

                .addWorks(ImageMarkOssImageWork.createExamples().toArray(new ImageMarkOssImageWork[]{}))
                .addWorks(TextMarkOssImageWork.createExamples().toArray(new TextMarkOssImageWork[]{}))
                .addWorks(OffsetCropModifyOssImageWork.createExamples().toArray(new OffsetCropModifyOssImageWork[]{}))
                .addWorks(LimitResizeModifyOssImageWork.createExamples().toArray(new LimitResizeModifyOssImageWork[]{}))
                .addWorks(RoundedCornersModifyOssImageWork.createExamples().toArray(new RoundedCornersModifyOssImageWork[]{}))
                .addWorks(CircleByRadiusOssImageWork.createExamples().toArray(new CircleByRadiusOssImageWork[]{}))
                .addWorks(CircleByRoundedCornersOssImageWork.createExamples().toArray(new CircleByRoundedCornersOssImageWork[]{}))
                ;


        return process;
    }

    /**
     * Keeps only works that are HaveMarkPhotoFrame instances and concatenates their non-null
     * schemes in work order; the result is empty if none match.
     */
    @Override
    public List<PhotoBodilyFormType> showFrameSchemes() {
        return sureHaveWorks().stream().map(HaveMarkPhotoFrame::mapperClassTypeMatch)
                .filter(Optional::isPresent).map(Optional::get)
                .map(HaveMarkPhotoFrame::showNonNullFrameSchemes)
                .reduce(new ArrayList<>(), (l1,l2)->{
                    // The identity list is mutated in place and passed along, so it ends up as the
                    // combined result.
                    l1.addAll(l2);
                    return l1;
                });
    }
}
