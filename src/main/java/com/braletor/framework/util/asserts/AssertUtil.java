/*
 * Guard-style checks that throw one of the framework's CustomException subclasses when a condition
 * is false, grouped by kind of failure: bad request, permission, busy, server bug or config,
 * unsupported use, and bad data. A static table ties each exception class to its default
 * StatusCode, and a map derived from it lets simpleAssertByStatus pick the exception class from
 * any status code by rounding the code down to a multiple of baseStatusCode. Several checks first
 * call assertStatusSupport, so a status code can only be raised through the exception family whose
 * code block contains it. Overloads that take a Require hand the actual test to JudgeUtil.match.
 */
package com.braletor.framework.util.asserts;

import com.braletor.framework.core.exception.BadDataException;
import com.braletor.framework.core.exception.BadReqDelNoDataException;
import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.exception.BadReqGetNoDataException;
import com.braletor.framework.core.exception.BusyException;
import com.braletor.framework.core.exception.HandleException;
import com.braletor.framework.core.exception.HandleStoreException;
import com.braletor.framework.core.exception.LogicException;
import com.braletor.framework.core.exception.PermissionException;
import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.exception.SoaException;
import com.braletor.framework.core.exception.ThirdException;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.exception.standard.UnsupportedException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 断言
 */
public class AssertUtil {

    /**
     * Records errors thrown by a caller-supplied handler in assertPermission; those errors are
     * logged and then suppressed so the original exception still propagates.
     */
    private static Logger logger = LogManager.getLogger(AssertUtil.class);

    /**
     * Default StatusCode for each of the nine mapped exception classes; assertStatusSupport reads
     * it to find where a class's code range starts.
     */
    private static final Map<Class<? extends CustomException>, StatusCode> cacheExceptionStatusMap;

    private static final Map<StatusCode, Class<? extends CustomException>> cacheStatusExceptionMap;

    /**
     * Maps each default code's int value to its exception class, read by simpleAssertByStatus
     * after it rounds a code down to its block start.
     */
    private static final Map<Integer, Class<? extends CustomException>> cacheStatusIntExceptionMap;

    /**
     * Width of each exception family's code block, taken from the Busy default code: a code
     * belongs to a class when it lies in [default, default + baseStatusCode).
     */
    private static final int baseStatusCode = Status.Busy.def.code();

    static {
        //不会变化,反向映射一下方便查找
        cacheExceptionStatusMap = createExceptionStatusMap();
        cacheStatusExceptionMap = createStatusExceptionMap();

        // Each factory builds its own copy of the class-to-status table rather than reading
        // cacheExceptionStatusMap, so these assignments do not depend on one another's order.
        cacheStatusIntExceptionMap = createStatusIntExceptionMap();
    }

    /**
     * The inverse maps built from this table keep one class per code, so they assume these nine
     * default codes are distinct; a shared code would leave only one of its classes reachable by
     * code.
     */
    private static Map<Class<? extends CustomException>, StatusCode> createExceptionStatusMap() {
        Map<Class<? extends CustomException>, StatusCode> statusExceptionMap = new ConcurrentHashMap<>();

        statusExceptionMap.put(BadReqException.class, Status.BadReq.def);
        statusExceptionMap.put(BadDataException.class, Status.BadData.def);
        statusExceptionMap.put(BusyException.class, Status.Busy.def);
        statusExceptionMap.put(LogicException.class, Status.Logic.def);
        statusExceptionMap.put(PermissionException.class, Status.Permission.def);
        statusExceptionMap.put(ThirdException.class, Status.Third.def);

        statusExceptionMap.put(HandleException.class, Status.Handle.def);
        statusExceptionMap.put(SoaException.class, Status.Soa.def);
        statusExceptionMap.put(ServerException.class, Status.Server.def);
        return statusExceptionMap;
    }

    private static Map<Integer, Class<? extends CustomException>> createStatusIntExceptionMap() {
        Map<StatusCode, Class<? extends CustomException>> map = createStatusExceptionMap();
        Map<Integer, Class<? extends CustomException>> statusIntExceptionMap = new ConcurrentHashMap<>();
        for (Map.Entry<StatusCode, Class<? extends CustomException>> entry : map.entrySet()) {
            // Keys by the int code so simpleAssertByStatus can look up a computed value without
            // needing a StatusCode instance.
            statusIntExceptionMap.put(entry.getKey().code(), entry.getValue());
        }
        return statusIntExceptionMap;
    }

    private static Map<StatusCode, Class<? extends CustomException>> createStatusExceptionMap() {
        Map<StatusCode, Class<? extends CustomException>> statusExceptionMap = new ConcurrentHashMap<>();
        Map<Class<? extends CustomException>, StatusCode> map = createExceptionStatusMap();
        for (Map.Entry<Class<? extends CustomException>, StatusCode> entry : map.entrySet()) {
            statusExceptionMap.put(entry.getValue(), entry.getKey());
        }
        return statusExceptionMap;
    }


    /**
     * Rejects a status whose code lies outside the class's block: with a class default of D, codes
     * D through D + baseStatusCode - 1 pass and D + baseStatusCode fails. clazz must be one of the
     * mapped classes, otherwise defStatusCode is null and the subtraction throws
     * NullPointerException.
     */
    public static void assertStatusSupport(StatusCode statusCode, Class<? extends CustomException> clazz) {
        StatusCode defStatusCode = cacheExceptionStatusMap.get(clazz);
        int subCode = statusCode.code() - defStatusCode.code();
        boolean right = JudgeUtil.match(subCode >= 0 && subCode < baseStatusCode, Require.isTrue);
        if (!right) {
            throw new UnsupportedException("致命错误状态类型%s和异常%s对不上,所以不支持", statusCode.code(), clazz);
        }
    }


    //<editor-fold desc="BadReq">
    //================ BadReq error! ==============

    public static void assertAllNoBadReq(StatusCode status, Require require, String message, Object... toAsserts) {
        // Stops at the first element that fails require and throws with the whole array as format
        // params; an empty array passes.
        boolean right = true;
        for (Object toAssert : toAsserts) {
            right &= JudgeUtil.match(toAssert, require);
            if (!right) {
                throw new BadReqException(status, message, toAsserts);
            }
        }
    }

    /**
     * 值区间校验
     *
     * @param toAssert 参数
     * @param min      下限
     * @param max      上限
     * @param message  说明
     * @param <T>      帮助类型推断
     */
    public static <T> void assertBetween(Comparable<T> toAssert, Comparable<T> min, Comparable<T> max, String message) {
        // The range test itself is done by JudgeUtil; the error text describes the interval as
        // including min and excluding max.
        boolean right = JudgeUtil.match(toAssert, Require.between, min, max);
        if (!right) {
            throw new BadReqException("%s:%s值域应该为[%s,%s)", message, toAssert, min, max);
        }
    }

    public static <T> void assertValueIn(Object toAssert, String message, Object... params) {
        // A null params array is treated as a programming error and reported as
        // UnsupportedException rather than as a bad request.
        if (params == null) {
            throw new UnsupportedException("不能没有params参数", message);
        }
        for (Object param : params) {
            // Each candidate's equals is called with toAssert, so toAssert may be null but the
            // candidates may not; an empty params array always ends in BadReqException with
            // illParam.
            if (param.equals(toAssert)) {
                return;
            }
        }
        throw new BadReqException(Status.BadReq.illParam, message, params);
    }

    /**
     * 是否全部存在
     *
     * @param toAssert 参数
     * @param message  说明
     * @return true:全有
     */
    public static boolean assertSameStatus(String message, Object... toAssert) {
        // Calling with no values at all is rejected as unsupported use.
        assertSupport(toAssert != null && toAssert.length > 0, "不能不传参需要立即修改代码");
        boolean full = true;
        boolean empty = true;
        for (Object object : toAssert) {
            // full stays true only if every value is non-null, and empty only if every value is
            // null. For (a, null) both become false and the next check throws; (a, b) returns true
            // and (null, null) returns false.
            full &= object != null;
            empty &= object == null;
        }

        // This overload also runs assertStatusSupport, even when the condition holds.
        assertNoBadReq(full || empty, Status.BadReq.illParam, message);
        return full;
    }

    public static void assertAllNotNull(StatusCode status, String message, Object... toAsserts) {
        assertAllNoBadReq(status, Require.notNull, message, toAsserts);
    }


    public static void assertAnyNotNull(StatusCode status, String message, Object... toAsserts) {
        assertAnyNoBadReq(status, Require.notNull, message, toAsserts);
    }

    public static void assertAnyNoBadReq(StatusCode status, Require require, String message, Object... toAsserts) {
        // Returns at the first element that satisfies require; an empty array, or one with no
        // match, throws BadReqException with the array as params.
        boolean right = false;
        for (Object toAssert : toAsserts) {
            right |= JudgeUtil.match(toAssert, require);
            if (right) {
                return;
            }
        }
        throw new BadReqException(status, message, toAsserts);
    }

    /**
     * The supplier is invoked only on failure, so the message is built only when needed; unlike
     * the String overload, this one makes no status-range check.
     */
    public static void assertNoBadReq(boolean explain, StatusCode status, Supplier<String> supplier) {
        if (!explain) {
            throw new BadReqException(status, supplier.get());
        }
    }

    public static void assertNoBadReq(boolean explain, StatusCode status, String message, Object... params) {
        // Runs before the condition test, so a status outside the BadReq block throws
        // UnsupportedException even when explain is true.
        assertStatusSupport(status, BadReqException.class);
        if (!explain) {
            throw new BadReqException(status, message, params);
        }
    }

    public static void assertNotNull(Object obj, String message, Object... params) {
        assertNoBadReq(obj, Require.notNull, message, params);
    }

    public static void assertNotEmpty(Object obj, String message, Object... params) {
        assertNoBadReq(obj, Require.notEmpty, message, params);
    }

    /**
     * 校验集合不能为null 及格式化参数均不能为null
     *
     * @param coll
     * @param message
     * @param params
     */
    public static <T> void assertNotEmpty(Collection<T> coll, String message, Object... params) {
        assertNoBadReq(coll, Require.notEmpty, message, params);
        // After the collection passes, every format parameter must also be non-null; a null one is
        // reported through the notNull branch with illParam.
        for (Object object : params) {
            assertNoBadReq(object, Require.notNull, message, params);
        }
    }

    public static void assertNoBadReq(Object obj, Require require, String message, Object... params) {
        String messagePrefix;
        StatusCode status;
        // Picks the message prefix and status by requirement: notEmpty maps to noReq, notNull to
        // illParam, and every other requirement to noReq with no prefix.
        switch (require) {
            case notEmpty:
                messagePrefix = "数据不能没有内容:";
                status = Status.BadReq.noReq;
                break;
            case notNull:
                messagePrefix = "不能没有数据:";
                status = Status.BadReq.illParam;
                break;

            default:
                messagePrefix = "";
                status = Status.BadReq.noReq;
        }
        // params serve twice: as extra operands for JudgeUtil.match and as format arguments for
        // the message.
        assertNoBadReq(JudgeUtil.match(obj, require, params), status, messagePrefix + message, params);
    }

    /**
     * 开关状态校验
     *
     * @param explain
     * @param message 第一个占位符:是当前开关状态 . 第二个占位符是当前想要的状态
     * @param <T>
     */
    public static <T> void assertSwitchStatus(boolean explain, String message, Object... params) {
        if (!explain) {
            throw new BadReqException(Status.BadReq.conflictSwitchStatus, message, params);
        }
    }

    /**
     * 有没有相应参数请求
     *
     * @param object
     * @param message
     * @param params
     */
    public static void haveParams(Object object, String message, Object... params) {
        // A null request object is reported as BadReq noReq.
        assertNoBadReq(object != null, Status.BadReq.noReq, message, params);
    }

    /**
     * 参数校验
     *
     * @param explain
     * @param message
     * @param params
     */
    public static void validateParams(boolean explain, String message, Object... params) {
        assertNoBadReq(explain, Status.BadReq.illParam, message, params);
    }


    public static void assertPermission(boolean explain, StatusCode status, String message, Object... params) {
        // The status must lie in the Permission block; this is checked before the condition, so a
        // mismatched code fails even when explain is true.
        assertStatusSupport(status, PermissionException.class);
        if (!explain) {
            throw new PermissionException(status, message, params);
        }
    }

    public static void assertPermission(boolean explain, StatusCode status, String message, Consumer<CustomException> exceptHandle, Object... params) {
        // The handler is null-checked up front, even when explain is true.
        assertMethodRequire(exceptHandle, "exceptHandle");
        assertStatusSupport(status, PermissionException.class);
        if (!explain) {
            PermissionException except = new PermissionException(status, message, params);
            // The handler sees the exception before it is thrown; anything the handler throws is
            // logged and dropped, so the caller always receives this PermissionException.
            try {
                exceptHandle.accept(except);
            } catch (Throwable e) {
                logger.error("在出现错误的时候再此出错", e);
            }
            throw except;
        }
    }


    public static void assertStoreSuccess(boolean explain, String message, Object... params) {
        // Takes no status code, so no range check is made; the exception type alone determines the
        // failure kind.
        if (!explain) {
            throw new HandleStoreException(message, params);
        }
    }


    /**
     * get数据应该得到,否则抛出此异常
     *
     * @param explain get结果
     * @param message 说明
     */
    public static void assertGetHaveData(boolean explain, String message, Object... params) {
        if (!explain) {
            throw new BadReqGetNoDataException(message, params);
        }
    }

    public static void assertDelHaveData(boolean explain, String message, Object... params) {
        if (!explain) {
            throw new BadReqDelNoDataException(message, params);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Busy">

    public static void assertNotFatal(boolean explain, String message, Object... params) {
        // Uses BusyException without an explicit status; the overload below lets the caller choose
        // a busy code, which is not range-checked.
        if (!explain) {
            throw new BusyException(message, params);
        }
    }

    public static void assertNotFatal(boolean explain, StatusCode busyCode, String message, Object... params) {
        if (!explain) {
            throw new BusyException(busyCode, message, params);
        }
    }

    //</editor-fold>

    //<editor-fold desc="Server">

    /**
     * ex:应该出现问题,但是却没有出现问题的由一些副作用间接控制的逻辑编码编写错误
     *
     * @param explain 为false时抛出
     * @param message 错误信息
     */
    public static void assertNotFatalBug(boolean explain, String message, Object... params) {
        // The prefix is added before the test, so message is rewritten on every call; params still
        // fill its placeholders.
        message = "碰到这个问题请立即修改程序," + message;
        if (!explain) {
            throw new ServerException(Status.Server.fatalBug, message, params);
        }
    }

    public static void assertNotFatalDataConfig(boolean explain, StatusCode serverCode, String message, Object... params) {
        // Checks that the code is under dataConfig before looking at explain; a wrong code raises
        // a fatalBug ServerException with the caller's message passed as the format argument.
        assertNotFatalBug(serverCode.subOf(Status.Server.dataConfig), "serverCode必须是dataConfig下面子状态码", message);

        if (!explain) {
            throw new ServerException(serverCode, message, params);
        }
    }

    public static void assertNotFatalProgramConfig(boolean explain, StatusCode serverCode, String message, Object... params) {
        // Same guard as above, but for programConfig sub-codes.
        assertNotFatalBug(serverCode.subOf(Status.Server.programConfig), "serverCode必须是programConfig下面子状态码", message);

        if (!explain) {
            throw new ServerException(serverCode, message, params);
        }
    }


    //</editor-fold>

    //<editor-fold desc="Unsupported">


    public static void assertSupport(boolean explain, String message, Object... params) {
        if (!explain) {
            throw new UnsupportedException(message, params);
        }
    }

    public static void assertMethodRequire(Object param, String paramName) {
        // A null param raises UnsupportedException naming paramName.
        assertSupport(param != null, "此方法必须传入:[%s]参数", paramName);
    }

    public static void assertParamsRequire() {

    }

    //</editor-fold>

    //<editor-fold desc="BadData">

    public static void assertMapDataComplete(boolean explain, String message, Object... params) {
        if (!explain) {
            // Each BadData check fixes its own sub-status: noMapKeyData here, with DataIncomplete
            // and missRequireFieldData below.
            throw new BadDataException(Status.BadData.noMapKeyData, message, params);
        }
    }

    public static void assertDataComplete(boolean explain, String message, Object... params) {
        if (!explain) {
            throw new BadDataException(Status.BadData.DataIncomplete, message, params);
        }
    }

    public static void assertDataMissFieldRequire(boolean explain, String message, Object... params) {
        if (!explain) {
            throw new BadDataException(Status.BadData.missRequireFieldData, message, params);
        }
    }

    //</editor-fold>

    //<editor-fold desc="通用处理">

    public static <E extends CustomException> void assertNormal(boolean explain, Supplier<E> exceptionSupplier) {
        // The supplier is null-checked on every call but only invoked when explain is false, so
        // the exception is created only on failure.
        assertMethodRequire(exceptionSupplier, "exceptionSupplier");
        if (!explain) {
            throw exceptionSupplier.get();
        }
    }

    public static <E extends CustomException> void assertNormal(boolean explain, Function<String, E> exceptionSupplier, String message, Object... params) throws E {
        assertMethodRequire(exceptionSupplier, "exceptionSupplier");
        if (!explain) {
            // Formats with CustomException.format first so the factory receives a finished
            // message.
            String messageFinal = CustomException.format(message, params);
            throw exceptionSupplier.apply(messageFinal);
        }
    }

    /**
     * 检查object不为null,否则只会抛出ServerException.fatalBug
     *
     * @param object  返回非null
     * @param message 错误信息
     * @param params  格式化参数
     * @return object
     */
    public static <O> O requireNonNullAsFatal(O object, String message, Object... params) {
        // Always reported as a fatalBug ServerException, whatever the message.
        simpleAssertByStatus(object != null, Status.Server.fatalBug, message, params);
        return object;
    }

    /**
     * 检查object不为null,否则只会抛出BadReq状态的异常
     *
     * @param object  返回非null
     * @param badreq  只能是badreq的子类的状态
     * @param message 错误信息
     * @param params  格式化参数
     * @return object
     */
    public static <O> O requireNonNullAsBadReq(O object, StatusCode badreq, String message, Object... params) {
        // Checks that the given code is a BadReq sub-status before the null check, so misuse is
        // reported as fatalBug even when object is non-null.
        assertNotFatalBug(badreq.subOf(Status.BadReq.def), "badreq必须是BadReq下面子状态码", message);
        simpleAssertByStatus(object != null, badreq, message, params);
        return object;
    }

    /**
     * 检查object不为null,异常框架自动决定
     *
     * @param object  返回非null
     * @param status  所传状态码
     * @param message 错误信息
     * @param params  格式化参数
     * @return object
     */
    public static <O> O requireNonNull(O object, StatusCode status, String message, Object... params) {
        // Returns object for inline use; simpleAssertByStatus chooses the exception class from
        // status.
        simpleAssertByStatus(object != null, status, message, params);
        return object;
    }


    public static void simpleAssertByStatus(boolean explain, StatusCode status, String message, Object... params) {
        if (explain) {
            return;
        }
        // Rounds the code down to a multiple of baseStatusCode to find its family's default code.
        // For example, if baseStatusCode were 100, code 1234 would give 1234 - 34 = 1200. The
        // lookup finds a class only when that value equals a registered default code.
        int superCode = status.code() - (status.code() % baseStatusCode);
        Class<? extends CustomException> customExceptionClass = cacheStatusIntExceptionMap.get(superCode);
        // Compares Class references exactly, so only the nine registered classes are constructed;
        // each one receives the original, unrounded status.
        if (BadReqException.class == customExceptionClass) {
            throw new BadReqException(status, message, params);
        } else if (BadDataException.class == customExceptionClass) {
            throw new BadDataException(status, message, params);
        } else if (BusyException.class == customExceptionClass) {
            throw new BusyException(status, message, params);
        } else if (LogicException.class == customExceptionClass) {
            throw new LogicException(status, message, params);
        } else if (PermissionException.class == customExceptionClass) {
            throw new PermissionException(status, message, params);
        } else if (ThirdException.class == customExceptionClass) {
            throw new ThirdException(status, message, params);
        } else if (HandleException.class == customExceptionClass) {
            throw new HandleException(status, message, params);
        } else if (SoaException.class == customExceptionClass) {
            throw new SoaException(status, message, params);
        } else if (ServerException.class == customExceptionClass) {
            throw new ServerException(status, message, params);
        }
        // Reached for an unknown base, where the class is null.
        throw new UnsupportedException(customExceptionClass + ",statusCode:" + status.code() + message, params);
    }

    private static String format(String message, Object... paramsMsg) {
        try {
            return String.format(message, paramsMsg);
        } catch (Throwable e) {
            return "出现严重问题需要检查format:[" + message + "],和参数表:" + Arrays.toString(paramsMsg);
        }
    }


    /**
     * Works like the Function overload of assertNormal, but errorHandle is not null-checked, so a
     * null handler fails only when explain is false.
     */
    public static <E extends CustomException> void handleCustomException(boolean explain, Function<String, E> errorHandle, String message, Object... params) throws E {
        if (!explain) {
            String messageFinal = CustomException.format(message, params);
            throw errorHandle.apply(messageFinal);
        }
    }

    //</editor-fold>

}
