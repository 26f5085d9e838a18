/*
 * Lets an object write itself as Gson JSON prefixed with its runtime type name, and read such a
 * string back into an object of that type. serialize fills gsonSerializeTemp; deserialize matches
 * gsondeserializeRegexTemp, loads the named class and parses the JSON. Both use the same
 * millisecond-date Gson setup, so dates round-trip in one format.
 */
package com.braletor.framework.util.bean;

import com.braletor.framework.core.exception.HandleEnDeCodeException;
import com.braletor.framework.util.string.GsonUtil;
import com.braletor.framework.util.string.RegexUtil;

import java.io.Serializable;

/**
 * <p>JSON字段序列化接口,
 * 与 {@link com.braletor.framework.util.string.GsonUtil}联合使用</p>
 */
public interface BeanSerializable extends Serializable {

    /**
     * The first placeholder takes the fully qualified type name and the second the JSON.
     */
    String gsonSerializeTemp = "serializer:Gson,Type:%s,serialize:%s";
    String gsondeserializeRegexTemp = "serializer:Gson,Type:(.*),serialize:(.*)";

    default String serialize() {
        String serialize = GsonUtil.buildMilliSecondDateGson().toJson(this);
        String type = this.getClass().getTypeName();
        return String.format(gsonSerializeTemp, type, serialize);
    }

    // 与 serialize 配对使用,按串中记录的类型还原对象
    default BeanSerializable deserialize(String serializeStr) throws ClassNotFoundException {
        // Groups 1 and 2 hold the type name and the JSON; a null result means the string does not
        // match. Class.forName throws ClassNotFoundException when the recorded type cannot be
        // loaded.
        String[] serializeArr = RegexUtil.getMatch(gsondeserializeRegexTemp, serializeStr, 1, 2);
        if (serializeArr == null) {
            // 不是 gson 序列化的格式
            throw new HandleEnDeCodeException("序列化字段Gson格式不正确:%s", serializeStr);
        } else {
            // 正常转
            //noinspection unchecked
            Class<BeanSerializable> classOfT = (Class<BeanSerializable>) Class.forName(serializeArr[0]);
            return GsonUtil.buildMilliSecondDateGson().fromJson(serializeArr[1], classOfT);
        }
    }

    /**
     * A field-less implementation. Since deserialize never reads this, an instance of it can be
     * used to call deserialize.
     */
    class SimpleImpl implements BeanSerializable {

        private static final long serialVersionUID = -3090800397347962318L;
    }
}
