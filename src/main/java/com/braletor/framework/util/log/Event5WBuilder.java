package com.braletor.framework.util.log;

import com.braletor.framework.core.exception.BusyException;
import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.util.asserts.AssertUtil;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.MissingFormatArgumentException;

/**
 * Description: Event5WBuilder.java 事件5W1H的日志创建类
 */
public class Event5WBuilder {

    //分割符
    private static final String[] skips = new String[]{"#:", "\\|"};

    //主版本号
    private static final String eventVersion = "v31";

    //主版本号
    private static final String todoVersion = "v31";


    /**
     * Both templates get the same eleven arguments in the same order from create; the to-do
     * template only arranges who, when, where and what differently. Index 5 is the level, 6 the
     * type, 9 the elapsed time and 10 the print count.
     */
    private static final String eventPattern = String.format("需要关注事件" + eventVersion
            + "#:{6}-event({5}),时间#:{0},地点#:{1},谁#:{2},事情#:{3},方式#:{7},原因#:{4},结果#:{8},time#:{9},print#{10}", eventVersion);

    private static final String todoPattern = String.format("待处理工作" + todoVersion
            + "#:{6}-todo({5}),需要#:{2},在#:{0},去#:{1},执行#:{3},方式#:{7},原因#:{4},结果#:{8},time#:{9},print#{10}", todoVersion);

    private String patternTemplate;

    //五个W 一个H
    //when  时间
    //who   人
    //what  事情
    //where 地点
    //why   原因
    //how   方式

    //存在的事件的类型
    //例如工单  事件  流程状态  事件  定时器
    private Object type;

    /**
     * Shared placeholder that prints for any part never set; it takes no arguments.
     */
    private static final AsyncString emptyAsyncString = new AsyncString("无");

    //重要的级别
    private int level;

    //创建的时间
    private long createDate;

    //第几次打印
    private int printTime;

    //作为事件 作为工作
    //发生的时间
    private AsyncString when = emptyAsyncString;

    //发生的人
    private AsyncString who = emptyAsyncString;

    //发生的事
    private AsyncString what = emptyAsyncString;

    //发生的地点
    private AsyncString where = emptyAsyncString;

    //为什么发生
    //或者发生后想要的结果
    private AsyncString why = emptyAsyncString;

    //用什么方式 能实现why的结果
    private AsyncString how = emptyAsyncString;

    //发生后的结果
    //就算是待处理工作 也是有结果的 结果就是最终这个待处理是不是成功了
    private AsyncString result = emptyAsyncString;

    private Event5WBuilder returnThis() {
        return this;
    }

    /**
     * Only 1 to 5 pass, so level(0) or level(6) fails the assertion before the field changes.
     */
    public Event5WBuilder level(int level) {
        AssertUtil.assertSupport(level > 0 && level <= 5, "级别必须为1,2,3,4,5中的一个");
        this.level = level;
        return returnThis();
    }

    public Event5WBuilder important() {
        return level(5);
    }

    /**
     * Uses an empty string as the type, which passes build's non-null check and prints nothing in
     * the type slot.
     */
    public static Event5WBuilder todo(int level) {
        return todo(level, "");
    }

    public static Event5WBuilder todo(int level, Object type) {
        Event5WBuilder temp = Event5WBuilder.build(type).level(level);
        temp.patternTemplate = todoPattern;
        return temp;
    }

    public static Event5WBuilder event(int level) {
        return event(level, "");
    }

    public static Event5WBuilder event(int level, Object type) {
        Event5WBuilder temp = Event5WBuilder.build(type).level(level);
        temp.patternTemplate = eventPattern;
        return temp;
    }

    /**
     * Starts the elapsed-time clock and sets the print counter to 0, for every builder made by the
     * factories.
     */
    private static Event5WBuilder build(Object type) {
        AssertUtil.assertSupport(type != null, "类型不能为空");
        Event5WBuilder temp = new Event5WBuilder();
        temp.createDate = System.currentTimeMillis();
        temp.printTime = 0;
        temp.type = type;
        return temp;
    }

    /**
     * Each part setter replaces any earlier value. The template is checked now but formatted only
     * in create.
     */
    public Event5WBuilder what(String string, Object... params) {
        this.what = createAsync(string, params);
        return returnThis();
    }

    public Event5WBuilder where(String string, Object... params) {
        this.where = createAsync(string, params);
        return returnThis();
    }

    public Event5WBuilder when(String string, Object... params) {
        this.when = createAsync(string, params);
        return returnThis();
    }

    public Event5WBuilder who(String string, Object... params) {
        this.who = createAsync(string, params);
        return returnThis();
    }

    public Event5WBuilder why(String string, Object... params) {
        this.why = createAsync(string, params);
        return returnThis();
    }

    public Event5WBuilder how(String string, Object... params) {
        this.how = createAsync(string, params);
        return returnThis();
    }

    public Event5WBuilder result(String string, Object... params) {
        this.result = createAsync(string, params);
        return returnThis();
    }

    public String levelMsg() {
        return String.valueOf(level);
    }

    public String typeMsg() {
        return String.valueOf(type);
    }

    public Event5WBuilder oneLine() {
        return this;
    }

    public String create() {
        return create(false);
    }

    /**
     * Time is measured from build, not from the previous create. For a builder printed at 40 ms
     * and again at 90 ms, the lines show 40ms then 90ms, with print counts 1 then 2.
     */
    public String create(boolean oneLine) {
        String time = System.currentTimeMillis() - createDate + "ms";
        String msg = MessageFormat.format(patternTemplate,
                when.call(), where.call(), who.call(), what.call(), why.call(),
                levelMsg(), typeMsg(), how.call(), result.call(), time, ++printTime);
        return msg;
    }

    /**
     * Any toString call, including one made by a logger, runs create and advances the print
     * counter.
     */
    @Override
    public String toString() {
        return create();
    }

    private AsyncString createAsync(String string, Object[] params) {
        return new AsyncString(string, params);
    }

    /**
     * Holds a format template and its arguments. Formatting waits until call, so the arguments'
     * state at that moment is what gets printed.
     */
    static class AsyncString {
        private String string;
        private Object[] params;

        public String getString() {
            return string;
        }

        public void setString(String string) {
            this.string = string;
        }

        public Object[] getParams() {
            return params;
        }

        public void setParams(Object[] params) {
            this.params = params;
        }

        public AsyncString(String string, Object... params) {
            AssertUtil.assertSupport(string != null, "内容不允许为空");
            for (String skip : skips) {
                // The separators are regular expressions, hence the escaped pipe; any occurrence
                // makes the lengths before and after removal differ.
                AssertUtil.assertSupport(string.length() == string.replaceAll(skip, "").length(), "提示:[%s]语中不允许出现:[%s]", string, skip);
            }
            try {
                // A dry run with one null per argument. It throws when the template needs more
                // arguments than were given or is malformed, and ignores extra arguments. So
                // "%s-%s" with one argument fails here; because nulls format under any conversion,
                // a %d given a string still passes.
                String.format(string, new String[params.length]);
            } catch (Throwable e) {
                throw new ServerException(e, String.format("出现严重问题需要检查format:[%s],和参数表个数:[%s]是否匹配", string, params.length));
            }
            this.string = string;
            this.params = params;
        }

        /**
         * Formats with the stored arguments, then strips any #: or | that argument values brought
         * in, so a value "a|b" prints as "ab".
         */
        public String call() {
            try {
                String value = String.format(string, params);
                for (String skip : skips) {
                    value = value.replaceAll(skip, "");
                }
                return value;
            } catch (MissingFormatArgumentException e) {
                throw new BusyException(e, "字符串格式化异常 string:%s,params:%s", string, Arrays.toString(params));
            }

        }
    }
}
