/*
 * Builds response payloads as an insertion-ordered string-keyed map through fluent calls that
 * return the same instance. Instances from build() first store the current Date under
 * "systemDate", and sureSystemDate() does so lazily otherwise; map() refuses that key, and
 * toOriginal() strips it back out. The mapIfVal, attachMap and runIf families add entries only
 * when a flag, a non-null value or a name listed in a params array allows it. descAttach records
 * descriptions of such optional parts under "attachs". Other helpers add list, paging,
 * refresh-timing, relative-date and batch access token entries.
 */
package com.braletor.framework.web.bean;

import com.braletor.framework.model.dao.style5.page.PageScatterResult;
import com.braletor.framework.util.access.AccessTokenResp;
import com.braletor.framework.util.access.BatchAccessUtil;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.date.bean.RelativeDate;
import com.braletor.framework.util.date.bean.RelativeDateAliasScheme;
import com.braletor.framework.util.page.SectionUtil;
import com.braletor.framework.util.string.GsonUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * 此类的意义在于更顺畅的组装MapResult，免得总是返回啰里啰嗦的Map(String,Object);
 * */
@SuppressWarnings("all")
public class MapResult extends LinkedHashMap<String, Object>
{
    private static final long serialVersionUID = 5748967435422272687L;
    /**
     * Appended to a caller's prefix to form keys, e.g. prefix "task" gives "taskRelativeMappers",
     * the key mapNowRelativeDates writes.
     */
    public static final String suffixRelativeMappers = "RelativeMappers";
    public static final String suffixRelativeMapper = "RelativeMapper";

    /**
     * Goes through build(), so systemDate is stored before the pair, and the pair must still pass
     * map()'s key checks.
     */
    public static MapResult build(String paramKey, Object paramValue)
    {
        return build().map(paramKey, paramValue);
    }

    //系统参数保留，不可使用的key
    private static Stream<String> showRetainKeys()
    {
        // A fresh stream is returned on each call because a Stream can be consumed only once;
        // map() and toOriginal() each take their own.
        return Stream.of("systemDate");
    }

    /**
     * Leaves the map empty; unlike build(), nothing is stored until sureSystemDate() or a mapping
     * method is called.
     */
    public MapResult()
    {

    }

    /**
     * Run only by build(); seeding systemDate here lets later relative-date and refresh
     * calculations share one instant.
     */
    private MapResult init()
    {
        //采用这种固定格式来传递系统时间
        this.sureSystemDate();
        return this;
    }

    @Deprecated
    public MapResult mapWithSymtemDate(BiConsumer<MapResult, Date> mapResultConsumer)
    {
        return mapWithSystemDate(mapResultConsumer);
    }

    public MapResult mapWithSystemDate(BiConsumer<MapResult, Date> mapResultConsumer)
    {
        // The consumer gets the same stored Date the other methods use, so values it derives agree
        // with the systemDate entry.
        Date systemDate = this.sureSystemDate();
        mapResultConsumer.accept(this, systemDate);
        return this;
    }

    public <D> MapResult mapNowRelativeDates(String name, Stream<D> records, Function<D, Date> dateGetter)
    {
        // Passes every RelativeDateAliasScheme value, so all schemes are computed.
        return this.mapNowRelativeDates(name, records, dateGetter, RelativeDateAliasScheme.values());
    }

    public <D> MapResult mapNowRelativeDates(String name, Stream<D> records, Function<D, Date> dateGetter
            , RelativeDateAliasScheme... relatives)
    {
        // The records stream is consumed here, and each record's date is measured against the
        // stored systemDate, not a fresh clock reading.
        List<Map<RelativeDateAliasScheme, RelativeDate>> relativeMappers = RelativeDate
                .countRelatives(this.sureSystemDate(), records.map(dateGetter), relatives);

        String key = name + suffixRelativeMappers;
        // For name "task" this adds "taskRelativeMappers" with the computed list and
        // "taskRelativeMappersSchemeOptionals" with the field maps of nowScheme1 only, whichever
        // schemes were requested.
        return this.map(key, relativeMappers).map(key + "SchemeOptionals",
                RelativeDateAliasScheme.nowScheme1.showFieldMaps());
    }

    /**
     * Returns the stored Date, or stores new Date() and looks again; the recursion ends after one
     * step because the second lookup finds a Date. A non-Date value under the key is replaced.
     */
    public Date sureSystemDate()
    {
        String key = "systemDate";
        Object systemDate = this.get(key);
        if (systemDate instanceof Date)
        {
            return (Date) systemDate;
        }
        // put is used directly because map() would reject this reserved key.
        this.put(key, new Date());

        return sureSystemDate();
    }


    public static MapResult buildOneRecord(Object record)
    {
        return MapResult.build().mapOneRecord(record);
    }

    public MapResult mapOneRecord(Object record)
    {
        return this.map("record", record);
    }


    public static MapResult build()
    {
        // Only this factory runs init(), so results built here carry systemDate from the start.
        return new MapResult().init();
    }

    public static MapResult buildSuccess()
    {
        // Delegates to buildSuccess(Object) with a fixed default message.
        return buildSuccess("操作成功");
    }

    public static <E> MapResult buildListIfSection(List<E> sectionList, Consumer<E> consumer)
    {
        // The consumer runs on each element before the list is turned into a map, so its changes
        // appear in the result.
        sectionList.forEach(consumer);
        return buildListIfSection(sectionList);
    }

    public static <E> MapResult buildListIfSection(List<E> sectionList)
    {
        // The keys come from SectionUtil.quickMapList, and its whole map is merged; maps() rejects
        // a null map.
        Map<String, Object> map = SectionUtil.quickMapList(sectionList);
        return MapResult.build().maps(map);
    }

    public static MapResult buildResult(boolean result)
    {
        return MapResult.build().result(result);
    }

    public MapResult result(boolean result)
    {
        // buildSuccess and buildFail set this key to true and false and add "msg" beside it.
        return this.map("result", result);
    }

    public static MapResult buildFail(Object msg)
    {
        return buildFail().map("msg", msg);
    }

    public static MapResult buildFail()
    {
        return buildResult(false);
    }

    public static MapResult buildRefreshMark(Date lastRefreshDate, int countInterval)
    {
        // Goes through the deprecated reflashMark, which forwards to refreshMark.
        return MapResult.build().reflashMark(lastRefreshDate, countInterval);
    }

    @Deprecated
    public static MapResult buildReflashMark(Date lastRefreshDate, int countInterval)
    {
        return buildRefreshMark(lastRefreshDate, countInterval);
    }


    public static MapResult buildSuccess(Object msg)
    {
        return buildResult(true).map("msg", msg);
    }

    @Deprecated
    public MapResult reflashMark(Date lastRefreshDate, int countInterval)
    {
        return this.refreshMark(lastRefreshDate, countInterval);
    }

    public MapResult refreshMark(Date lastRefreshDate, int countInterval)
    {
        // A null date fails here before addSeconds is reached.
        AssertUtil.assertMethodRequire(lastRefreshDate, "lastRefreshDate");

        Date nextRefreshDate = DateUtils.addSeconds(lastRefreshDate, countInterval);
        // Milliseconds from the stored systemDate to lastRefreshDate plus countInterval seconds;
        // e.g. last refresh 10:00:00, interval 60 and systemDate 10:00:20 give next 10:01:00 and
        // wait 40000. The value is negative once the next refresh time has passed.
        int waitRefreshTime = (int) (nextRefreshDate.getTime() - this.sureSystemDate().getTime());//毫秒定时

        // A nested result holding one text description per timing key; being made by build(), it
        // also carries its own systemDate.
        MapResult refreshDateDesc = MapResult.build()
                .map("refreshDate", "当前数据生成的有效时间")
                .map("countInterval", "当前这类数据多久(秒钟)会刷新一次，在这个时间内无论多少次请求都是同样的结果")
                .map("nextRefreshDate", "建议下一次查数据的时间，如果早于这个时间查到的结果会与当前结果一样")
                .map("waitRefreshTime", "建议到下一次查询数据的等待时间单位(毫秒)");

        return this.map("refreshDate", lastRefreshDate)
                .map("countInterval", countInterval)
                .map("nextRefreshDate", nextRefreshDate)
                .map("waitRefreshTime", waitRefreshTime)
                .map("refreshDateDesc", refreshDateDesc)
                ;
    }

    public static <T> MapResult buildList(Collection<T> list, Consumer<T> consumer)
    {
        // The consumer changes elements in place before the collection itself, not a copy, is
        // stored under "list".
        list.forEach(consumer);
        return MapResult.buildList(list);
    }

    public static MapResult buildList(Collection<? extends Object> list)
    {
        return MapResult.build().mapList(list);
    }

    @Deprecated
    public static MapResult buildlist(Collection<? extends Object> list)
    {
        return buildList(list);
    }

    public static MapResult buildPage(PageScatterResult<? extends Object> page)
    {
        // fillToMap on the page decides which entries are written into the new result.
        return MapResult.build().applyConsumer(page::fillToMap);
    }

    public <T> MapResult mapList(Collection<T> list, Consumer<T> consumer)
    {
        list.forEach(consumer);
        return this.mapList(list);
    }

    public MapResult mapList(Collection<? extends Object> list)
    {
        return this.map("list", list);
    }

    //以"id"为键构建结果
    public static MapResult buildId(int id)
    {
        // The int is boxed to Integer and stored under "id".
        return MapResult.build("id", id);
    }

    public MapResult map(String paramKey, Supplier<? extends Object> supplier)
    {
        AssertUtil.assertMethodRequire(supplier, "supplier");
        // The supplier runs at once, and a null result is still stored, unlike mapIfVal(String,
        // Supplier).
        return this.map(paramKey, supplier.get());
    }

    public MapResult map(String paramKey, Object paramValue)
    {
        // Null and empty keys fail through AssertUtil, while null values are accepted.
        AssertUtil.assertMethodRequire(paramKey, "paramKey");
        AssertUtil.assertSupport(paramKey.length() > 0, "paramKey长度不能为0");

        // The reserved set is rebuilt on each call from showRetainKeys.
        Set<String> retainKeys = MapResult.showRetainKeys().collect(Collectors.toSet());
        AssertUtil.assertSupport(!retainKeys.contains(paramKey), "[%s]是保留字段不允许使用", paramKey);

        // Re-putting an existing key replaces the value but keeps the key's original position, as
        // LinkedHashMap does.
        this.put(paramKey, paramValue);
        return this;
    }

    public MapResult desc(String... desces)
    {
        // put skips map()'s checks, and each call replaces the whole array.
        this.put("desc", desces);
        return this;
    }

    public MapResult descAttach(String key, String... desces)
    {
        final String attachsKey = "attachs";
        // The "attachs" map is created on first use and reused after; putting a key again replaces
        // its earlier descriptions.
        Map<String, String[]> attachs = this.sureHave(attachsKey, () -> new LinkedHashMap());

        attachs.put(key, desces);
        return this;
    }

    /**
     * Returns the value under key, or the supplier's value when it is absent or null; the cast is
     * unchecked, so a wrong T shows up only where the caller uses the value.
     */
    public <T> T sureHave(String key, Supplier<T> supplier)
    {
        AssertUtil.assertMethodRequire(supplier, "supplier");

        T value = (T) this.get(key);
        if (value == null)
        {
            value = supplier.get();
        }

        // This runs even when the value already existed, re-storing the same object without moving
        // it, and it bypasses map()'s reserved-key check.
        this.put(key, value);
        return value;
    }

    public MapResult maps(Map<String, Object> params)
    {
        //不允许传空
        AssertUtil.assertSupport(params != null, "params不允许传空值");
        // putAll bypasses map()'s checks, so empty or reserved keys in params are copied as they
        // are, and a systemDate entry there replaces the stored one.
        this.putAll(params);
        return this;
    }

    public MapResult mapsIfVal(Map<String, Object> params)
    {
        // A null map is skipped here instead of failing as in maps().
        if (params != null)
        {
            maps(params);
        }
        return this;
    }

    public MapResult mapsIfVal(boolean require, Supplier<Map<String, Object>> supplier)
    {
        AssertUtil.assertMethodRequire(supplier, "supplier");
        if (require)
        {
            // The supplier runs only when require is true, and its result must still be non-null
            // for maps().
            this.maps(supplier.get());
        }
        return this;
    }


    /**
     * @Descripiton 处理Optional类型的赋值
     */
    public MapResult map(String key, Optional<? extends Object> valueOptional)
    {
        AssertUtil.assertMethodRequire(valueOptional, "valueOptional");
        // An empty Optional adds nothing because mapIfVal skips null; the Optional itself must be
        // non-null.
        return this.mapIfVal(key, valueOptional.orElse(null));
    }

    public MapResult apply(Consumer<MapResult> mapResultConsumer)
    {
        mapResultConsumer.accept(this);
        return this;
    }

    public MapResult apply(boolean execute, Consumer<MapResult> mapResultConsumer)
    {
        if (execute)
        {
            mapResultConsumer.accept(this);
        }
        return this;
    }

    public MapResult applyConsumer(Consumer<MapResult> mapResultConsumer)
    {
        mapResultConsumer.accept(this);
        return this;
    }

    public MapResult applyConsumer(boolean execute, Consumer<MapResult> mapResultConsumer)
    {
        //跟apply一样
        return apply(execute, mapResultConsumer);
    }

    public <OP> MapResult applyOptional(Optional<OP> optional, BiConsumer<MapResult, OP> biConsumer)
    {
        // The consumer runs only when the Optional holds a value and receives it unwrapped.
        optional.ifPresent(op -> biConsumer.accept(this, op));
        return this;
    }

    public MapResult mapObject(String key, Consumer<MapResult> mapResultConsumer)
    {
        // The child comes from build(), so the nested map carries its own systemDate.
        MapResult mapResult = MapResult.build();
        mapResultConsumer.accept(mapResult);
        return MapResult.this.map(key, mapResult);
    }

    //做为子模块注入到返回结果中
    public MapResult usersIfPresent(String[] params, Supplier<Object> supplier, String... desces)
    {
        AssertUtil.assertMethodRequire(supplier, "supplier");
        // The supplier runs only when params contains "users"; the descriptions are attached under
        // "users" either way.
        return this.mapIfVal(params, "users", supplier, desces);
    }

    @Deprecated
    public MapResult usersIfVal(String[] params, Supplier<Object> supplier, String... desces)
    {
        return this.usersIfPresent(params, supplier, desces);
    }


    public MapResult usersIfVal(String[] params, Supplier<Object> supplier)
    {
        return this.usersIfPresent(params, supplier, "附件相关用户信息");
    }

    public MapResult usersIfVal(Object users)
    {
        return this.mapIfVal("users", users);
    }


    public MapResult mapIfVal(Collection<String> params, String paramKey, Supplier<? extends Object> supplier)
    {
        // A null collection counts as the key not being requested.
        return this.mapIfVal(params != null && params.contains(paramKey), paramKey, supplier);
    }

    @Deprecated
    public MapResult mapIfVal(String[] params, String paramKey, Supplier<? extends Object> supplier)
    {
        return mapIfVal(params == null ? null : Arrays.asList(params), paramKey, supplier);
    }

    public MapResult mapIfVal(String[] params, String paramKey, Supplier<? extends Object> supplier, String... desces)
    {
        // Descriptions are attached whether or not the value was added, so the client can see
        // which optional parts it may request.
        mapIfVal(params == null ? null : Arrays.asList(params), paramKey, supplier);
        return this.descAttach(paramKey, desces);
    }

    public MapResult attachMap(String[] attach, String paramKey, Consumer<MapResult> mapResultConsumer, String... desces)
    {
        // The consumer receives this whole result and may add any keys, not only paramKey.
        if (attach != null && Arrays.asList(attach).contains(paramKey))
        {
            mapResultConsumer.accept(this);
        }
        return this.descAttach(paramKey, desces);
    }

    public MapResult attachMap(String[] attach, String paramKey, Supplier<? extends Object> supplier, String... desces)
    {
        if (attach != null)
        {
            // The private overload also calls descAttach, and the call below writes the same array
            // under the same key again, so the result is unchanged.
            this.attachMap(Arrays.asList(attach), paramKey, supplier, desces);
        }
        return this.descAttach(paramKey, desces);
    }

    public MapResult attachMap(boolean apply, String[] attach, String paramKey, Supplier<? extends Object> supplier, String... desces)
    {
        if (apply)
        {
            this.attachMap(attach, paramKey, supplier, desces);
        }
        return this.descAttach(paramKey, desces);
    }

    /**
     * Both the array overloads and the flag overloads lead here; a null list counts as not
     * requested.
     */
    private MapResult attachMap(List<String> attach, String paramKey, Supplier<? extends Object> supplier, String[] desces)
    {
        this.mapIfVal(attach != null && attach.contains(paramKey), paramKey, supplier);
        return this.descAttach(paramKey, desces);
    }

    public MapResult mapIfVal(boolean require, String[] params, String paramKey
            , Supplier<? extends Object> supplier, String... desces)
    {
        if (require)
        {
            mapIfVal(params, paramKey, supplier, desces);
        }
        // Descriptions are attached even when require is false.
        return this.descAttach(paramKey, desces);
    }

    public MapResult mapIfVal(boolean require, String paramKey, Supplier<? extends Object> supplier)
    {
        // The null check runs before the flag, so a null supplier fails even when require is
        // false.
        AssertUtil.assertMethodRequire(supplier, "supplier");
        if (require)
        {
            this.map(paramKey, supplier.get());
        }
        return this;
    }

    public MapResult mapIfVal(boolean require, String paramKey, Object paramValue)
    {
        if (require)
        {
            this.map(paramKey, paramValue);
        }
        return this;
    }

    /**
     * @category 处理Optional类型的赋值
     * */
    public MapResult mapIfVal(String paramKey, Optional<? extends Object> optional)
    {
        AssertUtil.assertMethodRequire(optional, "optional");
        return this.mapIfVal(paramKey, optional.orElse(null));
    }

    public MapResult mapIfVal(String paramKey, Supplier<? extends Object> supplier)
    {
        AssertUtil.assertMethodRequire(supplier, "supplier");
        Object value = supplier.get();
        // The value is stored only if it is non-null; a supplier returning null leaves the key
        // absent instead of mapping it to null.
        return this.mapIfVal(value != null, paramKey, value);
    }

    public MapResult mapIfVal(String paramKey, Object paramValue)
    {
        if (paramValue != null)
        {
            this.map(paramKey, paramValue);
        }
        return this;
    }

    public MapResult batchAccessToken(String beansName, int expireSeconds, Object... params)
    {
        // Each parameter is checked before any token is made, and a List among them fails the
        // assertion.
        Stream.of(params).forEach(param ->
        {
            AssertUtil.assertSupport(!(param instanceof List),
                    "batchAccessToken传第的对象%s是List应该是有bug需要检查一下", param);
        });

        AccessTokenResp tokenBean = BatchAccessUtil.createAccessToken(
                beansName, expireSeconds, Stream.of(params).collect(Collectors.toList())
        ).showTokenBean();

        // The token response is stored under beansName plus "Token", e.g. "ordersToken" for
        // beansName "orders".
        this.map(beansName + "Token", tokenBean);

        return this;
    }

    public MapResult batchAccessToken(String[] conditions, String beansName, int expireSeconds, Object... params)
    {
        // The token is made only when the client listed beansName plus "Token" in conditions; null
        // conditions count as not requested.
        boolean explain = conditions != null && Arrays.asList(conditions).contains(beansName + "Token");
        return batchAccessToken(explain, beansName, expireSeconds, params);
    }

    public MapResult batchAccessToken(boolean explain, String beansName, int expireSeconds, Object... params)
    {
        if (explain)
        {
            this.batchAccessToken(beansName, expireSeconds, params);
        }
        return this;
    }

    /**
     * @category 取出原始的map,其实就是把retainsKey去掉
     */
    public Map<String, Object> toOriginal()
    {
        // Reserved keys are removed from a copy, so this result still holds them, and the copy
        // keeps insertion order.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.putAll(this);
        //移除保留字段
        MapResult.showRetainKeys().forEach(key -> map.remove(key));
        return map;
    }

    @Deprecated
    public Map<String, Object> toOrgeinal()
    {
        return toOriginal();
    }

    /**
     * Returns ret instead of this when require is true; the return type is Object because either
     * one may be returned.
     */
    public Object mapOrOriginal(boolean require, Object ret)
    {
        if (require)
        {
            return ret;
        }
        return this;
    }

    public Object mapOrOriginal(Optional<? extends Object> optional)
    {
        // The identity map widens the Optional to Optional<Object> so that orElse can return this.
        return optional.<Object>map(o -> o).orElse(this);
    }

    public Object mapOrOriginal(Boolean require, Supplier<? extends Object> supplier)
    {
        // A null Boolean throws NullPointerException when it is unboxed here.
        if (require)
        {
            return supplier.get();
        }
        return this;
    }

    public MapResult runRequire(Object require, Consumer<MapResult> consumer)
    {
        // Only a null require skips the consumer; any non-null object runs it.
        return this.runIf(require != null, consumer);
    }

    public MapResult runIf(String[] params, String paramKey, Consumer<MapResult> consumer, String... desces)
    {
        // Descriptions are attached before the check, so they appear even when the consumer does
        // not run.
        descAttach(paramKey, desces);
        // ArrayUtils.contains compares with equals, and null params count as not requested.
        return runIf(params != null && ArrayUtils.contains(params, paramKey), consumer);
    }

    public MapResult runIf(boolean explain, Consumer<MapResult> consumer)
    {
        if (explain)
        {
            consumer.accept(this);
        }
        return this;
    }

    /**
     * Returns a JSONP string such as "cb({...});" for callback "cb"; a null callback, or one with
     * characters outside word characters, dot and dollar, returns the map itself.
     */
    public Object ifJsonp(String callback)
    {
        //回调名只接受标识符字符，防止脚本注入
        if (callback != null && callback.matches("[\\w.$]+"))
        {
            // Dates are written by the Gson that buildMilliSecondDateGson configures.
            Object json = GsonUtil.buildMilliSecondDateGson().toJson(this);
            return String.format("%s(%s);", callback, json);
        }
        return this;
    }

    public MapResult alias(final String name, String alias)
    {
        // The value under name stays in place; a missing name stores null under alias, and map()
        // rejects a reserved alias.
        return this.map(alias, this.get(name));
    }

    public static String suffixRelativeMappers(String prefix)
    {
        return prefix + MapResult.suffixRelativeMappers;
    }

    public static String suffixRelativeMapper(String prefix)
    {
        // Builds keys with the singular suffix, e.g. "task" gives "taskRelativeMapper".
        return prefix + MapResult.suffixRelativeMapper;
    }

}
