package com.braletor.framework.util.require.bean;

import com.braletor.framework.core.exception.standard.UnsupportedException;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.bean.VarUtil;
import com.braletor.framework.util.log.Event5WBuilder;
import com.braletor.framework.util.string.RegexUtil;
import com.braletor.framework.util.string.bean.SplitItemPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Collects format fragments whose ParamFieldPair arguments are resolved only when build() runs;
 * queryer and expression map are static and shared by all instances.
 */
public class MessageBuilder {

    private static Logger logger = LogManager.getLogger(MessageBuilder.class);

    private List<Append> appends = new ArrayList<>();
    //静态切换器
    private static volatile SwitchQueryer switchQueryer;

    private static volatile ConcurrentHashMap<String, ParamFieldPair> allFieldPairs; //放一些静态的模板对象给build用

    /**
     * Marks a pair's slot in appendString until the text's "%" is escaped and the slot becomes %s.
     */
    private static final String pairSlot = "\u0000";

    public static void init(SwitchQueryer switchQueryer, FieldFinderTraversal fieldFinderTraversal) {
        AssertUtil.assertMethodRequire(switchQueryer, "switchQueryer");
        AssertUtil.assertMethodRequire(fieldFinderTraversal, "fieldFinderTraversal");
        // Fast path without locking; the check is repeated inside the lock so two concurrent
        // callers cannot both store state.
        if (isInit()) {
            return;
        }

        synchronized (MessageBuilder.class) {
            if (!isInit()) {
                storeToStatic(switchQueryer, fieldFinderTraversal);
            } else {
                logger.error("MessageBuilder只需要被初始化一次");
            }
        }

    }

    /**
     * Initialisation is judged by switchQueryer alone, so storeToStatic must set it only after
     * allFieldPairs is fully built.
     */
    public static boolean isInit() {
        return switchQueryer != null;
    }

    private MessageBuilder() {
    }

    public static MessageBuilder create() {
        if (isInit()) {
            MessageBuilder messageBuilder = new MessageBuilder();
            return messageBuilder;
        } else {
            throw new UnsupportedException("MessageBuilder还没有被成功初始化");
        }
    }

    private static void storeToStatic(SwitchQueryer switchQueryer, FieldFinderTraversal fieldFinderTraversal) {
        ConcurrentHashMap<String, ParamFieldPair> pairs = new ConcurrentHashMap<>();
        ArrayList<ParamFieldPair> fieldPairs = new ArrayList<>(fieldFinderTraversal.traversal());
        fieldPairs.forEach(fieldPair -> {
            String expression = fieldPair.getExpression();
            AssertUtil.assertSupport(expression != null, "fieldFinderTraversal出现了expression为空的数据");
            // A duplicate expression aborts initialisation before any static state is stored.
            AssertUtil.assertSupport(pairs.get(expression) == null, "fieldFinderTraversal出现了多个expression:[%s]", expression);
            pairs.put(expression, fieldPair);
        });
        allFieldPairs = pairs;
        MessageBuilder.switchQueryer = switchQueryer;
    }

    /**
     * Each fragment's pairs are resolved in order and fed to String.format, so the number of %s in
     * a fragment must match its pair count.
     */
    public String build() {

        List<String> appendStrings = appends.stream().map(append -> {
            Object[] args = append.filedHolds.stream().map(filedHold -> {
                Queryer queryer = getQuery(switchQueryer, filedHold);
                return filedHold.execute(queryer);
            }).toArray();
            return String.format(append.string, args);
        }).collect(Collectors.toList());
        return String.join("", appendStrings);
    }

    public MessageBuilder append(String string, ParamFieldPair... delays) {
        Stream.of(delays).forEach(delay -> {
            AssertUtil.assertSupport(delay != null, "不允许写空参数");
            // Resolves the queryer now so a pair without one fails at append time rather than at
            // build time.
            getQuery(switchQueryer, delay);
        });

        appends.add(new Append(string, Arrays.asList(delays)));
        return this;
    }

    public MessageBuilder appendString(String template, Map<String, Object> params) {
        return appendString(template, RequireParams.create(params));
    }

    public MessageBuilder appendString(String template, RequireParams params) {
        logger.debug(Event5WBuilder.event(1, "appendString").what("尝试创建消息").how("使用参数 template:%s,params:%s", template, params));
        // Finds method-style placeholders such as ${name(key)}; the key is looked up in params
        // and, if absent, the literal key text is used as the argument.
        String funexp = RegexUtil.regexCharsAsNormal("${[0-9a-zA-Z.]*([0-9a-zA-Z.]*)}", "${}()");
        SplitItemPoint sip = RegexUtil.getSplitItemPoint(funexp, template);
        List<ParamFieldPair> delays = sip.getPoints().stream().map(point -> {
            String[] matchs = RegexUtil.getMatch("\\$\\{(.*)\\((.*)\\)\\}", point, 1, 2);
            String method = matchs[0];
            String paramStr = matchs[1];
            Object param = VarUtil.firstNotNull(params.get(paramStr), paramStr);
            FieldFinder fieldFinder = this.getFieldFinder(method);
            ParamFieldPair pair = new ParamFieldPair(method, () -> param, fieldFinder);
            return pair;
        }).collect(Collectors.toList());//此处只有方法型参数的pair

        //以下代码处理只是参数pair
        // build passes the whole text through String.format, so slots become %s only after the
        // text's own "%" is escaped.
        sip.setAllPoint(pairSlot);
        String temp = sip.assem();
        for(Map.Entry<String, Object> entry : params.getValues().entrySet()) {
            if(entry.getValue() instanceof ParamFieldPair) {
                String paramKey = entry.getKey();
                String explan = String.format("${%s}", paramKey);
                while(temp.contains(explan)) {
                    //如果存在则都当前位置插入pair
                    String beforeStr = StringUtils.substringBefore(temp, explan);
                    // The count of slots before the placeholder is the index to insert its pair at,
                    // e.g. two slots earlier means index 2, keeping arguments aligned with later
                    // slots.
                    int scount = StringUtils.countMatches(beforeStr, pairSlot);
                    delays.add(scount, (ParamFieldPair) entry.getValue());
                    temp = StringUtils.replaceOnce(temp, explan, pairSlot);
                }
            }
        }
        // Remaining ${key} placeholders with plain values are substituted directly as text.
        temp = RegexUtil.applyPlaceholder(temp, params.getValues()).replace("%", "%%").replace(pairSlot, "%s");
        return this.append(temp, delays.toArray(new ParamFieldPair[0]));
    }


    /**
     * Fails when no queryer exists for the pair's FieldFinder; the switchQueryer check covers use
     * before init.
     */
    private Queryer getQuery(SwitchQueryer switchQueryer, ParamFieldPair delay) {
        FieldFinder fieldFinder = delay.getFieldFinder();
        AssertUtil.assertSupport(switchQueryer != null, "没有%s对应的查询器", fieldFinder);
        Queryer queryer = switchQueryer.apply(fieldFinder);
        AssertUtil.assertSupport(queryer != null, "没有%s对应的查询器", fieldFinder);
        return queryer;
    }

    private FieldFinder getFieldFinder(String expression) {
        AssertUtil.assertMethodRequire(expression, "expression");
        AssertUtil.assertSupport(allFieldPairs != null, "在使用字符串模板功能在create的时候必须添加模板映射fieldFinderTraversal");
        ParamFieldPair pair = allFieldPairs.get(expression);
        AssertUtil.assertSupport(pair != null, "找不到:[%s]对应的延迟方法", expression);
        return pair.getFieldFinder();
    }

    public static class Append {
        private String string;
        private List<ParamFieldPair> filedHolds;

        public Append(String string, List<ParamFieldPair> filedHolds) {
            this.string = string;
            this.filedHolds = filedHolds;
        }
    }

}
