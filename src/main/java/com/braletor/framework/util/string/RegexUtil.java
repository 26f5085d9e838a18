/*
 * Regex helpers built on java.util.regex. They cover first-match group extraction, repeated point
 * matching that splits text into items and separators, URL and XML value extraction, MD5 format
 * checks, and filling ${key!default} placeholders. Patterns are compiled on every call, and most
 * lookups return null when nothing matches. getMatchPoints feeds getSplitItemPoint, which cuts the
 * input at each point; splitByPointEachHandle then passes those pieces to the handler and
 * reassembles them.
 */
package com.braletor.framework.util.string;

import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.string.bean.SplitItemPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class RegexUtil {
    /**
     * 尝试进行第一个正则匹配,并返回匹配的内容
     * @param regex
     * @param input
     * @return
     */
    public static String getMatch(String regex,String input) {
        AssertUtil.assertMethodRequire(regex, "regex");
        // Unlike the int... overload, which asserts input, this overload answers null for a null
        // input.
        if (input == null) {
            return null;
        }

        Pattern pattern = Pattern.compile(regex);
        Matcher match = pattern.matcher(input);

        // find looks for a match anywhere, so the regex need not cover the whole input; group() is
        // the full first match.
        if (match.find()) {
            return match.group();
        } else {
            return null;
        }
    }

    /**
     * 进行尽可能多的匹配,获取到的是匹配的间隔点
     * 使用小括号包围的内容会当为子表达式,进行匹配,而不是排除,这是需要注意的
     *
     * 通过匹配的子表达式会当为匹配的参考点,将原上下文分割成多个参考点的顺序列表
     * @param regex
     * @param input
     * @return
     */
    public static List<String> getMatchPoints(String regex,String input) {
        AssertUtil.assertMethodRequire(regex, "regex");
        // Wrapping the regex in a group makes group 1 the whole match. For example, \d+ on a1b22c
        // finds 1, then recurses on b22c and finds 22, then finds nothing in c, so the result is
        // [1, 22].
        String match = getMatch(String.format("(%s)", regex), input, 1);

        // An empty match ends the recursion just like no match does, so a pattern that can match
        // nothing cannot recurse forever.
        if (match != null && !match.isEmpty()) {
            input = StringUtils.substringAfter(input, match);

            List<String> subMatchs = getMatchPoints(regex,input);
            // Each level prepends its own match to the list from the deeper call, so points stay
            // in input order. The list is a mutable ArrayList, so add works.
            subMatchs.add(0, match);
            return subMatchs;
        } else {
            //没有匹配项了
            return new ArrayList<>();
        }
    }

    /**
     * 将正则匹配表达式中特定的字符替换成无意义的普通字符
     * @param match 需要转换的表达式
     * @return
     */
    public static String regexCharsAsNormal(String match) {
        //需要被转义的特殊正则字符
        String regexChars = "${}()?*";
        // Only $ { } ( ) ? * are escaped by this overload.
        return regexCharsAsNormal(match, regexChars);
    }

    /**
     * 将正则匹配表达式中特定的字符替换成无意义的普通字符
     * @param match 需要转换的表达式
     * @param regexChars 需要被转义的特殊正则字符
     * @return
     */
    public static String regexCharsAsNormal(String match,String regexChars) {

        // Each listed character is prefixed with a backslash. For example, a(b) with () becomes
        // a\(b\).
        for (int i = 0; i < regexChars.length(); i++) {
            String regexChar = String.valueOf(regexChars.charAt(i));
            match = match.replace(regexChar, "\\" + regexChar);
        }

        return match;
    }

    @Deprecated
    public static String splitByPointEachHande(String pointRegex, String input, Function<String, String> handler) {
        // Delegates unchanged to splitByPointEachHandle.
        return splitByPointEachHandle(pointRegex, input, handler);
    }

    /**
     * 将输入的内容按照匹配结果为指定的分割点分组,并交给指定的方法进行转换后再拼装成字符串
     * @param pointRegex 分割点的正则表达式
     * @param input 需要进行转换的内容
     * @param handler 转换处理,参数是原内容,返回修正后的内容
     * @return
     */
    public static String splitByPointEachHandle(String pointRegex, String input, Function<String, String> handler) {
        AssertUtil.assertMethodRequire(pointRegex, "pointRegex");
        AssertUtil.assertMethodRequire(input, "input");
        AssertUtil.assertMethodRequire(handler, "handler");

        // The split is done once, and both the handler pass and the reassembly work on this
        // SplitItemPoint.
        SplitItemPoint items = getSplitItemPoint(pointRegex, input);

        items.foreach(handler);

        return items.assem();
    }

    /**
     * 获得一个分割项和分割点的实体对象
     * @param pointRegex
     * @param input
     * @return
     */
    public static SplitItemPoint getSplitItemPoint(String pointRegex, String input) {
        //获取点
        List<String> points = RegexUtil.getMatchPoints(pointRegex, input);

        //获取实体项
        List<String> items = new ArrayList<>();
        // Items are the texts before each point, plus the final remainder, so there is always one
        // more item than points. For a1b22c with points [1, 22], the items are a, b and c.
        for (String point : points) {
            // indexOf finds the first literal occurrence, the same one substringAfter used in
            // getMatchPoints, so both walks stay aligned.
            int offset = input.indexOf(point);
            String item = input.substring(0, offset);
            items.add(item);
            input = StringUtils.substringAfter(input, point);
        }
        items.add(input);

        return new SplitItemPoint(items, points);
    }

    /**
     * 尝试进行第一个正则匹配,并返回匹配的内容所有的组匹配内容
     * @param regex
     * @param input
     * @return
     */
    public static Optional<List<String>> getMatchItems(String regex, String input) {
        // Group 0 is skipped, so the items are groups 1 to groupCount. For example, (\w+)=(\d+) on
        // a=1 gives [a, 1]; a group that took no part gives null in its slot.
        Pattern pattern = Pattern.compile(regex);
        Matcher match = pattern.matcher(input);
        List<String> items = null;
        if (match.find()) {
            int count = match.groupCount();
            items = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                items.add(match.group(i + 1));
            }
            return Optional.of(items);
        } else {
            return Optional.empty();
        }
    }

    /**
     * 尝试进行第一个正则匹配,并返回匹配的某组索引对应的内容,
     * 当正则中没有patternIndex对应的分组时,将会抛错
     * @param regex
     * @param input
     * @param patternIndex
     * @return
     */
    public static String getMatch(String regex, String input, int patternIndex) {
        // Null when nothing matches, otherwise the single requested group.
        String[] results = getMatch(regex, input,new int[]{patternIndex});
        if (results == null) {
            return null;
        }
        return results[0];
    }

    /**
     * 尝试进行第一个正则匹配,并返回匹配的某组索引对应的内容,
     * 当正则中没有patternIndex对应的分组时,将会抛错
     * 很多时候正则的分组索引是需要变动的,所以写入的时候需要注意,使用常量模块配置正则分组
     * @param regex
     * @param input
     * @param patternIndexs
     * @return
     */
    public static String[] getMatch(String regex, String input,int... patternIndexs) {
        AssertUtil.assertMethodRequire(regex, "regex");
        AssertUtil.assertMethodRequire(input,"input");

        Pattern pattern = Pattern.compile(regex);
        Matcher match = pattern.matcher(input);
        // Only the first match is used.
        if (match.find()) {
            String[] results = new String[patternIndexs.length];

            for (int i = 0; i < results.length; i++) {
                // Each index is checked before group is read. An index above groupCount or below 0
                // fails the assertion with Status.Busy.fatalBug. Index 0 is allowed and returns
                // the whole match.
                AssertUtil.simpleAssertByStatus(match.groupCount() >= patternIndexs[i], Status.Busy.fatalBug,
                        "正则[%s]中没有索引为[%s]的匹配组,需要马上修改代码", regex, patternIndexs[i]);
                AssertUtil.simpleAssertByStatus(0 <= patternIndexs[i], Status.Busy.fatalBug, "查询的组索引不能小于0");

                // A group that took no part in the match leaves null in this slot.
                results[i] = match.group(patternIndexs[i]);
            }

            return results;
        } else {
            return null;
        }

    }

    /**
     * For a URL whose authority is host:8080, getUrlDomainWithPort gives host:8080 and this
     * returns host. A null from the lookup stays null through substringBefore.
     */
    public static String getUrlDomain(String url) {
        String domain = getUrlDomainWithPort(url);
        return StringUtils.substringBefore(domain, ":");
    }

    public static String getUrlDomainWithPort(String url) {
        // The + after // lets extra slashes follow the scheme. Group 1 is everything up to the
        // next /, port included.
        return RegexUtil.getMatch("https?://+([^/]*)", url, 1);
    }


    public static String getUrlHost(String url) {
        // Unlike the domain lookup, group 1 keeps the scheme and slashes as well as the authority,
        // up to the first / of the path.
        String host = getMatch("(http[s]{0,1}://+[^/]*)", url, 1);
        return host;
    }

    public static String getUrlNamespace(String url) {
        // Group 1 is everything from the first / after the authority, query included. A URL with
        // no path gives an empty string, not null.
        String namespace = getMatch("http[s]{0,1}://[^/]*(.*)", url, 1);
        return namespace;
    }

    public static String getUrlParams(String url, String name) {
        // Takes the value after ?name= or &name= up to the next &. [^&]+ needs at least one
        // character, so an empty value cannot match at that position.
        String value = getMatch(String.format("[\\?&]%s=([^&]+)", name), url, 1);
        return value;
    }

    public static String xmlRegexNodeValue(String nodeName,String xml) {
        // For <n><![CDATA[abc]]></n> group 1 is abc: the text inside brackets followed by a second
        // ] before the closing tag. Because . does not cross line breaks, content spanning lines
        // does not match.
        String regex = String.format("<%s>.*\\[(.*)\\].*\\].*</%s>", nodeName,nodeName);
        String value = getMatch(regex, xml, 1);
        return value;
    }

    /**
     * 专门验证md5的方法
     * @return
     */
    public static boolean md5Match(String md5,boolean long32or16,boolean charLower) {
        // For example, true, true builds ^[0-9a-f]{32}$. The anchors force the whole string to
        // match, and case is strict: lowercase hex fails when charLower is false. A null md5 gives
        // false, since getMatch returns null for null input.
        String regex = String.format("^[0-9%s]{%s}$", charLower ? "a-f":"A-F", long32or16 ? 32 : 16);
        return getMatch(regex, md5) != null;
    }

    /**
     * 将map填入到文本中 <br/>
     * 当替换的内容如果是Supplier,则会在真正替换值的时候进行换算变成要显示的值<br/>
     * 对占位符说明参考 applyPlaceholder(String resource, Map<String, Object> params,Function<String, String> defaultValueFunction) <br/>
     * @param input
     * @param params
     * @return
     * @see #applyPlaceholder(String, Map, Function)
     */
    public static String applyPlaceholder(String input, Map<String, Object> params) {
        // The default is a single space, used for keys that have neither a params value nor an
        // inline default.
        return applyPlaceholder(input, params, " ");
    }

    public static Optional<int[]> getFromToIndex(String searchChar,String input) {


        // Gives the [start, end) span of the first literal occurrence. StringUtils.indexOf returns
        // -1 for a null input or search string, which gives an empty result.
        int fromIndex = org.apache.commons.lang3.StringUtils.indexOf(input, searchChar);

        if (fromIndex >= 0) {
            return Optional.of(new int[]{fromIndex, fromIndex+searchChar.length()});
        }

        return Optional.empty();
    }

    /**
     * 将map填入到文本中 <br/>
     * 当替换的内容如果是Supplier,则会在真正替换值的时候进行换算变成要显示的值<br/>
     * 注意:<br/>
     * ${key!default} <br/>
     * key为参数名,default为默认值(可省略),当params中没有key对应的值时使用默认值 <br/>
     * @param input
     * @param params
     * @return
     * @see #applyPlaceholder(String, Map, Function)
     */
    public static String applyPlaceholder(String input, Map<String, Object> params, String defaultValue) {
        // Every missing key gets the same fixed default. A null defaultValue makes the non-null
        // check in the main overload fail once a key is missing.
        return applyPlaceholder(input, params, (name) -> defaultValue);
    }

    /**
     * 将map填入到文本中 <br/>
     * 注意:<br/>
     * ${key!default} <br/>
     * key为参数名,default为默认值(可省略),当params中没有key对应的值时使用默认值 <br/>
     * @param input
     * @param params
     * @param defaultValueFunction 通过回调key,返回默认值,当无法获取对应的值的时候退回使用默认值
     * @return
     */
    public static String applyPlaceholder(String input, Map<String, Object> params, Function<String,String> defaultValueFunction) {
        AssertUtil.assertMethodRequire(defaultValueFunction, "defaultValueFunction");
        AssertUtil.assertMethodRequire(params, "params");
        AssertUtil.assertMethodRequire(input, "input");

        //正则,配套字符判断
        //前置加入防止前置是${}导致的无法使用
        input = " " + input;

        // Group 1 is the key, made of letters and digits only. Group 2 is the optional ! plus a
        // default that cannot contain !, ^ or }. For example, ${name!guest} gives name and !guest.
        String regex = "\\$\\{([a-zA-Z0-9]+)(\\![^\\!^\\}]*)?\\}";
        Pattern pattern = Pattern.compile(regex);

        boolean tryMatch = false;
        // Each pass builds a fresh matcher on the updated input and replaces one placeholder. A
        // value that itself contains a placeholder is expanded on a later pass.
        do {
            tryMatch = false;
            Matcher match = pattern.matcher(input);

            // find(1) resets the matcher and searches from index 1. Index 0 is the added space, so
            // this finds the same placeholder that replaceFirst later replaces.
            if (match.find() && match.find(1)) {
                String name = match.group(1);

                String def = null;

                if (match.group(2) != null) {
                    String defMatch = match.group(2);

                    // A present group 2 always starts with !, so ${a!} gives an empty default.
                    // That empty string is not null, so the defaultValueFunction fallback is not
                    // used for it.
                    if (defMatch.length() > 0) {
                        def = defMatch.substring(1);
                    }
                }

                // The value is chosen in this order: the params value, then the inline default,
                // then defaultValueFunction(name). For example, with a missing from params, ${a!x}
                // gives x, while ${a} gives the function's result.
                Object val = Optional.ofNullable(params.get(name))
                        .orElse(def);

                val = Optional.ofNullable(val)
                        .orElseGet(() -> {
                            return defaultValueFunction.apply(name);
                        });

                // Fails with illParam only when all three sources give null.
                AssertUtil.assertNoBadReq(val != null, Status.BadReq.illParam, "defaultValueFunction不允许返回空");

                // A Supplier is evaluated only when its placeholder is reached, so one whose key
                // never appears is never called.
                if (val instanceof Supplier) {
                    val = ((Supplier) val).get();
                }


                // quoteReplacement keeps $ and \ in the value literal rather than reading them as
                // group references. Any other object goes in through String.valueOf.
                input = match.replaceFirst(Matcher.quoteReplacement(String.valueOf(val)));
                tryMatch = true;
            }

        } while (tryMatch);

        //检查是否还有没转换的占位符
        String exRegex = "\\$\\{.*\\}";
        // Any ${...} still left, such as a key with _ or - that the main regex rejects, raises
        // illPlaceHolder. The greedy .* reports everything from the first ${ to the last }.
        String errorPlaceHolder = RegexUtil.getMatch(exRegex, input);
        if (errorPlaceHolder != null) {
            throw new BadReqException(Status.BadReq.illPlaceHolder, "无法解析的占位符:[%s]", errorPlaceHolder)
                    .detail("placeHolder", errorPlaceHolder);
        }


        // Drops the leading space added before matching.
        return input.substring(1);
    }

}
