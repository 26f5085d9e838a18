/*
 * Turns a data object into a JSON document with the Gson from currGsonUtil, then reads rows out of
 * it by JsonPath. init must run before getFromListFrame, since the document is only set there.
 * Each init call replaces the previous document. Subclasses change how dates and other values are
 * written by overriding currGsonUtil.
 */
package com.braletor.framework.util.string.gson;

import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Option;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.string.GsonUtil;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 把数据对象用子类给定的 Gson 转成 json 后, 按 jsonPath 读取其中的值
 */
public abstract class GsonDataReader {

    /**
     * With these options a missing leaf reads as null and path errors give null instead of
     * throwing, which is why the list check and row values below can be null.
     */
    private static final Configuration pathConfiguration = Configuration.defaultConfiguration()
            .addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL, Option.SUPPRESS_EXCEPTIONS);

    private DocumentContext document;

    /**
     * 转换数据时使用的 Gson, 默认日期为毫秒时间戳
     */
    protected Gson currGsonUtil() {
        return GsonUtil.buildMilliSecondDateGson();
    }

    public void init(Object data) {
        this.document = JsonPath.using(pathConfiguration).parse(currGsonUtil().toJson(data));
    }

    /**
     * 从 listPath 取出列表, 对每一个元素按 dataPaths 取值, 得到以路径为键的行
     *
     * @param listPath  列表所在路径, 如 "list" 或 "$.data.list"
     * @param dataPaths 元素内的路径, 如 "name" 或 "user.name"
     */
    public List<Map<String, Object>> getFromListFrame(String listPath, List<String> dataPaths) {
        List<Object> list = document.read(fullPath(listPath));
        // A missing list path is reported as a bad request rather than failing later on a null
        // list.
        AssertUtil.assertNoBadReq(list != null, Status.BadReq.illParam, "找不到列表路径:[%s]", listPath);
        return list.stream().map(element -> {
            // Each element is parsed as its own document so data paths are read relative to it,
            // e.g. "user.name" is read as "$.user.name" inside each element.
            DocumentContext elementDocument = JsonPath.using(pathConfiguration).parse(element);
            Map<String, Object> row = new LinkedHashMap<>();
            // Row keys are the data paths as the caller gave them, not the expanded ones, in
            // dataPaths order.
            dataPaths.forEach(dataPath -> row.put(dataPath, elementDocument.read(fullPath(dataPath))));
            return row;
        }).collect(Collectors.toList());
    }

    private static String fullPath(String path) {
        // A path already starting with $ is used as it is; others become root-relative, so "list"
        // is read as "$.list".
        return path.startsWith("$") ? path : "$." + path;
    }
}
