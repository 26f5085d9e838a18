/*
 * Builds an insertion-ordered map of named parameters for query templates, and can render it as
 * strings or URL query text. Each clause (sorting, paging, in/not in, date ranges, number ranges,
 * null checks, atomic adds, comparisons, keyword filters) is stored as a group of related keys.
 * Repeatable clauses get numbered keys, either from a per-instance counter or by taking the first
 * free numbered slot. Each clause type has a fixed cap, and going past it throws. Keyword
 * filtering has a required order: declare the field types first, then call multiFilterMatch once,
 * which consumes the declarations.
 */
package com.braletor.framework.util.params;

import com.braletor.framework.core.exception.standard.UnsupportedException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.bean.BeanUtil;
import com.braletor.framework.util.optional.OptionalDateRange;
import com.braletor.framework.util.string.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Every builder method writes into this map itself and returns this, so calls chain; the private
 * counters and orderByParams live beside the map entries and are not cleared with them.
 */
public class MapParams extends LinkedHashMap<String, Object> {

    /**
     * Used only for the debug message emitted by multiFilterMatch.
     */
    private Logger logger = LogManager.getLogger(MapParams.class);

    private static final long serialVersionUID = 5748967435422272687L;

    /**
     * Key names shared by the builder shortcuts; they are static but not final.
     */
    protected static String USER_ID = "userId";
    protected static String ID = "id";
    protected static String CREATE_DATE = "createDate";

    /**
     * Maps each declared filter field to String.class or Integer.class; multiFilterMatch reads it
     * and then sets it to null, which ends further declarations.
     */
    protected Map<String, Type> multiFilterFieldType = new HashMap<>();
    /**
     * Holds the ten slot pairs inField1→inValues1 through inField10→inValues10, which addInField
     * fills in that order.
     */
    protected LinkedHashMap<String, String> inFieldsKey = getInFieldsKey(10);


    /**
     * Shortcut for a new map holding one entry; param rejects a null value or an empty key here as
     * well.
     */
    public static MapParams build(String paramKey,Object paramValue){
        return MapParams.build()
                .param(paramKey,paramValue);
    }

    /**
     * With max 2 the result is {inField1=inValues1, inField2=inValues2}; the loop starts at 1 so
     * the slot numbers match the notInFieldN index used in addInField.
     */
    private LinkedHashMap<String, String> getInFieldsKey(int max) {
        LinkedHashMap<String, String> inFields = new LinkedHashMap<>();
        for (int i = 1; i <= max; i++) {
            inFields.put("inField" + i, "inValues" + i);
        }
        return inFields;
    }

    public static MapParams buildUserId(Object userId) {
        return MapParams.build().param(USER_ID, userId);
    }

    public static MapParams buildId(Object id) {
        return MapParams.build().param(ID, id);
    }


    public static MapParams build() {
        return new MapParams();
    }


    /**
     * @param paramKey          属性名
     * @param paramValueOptional 属性值optional
     * @param <T>           属性类型
     * @return 当该值为null时不会出现在最终结果中
     */
    @Deprecated
    public <T> MapParams paramIfAbsent(String paramKey, Optional<T> paramValueOptional) {
        // Kept only as a delegate to paramIfPresent, which has the same behaviour.
        return paramIfPresent(paramKey, paramValueOptional);
    }

    public <T> MapParams paramIfPresent(String paramKey, Optional<T> paramValueOptional) {
        // The Optional itself must not be null; an empty one becomes null below, and the Object
        // overload then skips it.
        AssertUtil.assertMethodRequire(paramValueOptional, "paramValueOptional");
        return paramIfAbsent(paramKey, paramValueOptional.orElse(null));
    }

    /**
     * @param paramKey   属性名
     * @param paramValue 属性值
     * @return 当该值为null时不会出现在最终结果中
     */
    @Deprecated
    public MapParams paramIfAbsent(String paramKey, Object paramValue) {
        return paramIfPresent(paramKey, paramValue);
    }

    /**
     * Null values are skipped quietly, while a non-null value still goes through param's empty-key
     * check.
     */
    public MapParams paramIfPresent(String paramKey, Object paramValue) {
        if (paramValue != null) {
            param(paramKey, paramValue);
        }
        return this;
    }

    /**
     * @param paramKey   属性名
     * @param paramValue 属性值
     * @return 当该值为null时分析时会报错
     */
    public MapParams param(String paramKey, Object paramValue) {
        // A null or empty key fails with the fatalBug status, and the offending value is included
        // in the message.
        AssertUtil.simpleAssertByStatus(paramKey != null && paramKey.length() > 0, Status.Busy.fatalBug, "不能传一个paramKey为空的参数val:%s", paramValue);
        AssertUtil.assertMethodRequire(paramValue, "paramValue");
        // Putting an existing key replaces its value but keeps its original position in the
        // LinkedHashMap order.
        put(paramKey, paramValue);
        return this;
    }

    public MapParams params(Map<String, ?> map) {
        // Goes through the null-skipping path, so null-valued entries of the source map are not
        // copied; toUrlParams and sortedByKey depend on this when they copy this map.
        map.forEach((key, value) -> paramIfAbsent(key, value));
        return this;
    }

    public MapParams paramsFromBean(Object bean) {
        AssertUtil.assertMethodRequire(bean, "bean");
        // The bean's properties become key/value pairs, and params then drops any that are null.
        Map<String, Object> stringKeyValue = BeanUtil.beanToMap(bean);
        return params(stringKeyValue);
    }

    /**
     * @param paramKey   属性名
     * @param paramValue 属性值
     * @return 当该值为null时按paramNull处理
     */
    public MapParams paramAllowNull(String paramKey, Object paramValue) {
        if (paramValue != null) {
            return param(paramKey, paramValue);
        }
        // Unlike param, a null value here is stored under the key rather than rejected.
        return paramNull(paramKey);
    }

    /**
     * @param paramKey 属性名
     * @return 该值以null出现在最终结果中
     */
    public MapParams paramNull(String paramKey) {
        AssertUtil.simpleAssertByStatus(paramKey != null && paramKey.length() > 0, Status.Busy.fatalBug, "不能传一个paramKey为空的参数");
        // Bypasses param's value check; toStringMap later renders this entry through its
        // default-value function.
        put(paramKey, null);
        return this;
    }

    public MapParams paramUserId(Object paramValue) {
        return param(USER_ID, paramValue);
    }

    /**
     * Suffix counter for sort keys: the first sort writes orderBy/descAsc, the second
     * orderBy1/descAsc1, the third orderBy2/descAsc2, and so on.
     */
    private int orderByIndex = 0;

    public MapParams descBy(String key) {
        return orderBy(key, true);
    }

    public MapParams ascBy(String key) {
        return orderBy(key, false);
    }

    /**
     * Records each sort column with its direction, used only to reject a repeated column and to
     * cap the number of sorts.
     */
    private Map<String, String> orderByParams = new LinkedHashMap<>();

    public MapParams orderBy(String key, boolean desc) {
        // The same column cannot be sorted twice; this check runs before any keys are written.
        AssertUtil.assertSupport(!orderByParams.containsKey(key),"排序key:[%s]不允许使用多次,params:[%s]",key,orderByParams);
        // Example: on the second call orderByIndex is 1, so the keys are orderBy1 and descAsc1,
        // and the counter moves to 2.
        String suffix = orderByIndex == 0 ? "" : String.valueOf(orderByIndex);
        orderByIndex++;
        String orderByKey = "orderBy" + suffix;
        String orderByDescAscKey = "descAsc" + suffix;
        param(orderByKey, key);
        param(orderByDescAscKey, desc ? "desc" : "asc");
        orderByParams.put(key,desc ? "desc" : "asc");
        // The cap is checked after the keys are written, so the eleventh distinct column throws
        // with orderBy10/descAsc10 already present.
        AssertUtil.assertSupport(orderByParams.size()<=10,"目前只支持10个排序key,sortParams:%s",orderByParams);
        return this;
    }

    /**
     * @param offset 左边距
     * @param length 长度
     * @return
     */
    public MapParams limit(int offset, int length) {
        // Stores the literal string "limit" under the key "limit", next to the boxed offset and
        // length values.
        param("limit", "limit");
        param("offset", offset);
        param("length", length);
        return this;
    }


    @Deprecated
    public MapParams inField(String field, Set<? extends Object> inValues) {
        // Uses the unnumbered keys inField/inValues, which are separate from the numbered slots
        // that addInField fills.
        AssertUtil.assertSupport(get("inField") == null, "inField参数:[%s]不支持多次使用", field);
        param("inField", field);
        param("inValues", inValues);
        return this;
    }

    /**
     * 安全的使用in语法
     *
     * @param field    属性
     * @param inValuesOptional 如果为空则不加in条件
     * @return
     */
    @Deprecated
    public <T> MapParams addInFieldIfAbsent(String field, Optional<Set<T>> inValuesOptional) {
        return addInFieldIfPresent(field,inValuesOptional);
    }

    public <T> MapParams addInFieldIfPresent(String field, Optional<Set<T>> inValuesOptional) {
        // An empty Optional becomes null and adds nothing; the Optional argument itself must not
        // be null.
        return addInFieldIfPresent(field, inValuesOptional.orElse(null));
    }
    /**
     * 安全的使用in语法
     *
     * @param field    属性
     * @param inValues inValues不能是null,如果是null则不加in条件
     * @return
     */
    @Deprecated
    public MapParams addInFieldIfAbsent(String field, Set<? extends Object> inValues) {
        return addInFieldIfPresent(field,inValues);
    }
    public MapParams addInFieldIfPresent(String field, Set<? extends Object> inValues) {
        // A null or empty set leaves the map unchanged instead of failing the checks in
        // addInField.
        if (inValues != null && inValues.size() > 0) {
            addInField(field, inValues);
        }
        return this;
    }

    /**
     * 安全的使用in语法
     *
     * @param field    属性
     * @param inValues inValues不能是null,如果是null则不加in条件
     * @return
     */
    @Deprecated
    public MapParams addInFieldIfAbsent(String field, Set<? extends Object> inValues,boolean notIn) {
        return addInFieldIfPresent(field,inValues,notIn);
    }

    public MapParams addInFieldIfPresent(String field, Set<? extends Object> inValues,boolean notIn) {
        // Same null/empty guard as above, but the notIn flag is passed on.
        if (inValues != null && inValues.size() > 0) {
            addInField(field, inValues,notIn);
        }
        return this;
    }
    @Deprecated
    public MapParams addNotInFieldIfAbsent(String field, Set<? extends Object> inValues) {
        return addNotInFieldIfPresent(field, inValues);
    }

    /**
     * 安全的使用not in语法
     *
     * @param field    属性
     * @param inValues inValues不能是null,如果是null则不加in条件
     * @return
     */
    public MapParams addNotInFieldIfPresent(String field, Set<? extends Object> inValues) {
        // Same guard as addInFieldIfPresent, and the clause is always marked as not in.
        if (inValues != null && inValues.size() > 0) {
            addInField(field, inValues,true);
        }
        return this;
    }
    public MapParams addNotInField(String field, Set<? extends Object> inValues) {
        return addInField(field, inValues, true);
    }
    public MapParams addInField(String field, Set<? extends Object> inValues) {
        return addInField(field, inValues, false);
    }

    /**
     * 安全的使用 in 或 not in 語法，自動映射參數key
     *
     * @param field 属性key
     * @param inValues in參數
     * @param notIn true:not in,false:in
     */
    public MapParams addInField(String field, Set<? extends Object> inValues, boolean notIn) {
        // The set must be non-null, non-empty and free of null elements; each failure throws
        // before anything is written.
        AssertUtil.assertMethodRequire(inValues, "inValues");
        AssertUtil.assertSupport(inValues.size() > 0, "属性:[%s]的in条件数不能为0", field);
        AssertUtil.assertSupport(inValues.stream().filter(Objects::isNull).count() == 0, "属性:[%s]的in条件不能有空指针inValues:%s", field, inValues);
        // Iterates over a copy of the slot template; the template is never changed, and slots
        // count as used only through this map's entries.
        LinkedHashMap<String, String> inFieldsKey = new LinkedHashMap<>(this.inFieldsKey);
        int index = 0;
        for (Map.Entry<String, String> entry : inFieldsKey.entrySet()) {
            // index follows the template's insertion order, so it equals the N in inFieldN for the
            // slot being examined.
            index++;
            // A slot counts as taken only when its inFieldN key holds a non-null value.
            boolean haveField = get(entry.getKey()) != null;
            if (haveField) {
                continue;
            }
            // notIn is boxed and never null, so notInFieldN is always written, as true or false.
            // For example, after two earlier calls the third call writes notInField3, inField3 and
            // inValues3.
            paramIfPresent("notInField" + index, notIn);
            //inField1:`field`,inValues1:inValues
            param(entry.getKey(), field);
            param(entry.getValue(), inValues);
            return this;
        }
        //in默认10个限制
        throw new UnsupportedException("最多只支持%s个inField", inFieldsKey.size());
    }


    public MapParams dateRange(String field, Date fromDate, Date toDate) {
        // Both dates are required; the from-side keys are written before the to-side keys.
        return dateAfter(field, fromDate).dateBefore(field, toDate);
    }

    public MapParams dateRangeIfPresent(String field, Optional<Date> fromDateOptional, Optional<Date> toDateOptional) {
        // Each bound is added independently when present, with the to-date handled first; two
        // empty Optionals leave the map unchanged.
        return dateBeforeIfPresent(field, toDateOptional).dateAfterIfPresent(field, fromDateOptional);
    }

    public MapParams dateRangeIfPresent(String field, OptionalDateRange dateRangeOptional) {
        AssertUtil.assertMethodRequire(dateRangeOptional, "dateRangeOptional");
        AssertUtil.assertMethodRequire(field, "field");
        // The range object supplies both bounds as Optionals, which the overload above applies one
        // by one.
        return dateRangeIfPresent(field, dateRangeOptional.outFromDate(), dateRangeOptional.outToDate());
    }

    public MapParams dateRangeRequirePresent(String field, OptionalDateRange dateRangeOptional) {
        AssertUtil.assertMethodRequire(dateRangeOptional, "dateRangeOptional");
        // Unlike dateRangeIfPresent, this fails with UnsupportedException if either bound is
        // missing.
        return dateRange(field,
                dateRangeOptional.outFromDate().orElseThrow(() -> new UnsupportedException("fromDate不能为空")),
                dateRangeOptional.outToDate().orElseThrow(() -> new UnsupportedException("toDate不能为空")));
    }

    /**
     * 以当前时间+time作为开始时间
     *
     * @param timeUnit
     * @param time
     * @return
     */
    public MapParams timeAfter(TimeUnit timeUnit, int time) {
        // Example: SECONDS and 30 give now plus 30000 ms; a negative time gives a moment in the
        // past.
        Date fromDate = new Date(System.currentTimeMillis() + timeUnit.toMillis(time));
        // Goes through the deprecated form, which writes the "dateRange" marker and rangeFromDate
        // but no rangeFromField.
        return dateAfter(fromDate);
    }

    @Deprecated
    public MapParams dateAfter(Date fromDate) {
        AssertUtil.simpleAssertByStatus(fromDate != null, Status.Busy.bug, "开始时间不能为空");
        // Stores the literal string "dateRange" under its own key, next to rangeFromDate.
        param("dateRange", "dateRange");
        param("rangeFromDate", fromDate);
        return this;
    }

    public MapParams dateAfterIfPresent(String field, Optional<Date> fromDateOptional) {
        AssertUtil.assertMethodRequire(fromDateOptional, "fromDateOptional");
        // Nothing is written when the Optional is empty; the Optional itself must not be null.
        fromDateOptional.ifPresent(fromDate -> dateAfter(field, fromDate));
        return this;
    }

    public MapParams dateBeforeIfPresent(String field, Optional<Date> toDateOptional) {
        AssertUtil.assertMethodRequire(toDateOptional, "toDateOptional");
        // Same as dateAfterIfPresent, for the upper bound.
        toDateOptional.ifPresent(toDate -> dateBefore(field, toDate));
        return this;
    }

    public MapParams dateAfter(String field, Date fromDate) {
        AssertUtil.assertMethodRequire(field, "field");
        AssertUtil.assertMethodRequire(fromDate, "fromDate");
        // Only one lower-bound field is allowed per map; the check looks at rangeFromField, so an
        // earlier deprecated dateAfter(Date) does not block it, and its rangeFromDate is
        // overwritten here.
        AssertUtil.assertSupport(get("rangeFromField") == null, "不允许使用多个时间范围参数");
        param("rangeFromDate", fromDate);
        param("rangeFromField", field);
        return this;
    }
    @Deprecated
    public MapParams numberBetweenIfAbsent(String field, Integer from, Integer to) {
        return numberBetweenIfPresent(field,from,to);
    }
    /**
     * 数字大小比较
     *
     * @param field
     * @param from
     * @param to
     * @return
     */
    public MapParams numberBetweenIfPresent(String field, Integer from, Integer to) {
        // Null bounds become empty Optionals, so both null means no clause.
        return numberBetweenIfPresent(field,Optional.ofNullable(from),Optional.ofNullable(to));
    }

    public MapParams numberBetweenIfPresent(String field, Optional<Integer> fromOptional, Optional<Integer> toOptional) {
        AssertUtil.assertMethodRequire(fromOptional, "fromOptional");
        AssertUtil.assertMethodRequire(toOptional, "toOptional");
        // When both bounds are absent, this returns before numberBetween, so no betweenIndex slot
        // is used.
        if (!fromOptional.isPresent() && !toOptional.isPresent()) {
            return this;
        }
        return numberBetween(field, fromOptional.orElse(null), toOptional.orElse(null));
    }

    /**
     * Suffix counter for number ranges; the allowed values run from 1 to 3.
     */
    private int betweenIndex = 0;

    public MapParams numberBetween(String field, Integer from, Integer to) {
        AssertUtil.assertMethodRequire(field, "field");
        // The counter moves before the checks, so the fourth call throws because betweenIndex is
        // already 4.
        betweenIndex++;
        AssertUtil.assertSupport(from != null || to != null, "from和to不能都为空");
        AssertUtil.assertSupport(betweenIndex <= 3, "numberBetween方式最多只支持3个   param:%s", this);
        String suffix = String.valueOf(betweenIndex);
        // Each bound is written only when present. Example: the first call numberBetween("age",
        // 18, null) writes betweenFromField1=age and betweenFromNumber1=18, with no To keys.
        if (from != null) {
            param("betweenFromField" + suffix, field);
            param("betweenFromNumber" + suffix, from);
        }
        if (to != null) {
            param("betweenToField" + suffix, field);
            param("betweenToNumber" + suffix, to);
        }
        return this;
    }

    public MapParams dateBefore(String field, Date toDate) {
        AssertUtil.assertMethodRequire(field, "field");
        AssertUtil.assertMethodRequire(toDate, "toDate");
        AssertUtil.simpleAssertByStatus(toDate != null, Status.Busy.bug, "结束时间不能为空");
        // Only one upper-bound field is allowed per map, matching the rule dateAfter applies to
        // rangeFromField.
        AssertUtil.assertSupport(get("rangeToField") == null, "不允许使用多个时间范围参数");
        param("rangeToDate", toDate);
        param("rangeToField", field);
        return this;
    }

    /**
     * 属性多个置为null
     *
     * @param fields 新增参数的key,如果需要为null
     * @return
     * @deprecated
     */
    @Deprecated
    public MapParams setAttrNull(String... fields) {
        return addSetAttrNull(fields);
    }

    public MapParams addSetAttrNull(String... fields) {
        // Collecting into a Set removes duplicate names, but the resulting slot order follows the
        // set's iteration order, not the argument order.
        return addSetAttrNull(Stream.of(fields).collect(Collectors.toSet()));
    }

    public MapParams addSetAttrNull(Set<String> fields){
        // Between one and four distinct fields are accepted.
        AssertUtil.assertSupport(fields.size() > 0, "不能为传参数");
        AssertUtil.assertSupport(fields.size() < 5, "目前最多支持4个参数,当前参数为:%s", fields);
        int i = 1;
        for (String field : fields) {
            // Fields go to setNullAttr1, setNullAttr2, and so on, in the set's iteration order.
            param("setNullAttr" + (i++), field);
        }
        return this;
    }

    /**
     * 多个属性的 is null 条件
     *
     * @param fields 属性名
     * @return
     */
    public MapParams andAttrNull(String... fields) { //and null 就是  xx is null
        // Accepts one to seven fields; duplicates are not removed, so a repeated name takes two
        // slots.
        AssertUtil.assertSupport(fields.length > 0, "不能为传参数");
        AssertUtil.assertSupport(fields.length <= 7, "目前最多支持7个参数,当前参数为:%s", Arrays.toString(fields));
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            // Slots follow the argument order: the first field goes to andNullAttr1.
            param("andNullAttr" + (i + 1), field);
        }
        return this;
    }

    /**
     * Picks the null or not-null variant; both share the limit of one to seven fields.
     */
    public MapParams andAttrIfNull(boolean ifNull, String... fields) {
        if (ifNull) {
            return andAttrNull(fields);
        }
        return andAttrNotNull(fields);
    }

    /**
     * xx is not null
     * @param fields
     * @return
     */
    public MapParams andAttrNotNull(String... fields) {
        AssertUtil.assertSupport(fields.length > 0, "不能为传参数");
        AssertUtil.assertSupport(fields.length <= 7, "目前最多支持7个参数,当前参数为:%s", Arrays.toString(fields));
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            // Uses andNotNullAttrN keys, separate from the andNullAttrN keys, so both kinds can
            // appear together.
            param("andNotNullAttr" + (i + 1), field);
        }
        return this;
    }

    public MapParams atomAdd(String field, int add, int limit) {
        // Example: atomAdd("stock", -1, 3) called twice writes atomAddField1=stock,
        // atomAddNum1=-1, then atomAddField2=stock, atomAddNum2=-1; a fourth call throws.
        return multiField("atomAdd", "atomAddField", "atomAddNum", field, add, limit);
    }

    @Deprecated
    public MapParams atomAddIfAbsent(String field, Integer add, int limit) {
        return atomAddIfPresent(field, add, limit);
    }

    public MapParams atomAddIfPresent(String field, Integer add, int limit) {
        // A null amount is skipped before multiField runs, so the atomAdd marker is not written
        // either.
        if (add != null) {
            multiField("atomAdd", "atomAddField", "atomAddNum", field, add, limit);
        }
        return this;
    }

    //占用第一个空闲的序号,超过limit时报错
    private MapParams multiField(String type, String fieldPrefix, String valuePrefix, String field, Object value, int limit) {
        // The type marker is written before the search, so it is present even when the slots are
        // full and the method throws; a limit of zero or less always throws.
        param(type, type);
        for (int i = 1; i <= limit; i++) {
            String key = fieldPrefix + i;
            Object val = get(key);
            // A slot is free when its field key is missing or holds null, so the first gap is
            // reused.
            if (val == null) {
                param(key, field);
                param(valuePrefix + i, value);
                return this;
            }
        }
        throw new UnsupportedException("%s类型的使用上限为%s", type, limit);
    }

    /**
     * 比如field=1这种
     *
     * @param field
     * @param value
     * @param compare
     * @return
     */
    public MapParams compare(String field, Object value, CompareType compare) {
        AssertUtil.assertMethodRequire(field, "field");
        AssertUtil.assertMethodRequire(value, "value");
        AssertUtil.assertMethodRequire(compare, "compare");
        // The shared compare flag is set before the per-type check, so it stays set even if that
        // check throws.
        param("compare", true);
        // The flag, field and value keys all come from the compare type, and each type may be used
        // only once per map.
        AssertUtil.assertSupport(get(compare.getName()) == null, "%s不能被使用两次", compare.getName());
        param(compare.getName(), true);
        param(compare.getFieldKey(), field);
        param(compare.getValueKey(), value);
        return this;
    }

    public MapParams multiFilterString(String... fields) {
        // After multiFilterMatch has run, the map is null and declaring more fields fails;
        // declaring a field again just replaces its type.
        AssertUtil.assertSupport(multiFilterFieldType != null, "匹配后不能再申明");
        AssertUtil.assertSupport(fields.length > 0, "declareStringType查询至少要传一个参数");
        for (String field : fields) {
            multiFilterFieldType.put(field, String.class);
        }
        return this;
    }

    /**
     * Numeric fields match only keyword parts made entirely of digits; see multiFilterOrSqlMatch.
     */
    public MapParams multiFilterNumeric(String... fields) {
        AssertUtil.assertSupport(multiFilterFieldType != null, "匹配后不能再申明");
        AssertUtil.assertSupport(fields.length > 0, "declareIntType查询至少要传一个参数");
        for (String field : fields) {
            multiFilterFieldType.put(field, Integer.class);
        }
        return this;
    }

    public String[] splitKeyword(String keyword) {
        // Every character that is not an ASCII letter, an ASCII digit or in the given Unicode
        // range becomes a space; the reassigned keyword is what the error message below shows.
        keyword = keyword.replaceAll("[^a-zA-Z0-9\u4E00-\u9FA5]", " ");
        // A null separator makes StringUtils split on whitespace, so runs of spaces produce no
        // empty parts.
        String[] keys = StringUtils.split(keyword, null);
        // distinct keeps the first occurrence of each term in order. For example, "a,b a" becomes
        // "a b a", then [a, b].
        keys = Arrays.asList(keys).stream().filter(key -> key != null && key.length() > 0).distinct().collect(Collectors.toList()).toArray(new String[0]);
        // At most 29 terms are allowed; 30 or more fail validation.
        AssertUtil.validateParams(keys.length < 30, "解析出来的搜索条件过于复杂原条件:[%s]解析后条件为%s", keyword, Arrays.toString(keys));
        return keys;
    }


    /**
     * 多个关键字之间为and,每个关键字的匹配条件之间为or
     *
     * @param keywords
     * @return
     */
    public MapParams multiFilterMatch(String... keywords) {
        // Each keyword becomes one parenthesized OR group, and the groups are joined with " and "
        // below.
        List<String> orSqls = new ArrayList<>();
        for (String keyword : keywords) {
            Optional<String> orSqlOptional = multiFilterOrSqlMatch(keyword, multiFilterFieldType);
            // A keyword that produces no fragment, such as a non-numeric word when only numeric
            // fields are declared, adds no condition.
            if (orSqlOptional.isPresent()) {
                orSqls.add(orSqlOptional.get());
                String debugMsg = String.format("根据关键字符串:[%s]查询字段:%s,得到sql片段:[%s]", keyword, multiFilterFieldType, orSqlOptional.get());
                logger.debug(debugMsg);
            }
        }
        if (orSqls.size() > 0) {
            // Nothing is stored when no keyword produced a fragment.
            param("keywordMultiLike", StringUtils.join(orSqls, " and "));
        }
        // Ends the declare-then-match cycle: later multiFilterString or multiFilterNumeric calls
        // fail their non-null check.
        multiFilterFieldType = null; //匹配后置空
        return this;
    }


    /**
     * keyword=a b c => (params like '%a%' or params like '%b%' or params like '%c%')
     *
     * @param keyword
     * @param multiFilterFieldType
     * @return
     */
    public Optional<String> multiFilterOrSqlMatch(String keyword, Map<String, Type> multiFilterFieldType) {
        // At least one field must have been declared. The keyword must be non-empty and have no
        // leading or trailing whitespace.
        AssertUtil.assertSupport(multiFilterFieldType.size() > 0, "必须先申明才能匹配");
        AssertUtil.assertSupport(keyword != null && keyword.length() != 0, "multiFilterMatch查询关键字不能为空");
        AssertUtil.assertSupport(keyword.trim().length() == keyword.length(), "multiFilterMatch查询关键字前后不能有无效字符");
        List<String> orSqls = new ArrayList<>();
        String[] keys = splitKeyword(keyword);
        for (String key : keys) {
            // Fields come out in HashMap iteration order, so the order of fragments within a group
            // is not the declaration order.
            for (String field : multiFilterFieldType.keySet()) {
                Type fieldType = multiFilterFieldType.get(field);
                AssertUtil.assertSupport(fieldType != null, "field:[%s]没有声明数据类型", field);
                String sql = null;
                if (Integer.class.equals(fieldType)) {
                    // StringUtils.isNumeric accepts only digit strings, so "18" gives "age = 18",
                    // while "1.5" or "-3" adds nothing for a numeric field.
                    if (StringUtils.isNumeric(key)) {
                        sql = field + " = " + key;
                        orSqls.add(sql);
                    }
                } else if (String.class.equals(fieldType)) {
                    // Every term produces a substring match on every String field, whether or not
                    // it looks numeric.
                    sql = field + " like '%" + key + "%'";
                    orSqls.add(sql);
                } else {
                    throw new UnsupportedException("不支持的过滤数据类型%s", fieldType);
                }
            }
        }
        // Example: name as String, age as Integer and keyword "tom 18" give the parts name like
        // '%tom%', name like '%18%' and age = 18, joined with " or ".
        String orSqlString = StringUtils.join(orSqls, " or ");
        if (orSqlString.length() == 0) {
            return Optional.empty();
        }
        // The spaced parentheses keep each keyword's OR group separate when multiFilterMatch joins
        // groups with " and ".
        orSqlString = " ( " + orSqlString + " ) ";
        return Optional.of(orSqlString);
    }

    public LinkedHashMap<String, String> toStringMap() {
        // A null value is rendered as the four-character string "null".
        return toStringMap(key -> "null");
    }

    public LinkedHashMap<String, String> toStringMap(Function<String, String> defaultValueFunction) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // The default function receives the key, not the value, and is called only for null
            // values.
            String stringValue = Optional.ofNullable(value).map(Object::toString).orElseGet(() -> defaultValueFunction.apply(key));
            map.put(key, stringValue);
        }
        return map;
    }

    private int nullValueCount = 0;

    public int getNullValueCount() {
        return nullValueCount;
    }


    public <T> MapParams runRequire(T require, Consumer<MapParams> consumer) {
        // The consumer runs only when require is non-null; the value itself is not passed to it.
        return runIf(require != null, consumer);
    }

    public <T> MapParams ifPresent(Optional<T> optional, BiConsumer<MapParams, T> biConsumer) {
        // The consumer gets both the map and the unwrapped value; an empty Optional does nothing.
        optional.ifPresent(v -> biConsumer.accept(MapParams.this, v));
        return this;
    }

    public MapParams run(Consumer<MapParams> consumer) {
        return runIf(true, consumer);
    }

    public MapParams runIf(boolean explain, Consumer<MapParams> consumer) {
        if (explain) {
            consumer.accept(this);
        }
        return this;
    }

    @Override
    public String toString() {
        // Puts the counter first, then the map's usual text.
        return "nullValueCount:" + nullValueCount + ",map:" + super.toString();
    }

    public String toUrlParams(String url) {
        AssertUtil.assertMethodRequire(url,"url");
        // Example: "/list" becomes "/list?a=1&b=2", and "/list?p=1" becomes "/list?p=1&a=1".
        String split = url.contains("?") ? "&" : "?";
        return url + split + this.toUrlParams();
    }

    public Function<String, String> asMapFunction() {
        // Takes a snapshot of the string form now, so later changes to this map are not seen; an
        // unknown key returns null.
        LinkedHashMap<String, String> smap = toStringMap();
        return key -> smap.get(key);
    }

    public String toParamSplit(String split, String itemSplit) {
        // Example: split "=" and itemSplit "&" turn {a=1, b=2} into "a=1&b=2".
        return toStringMap().entrySet().stream().map(toParamSplitFunction(split)).collect(Collectors.joining(itemSplit));
    }


    public static Function<Map.Entry<String, String>, String> toParamSplitFunction(String split) {
        return entry -> toParamSplit(entry, split);
    }

    public static String toParamSplit(Map.Entry<String, String> entry, String split) {
        return entry.getKey() + split + entry.getValue();
    }

    public String toUrlParams() {
        // Values are joined as their plain toString form, with no URL encoding.
        return toUrlParams(Object::toString, Function.identity());
    }

    public String toUrlParamsEncodeValue() {
        // Only the values are URL-encoded, through StringUtil.urlEncode; keys are used as they
        // are.
        return toUrlParams(Object::toString, StringUtil::urlEncode);
    }

    public String toUrlParams(Function<Object, String> valueToString, Function<String, String> urlEncodeHandle) {
        // Works on a copy built with params, so null-valued keys are dropped and this map's values
        // stay as they were.
        MapParams other = MapParams.build().params(this);
        other.forEach((key, value) -> {
            if (value == null) {
                other.paramNull("");
            } else {
                // Replacing the value of an existing key does not change the structure of the
                // insertion-ordered map, so doing it during forEach is allowed.
                other.param(key, valueToString.andThen(urlEncodeHandle).apply(value));
            }
        });
        return other.toParamSplit("=", "&");
    }

    public MapParams sortedByKey() {
        // Sorts in place: copy the entries, clear this map, then put them back in key order.
        // Null-valued entries are lost, and the private counters and orderByParams are not reset.
        MapParams other = MapParams.build().params(this);
        this.clear();
        // Keys sort in natural String order, which is case-sensitive: keys b, A, a come back as A,
        // a, b.
        other.keySet().stream().sorted(Comparator.comparing(String::valueOf)).forEach(key -> paramIfPresent(key, other.get(key)));
        return this;
    }

    public String toSortedUrlParams() {
        // Sorts a fresh copy, so this map keeps its own order.
        return MapParams.build().params(this).sortedByKey().toUrlParams();
    }

    public <R> R apply(Function<MapParams, R> executor) {
        // Lets the caller turn the finished map into any result without leaving the call chain.
        return executor.apply(this);
    }


}
