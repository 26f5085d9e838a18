/*
 * Keeps per-thread trace state in Log4j's ThreadContext: a start-point timestamp, six random
 * digits, an optional feature code, the trace id built from them, and optional user, site and app
 * keys. linkBeginPoint and the fixed-code point* shortcuts store the start point first and then
 * build the trace id from it. countThreadUserTime reads the start point back from any context map,
 * which lets the pattern converter compute elapsed time for each log event. serverId and
 * colonyIndex are static and shared by all threads, while clearTrace removes most per-thread keys
 * at the end of a unit of work.
 */
package com.braletor.framework.util.log.trace;

import com.braletor.framework.util.log.MiniLogLevel;

import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;
import org.apache.logging.log4j.util.ReadOnlyStringMap;

/**
 * @描述 链路跟踪的入口类工具，里面有所有的门面方法。
 * <pre>
 * 基于ThreadContext维护两个独立值,一个是线程走进系统的第一个点的系统时间,另外一个是随机值,二者共同标识一次链路.
 * <code>countThreadUserTime</code>并不能区分threadId,因为只是算个时间逻辑.
 * </pre>
 */
public class LinkTraceFace {

    /**
     * Prefix parts of every trace id built while a feature is set. They are static, so one value
     * is shared by all threads, and an unset value counts as an empty string.
     */
    private static String serverId;
    private static String colonyIndex;
    private final static Logger logger = LogManager.getLogger(LinkTraceFace.class);

    private static final String LINK_FEATHRE_LOG = "LINK_FEATHRE_LOG";
    // 精确到毫秒的时间格式
    private static final
    String MILLI_SECOND_FORMAT = "yyyyMMddHHmmssSSS";
    /**
     * ThreadContext key holding the start time as decimal epoch milliseconds; it is
     * package-visible, and countThreadUserTime reads it back from any context map.
     */
    static final String BEGIN_POINT = "BEGIN_POINT";
    // 再加个六位的随机值
    static final String BEGIN_POINT_RANDOM = "BEGIN_POINT_RANDOM";

    /**
     * ThreadContext key of the trace id, read by showTraceId and removed by clearTrace.
     */
    public static final String TRACE_ID = "ti";

    public static final String logUserPatternKey = "userKey";
    public static final String logSiteIdPatternKey = "siteId";
    public static final String logAppIndexPatternKey = "appIndex";

    /**
     * 标记链路起点，并重置traceId
     *
     * @param feature 链路功能值
     */
    public static void linkBeginPoint(String feature) {
        // 设置链路功能值,为空时不设置
        if (feature != null) {
            ThreadContext.put(LINK_FEATHRE_LOG, feature);
        }
        // 初始化线程节点
        setBeginPoint();
        // Must come after setBeginPoint, because the id is built from the start point just stored.
        resetTraceId();
    }

    /**
     * 清理日志跟踪痕迹，建议放在try的finally里执行，或者统一只要进来业务都得清理自己的ThreadContext
     */
    public static void clearTrace() {
        // The feature key is not removed here, so a later linkBeginPoint(null) on this thread
        // still puts the earlier feature into the id.
        ThreadContext.remove(TRACE_ID);
        ThreadContext.remove(BEGIN_POINT);
        ThreadContext.remove(BEGIN_POINT_RANDOM);
        ThreadContext.remove(logAppIndexPatternKey);
        ThreadContext.remove(logSiteIdPatternKey);
        ThreadContext.remove(logUserPatternKey);
    }

    public static void setAsyncLogSystemProperty(){
        // Sets a JVM-wide system property that selects Log4j's asynchronous logger context
        // selector; it affects every thread, not only the current trace.
        System.setProperty("Log4jContextSelector", "org.apache.logging.log4j.core.async.AsyncLoggerContextSelector");
    }

    private static void resetTraceId() {
        Long time = getBeginPoint();
        String pointTimeString = null;
        if (time != null) {
            String random = ThreadContext.get(BEGIN_POINT_RANDOM);
            // The start time formatted to 17 digits, followed by the six random digits, making a
            // 23-character part.
            pointTimeString = DateFormatUtils.format(time, MILLI_SECOND_FORMAT) + random;
        }
        // Example: with feature "900001", serverId "S" and colonyIndex unset, the id is "S900001"
        // plus the 23-digit time part. With no feature only the time part is used, and with
        // neither the id is an empty string.
        String feature = ThreadContext.get(LINK_FEATHRE_LOG);

        // 有功能值时traceId由serverId、colonyIndex和功能值直接拼接,再接上起点时间和随机值
        String traceId = (feature == null ? "" :
                StringUtils.defaultString(serverId) + StringUtils.defaultString(colonyIndex) + feature
        ) + (pointTimeString == null ? "" : pointTimeString);
        String oldTraceId = ThreadContext.get(TRACE_ID);
        // A different earlier id is logged at the framework level before it is replaced; an empty
        // or absent old id is replaced without logging.
        if (oldTraceId != null && oldTraceId.length() != 0 && !oldTraceId.equals(traceId)) {
            logger.log(MiniLogLevel.getFrameWorkLog(), String.format("change trace id target:[%s],old:[%s]", traceId, oldTraceId));
        }
        ThreadContext.put(TRACE_ID, traceId);
    }

    private static long setBeginPoint() {
        long time = System.currentTimeMillis();
        // Both keys are overwritten on each call, so a new start point replaces the old one.
        String random = RandomStringUtils.randomNumeric(6);
        ThreadContext.put(BEGIN_POINT_RANDOM, random);
        ThreadContext.put(BEGIN_POINT, String.valueOf(time));
        return time;
    }

    private static Long getBeginPoint() {
        String beginPointStr = ThreadContext.get(BEGIN_POINT);
        if (StringUtils.isNumeric(beginPointStr)) {
            long beginPoint = Long.parseLong(beginPointStr);
            // 不在1970年后30年到300年区间内的为不正常值,跳过不返回
            long year = 1000L * 3600 * 24 * 365;
            // One year is taken as 31,536,000,000 ms, so only values strictly between
            // 946,080,000,000 and 9,460,800,000,000 are accepted. Anything else, including a
            // missing or non-numeric key, gives null, and the trace id then has no time part.
            if (beginPoint > year * 30L && beginPoint < year * 300L) {
                return beginPoint;
            }
        }
        return null;
    }

    /**
     * @param userKey 用户的唯一标识，如user_id或当前登录session等，写入以供追踪
     */
    public static void markUserKey(String userKey) {
        if (userKey != null)
            ThreadContext.put(LinkTraceFace.logUserPatternKey, userKey);
    }

    /**
     * @param siteId 站点标识，用于筛选
     */
    public static void markSiteId(String siteId) {
        if (siteId != null)
            ThreadContext.put(LinkTraceFace.logSiteIdPatternKey, siteId);
    }

    /**
     * @param appIndex 应用的唯一标识
     */
    public static void markAppIndex(String appIndex) {
        if (appIndex != null)
            ThreadContext.put(LinkTraceFace.logAppIndexPatternKey, appIndex);
    }


    /**
     * @return 当前线程从链路起点到现在的耗时(毫秒)，没有起点时为空
     */
    public static Optional<Long> countThreadUserTime() {
        // getThreadContextMap() is null for log4j's default context map, so the copy is read.
        return countThreadUserTime(ThreadContext.getContext());
    }

    /**
     * 根据上下文快照计算从链路起点到现在的耗时
     */
    public static Optional<Long> countThreadUserTime(ReadOnlyStringMap readOnlyThreadContextMap) {
        // Copies the snapshot into a plain map and hands it to the Map overload.
        return countThreadUserTime(readOnlyThreadContextMap.toMap());
    }

    /**
     * Unlike getBeginPoint, there is no range check here, and any all-digit start is accepted.
     * Example: start 1,000 and now 1,250 give 250. A start later than now gives a negative
     * difference and an empty result, as does a missing key.
     */
    public static Optional<Long> countThreadUserTime(Map<String,String> readOnlyThreadContextMap) {
        long now = System.currentTimeMillis();
        String beginPointStr = readOnlyThreadContextMap.get(BEGIN_POINT);
        if (StringUtils.isNumeric(beginPointStr)) {
            long beginPoint = Long.parseLong(beginPointStr);
            long userTime = now - beginPoint;
            if (userTime >= 0L) {
                return Optional.ofNullable(userTime);
            }
        }
        return Optional.empty();
    }

    public static String showTraceId() {
        // Null when no trace has been started on this thread, or after clearTrace.
        return ThreadContext.get(TRACE_ID);
    }

    public static void setServerId(String serverId) {
        // Only ids built after this call use the new value; ids already stored in threads keep
        // their old prefix.
        LinkTraceFace.serverId = serverId;
    }

    public static void setColonyIndex(String colonyIndex) {
        LinkTraceFace.colonyIndex = colonyIndex;
    }

    public static String getServerId() {
        return serverId;
    }

    public static String getColonyIndex() {
        return colonyIndex;
    }

    public static void pointSystemBoot() {
        // Each point* method starts a new trace with a fixed six-digit feature code, so traces
        // started this way share that code and differ in their time and random digits.
        linkBeginPoint("900001");
    }

    public static void pointSystemQuartz() {
        linkBeginPoint("900002");
    }

    public static void pointTemporary() {
        linkBeginPoint("900003");
    }

    public static void pointUnknownFeature() {
        linkBeginPoint("900104");
    }

    public static void pointRequiredFeature() {
        linkBeginPoint("900005");
    }

    public static void pointInitWorkFeature() {
        linkBeginPoint("900006");
    }


}
