/*
 * Gson deserializer that rebuilds a concrete OssImageWork from JSON, picking the subclass whose
 * simple class name equals the object's workType string. deserialize reads that property, looks
 * the name up in a fixed list of seven classes, and hands the same JSON back to the Gson context
 * with the chosen concrete type, so Gson fills the subclass's fields in its normal way.
 */
package com.braletor.framework.util.oss.bean.work;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.braletor.framework.util.oss.bean.work.mark.ImageMarkOssImageWork;
import com.braletor.framework.util.oss.bean.work.mark.TextMarkOssImageWork;
import com.braletor.framework.util.oss.bean.work.modify.CircleByRadiusOssImageWork;
import com.braletor.framework.util.oss.bean.work.modify.CircleByRoundedCornersOssImageWork;
import com.braletor.framework.util.oss.bean.work.modify.LimitResizeModifyOssImageWork;
import com.braletor.framework.util.oss.bean.work.modify.OffsetCropModifyOssImageWork;
import com.braletor.framework.util.oss.bean.work.modify.RoundedCornersModifyOssImageWork;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 按json中的 workType 还原成具体的工作
 */
public class OssImageWorkDeserializer implements JsonDeserializer<OssImageWork> {

    /**
     * Only these classes can be restored. A work type not listed here fails with a
     * JsonParseException even if it extends OssImageWork.
     */
    private static final List<Class<? extends OssImageWork>> WORK_TYPES = List.of(
            ImageMarkOssImageWork.class, TextMarkOssImageWork.class, OffsetCropModifyOssImageWork.class,
            LimitResizeModifyOssImageWork.class, RoundedCornersModifyOssImageWork.class,
            CircleByRadiusOssImageWork.class, CircleByRoundedCornersOssImageWork.class);

    @Override
    public OssImageWork deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // getAsJsonObject throws if the element is not a JSON object, so a top-level array or
        // primitive never reaches the lookup.
        JsonElement workType = json.getAsJsonObject().get("workType");
        // A missing workType leaves name null, which equals no simple name, so it ends in the
        // "unknown type" exception below.
        String name = workType == null ? null : workType.getAsString();
        // Matching is by getSimpleName, not the full name: workType "TextMarkOssImageWork" selects
        // TextMarkOssImageWork.class. The first match in list order wins.
        Class<? extends OssImageWork> type = WORK_TYPES.stream().filter(t -> t.getSimpleName().equals(name))
                .findFirst().orElseThrow(() -> new JsonParseException("未知的oss图片处理工作类型:" + name));
        return context.deserialize(json, type);
    }
}
