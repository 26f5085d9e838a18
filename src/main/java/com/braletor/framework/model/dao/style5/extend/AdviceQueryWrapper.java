/*
 * Helpers around MyBatis-Plus QueryWrapper: two open a nested AND or OR group and hand it back so
 * callers can keep adding conditions into it, and one renders a wrapper's WHERE text with its
 * bound values written in place of the placeholders.
 */
package com.braletor.framework.model.dao.style5.extend;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.util.date.DateUtil;
import com.braletor.framework.util.function.FinalUsefulBean;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

/**
 * @see QueryWrapper
 */
public class AdviceQueryWrapper {

    /**
     * and追加一个新的queryWrapper 好处是判断条件的拼接都是同一个逻辑.便于分析
     *
     * @param queryWrapper 原queryWrapper
     * @param <D>          查询实体类型
     * @return 新的queryWrapper
     */
    public static <D> QueryWrapper<D> createAndFromQueryWrapper(QueryWrapper<D> queryWrapper) {
        // The and call passes its new nested wrapper to the consumer, which captures it here;
        // conditions added to the returned wrapper later land inside that nested group.
        FinalUsefulBean<QueryWrapper<D>> finalUsefulBean = new FinalUsefulBean<>(null);
        queryWrapper.and(finalUsefulBean::set);
        return finalUsefulBean.get();
    }

    /**
     * or追加一个新的queryWrapper 好处是判断条件的拼接都是同一个逻辑.便于分析
     *
     * @param queryWrapper 原queryWrapper
     * @param <D>          查询实体类型
     * @return 新的queryWrapper
     */
    public static <D> QueryWrapper<D> createOrFromQueryWrapper(QueryWrapper<D> queryWrapper) {
        FinalUsefulBean<QueryWrapper<D>> finalUsefulBean = new FinalUsefulBean<>(null);
        queryWrapper.or(finalUsefulBean::set);
        return finalUsefulBean.get();
    }


    /**
     * 解析最终where sql
     *
     * @param queryWrapper QueryWrapper
     * @param <D>          实体类型
     * @return 实际where sql
     * @see QueryWrapper#getTargetSql()
     * @see QueryWrapper#getParamNameValuePairs()
     */
    public static <D> String parseQueryWrapperSql(QueryWrapper<D> queryWrapper) {
        String originWhere = queryWrapper.getTargetSql();
        String where = originWhere;
        // Values are ordered by key length, then by key, so numbered keys such as p1, p2, p10 line
        // up as p1, p2, p10 instead of p1, p10, p2, which keeps them in placeholder order.
        List<Object> params = queryWrapper.getParamNameValuePairs()
                .entrySet()
                .stream()
                .sorted(Comparator.comparing((Map.Entry<String, Object> entry) -> entry.getKey().length()).thenComparing(Map.Entry.comparingByKey()))
                .map(Map.Entry::getValue)
                .collect(Collectors.toList());
        // Each value replaces the leftmost remaining question mark; quoteReplacement stops a
        // dollar sign or backslash in the value from being read as a group reference.
        for (Object param : params) {
            // 根据java类型转换值
            String paramString = parseParamSqlFromJava(param);
            where = where.replaceFirst("\\?", Matcher.quoteReplacement(paramString));
        }
        if (where.contains("\\?")) {
            throw new ServerException("生成where sql 错误 params size:[%s] origin:[%s],target:[%s]", params.size(), originWhere, where);
        }
        return where;
    }

    /**
     * Strings are double-quoted with backslashes and quotes doubled, so a"b\c becomes "a""b\\c";
     * integers, longs and booleans print as is, dates go through DateUtil.toSecondsString and are
     * quoted, enums are quoted by toString, and null or any other type throws ServerException.
     */
    public static String parseParamSqlFromJava(Object param) {
        if (param instanceof String) {
            return String.format("\"%s\"", param.toString().replace("\\", "\\\\").replace("\"", "\"\""));
        } else if (param instanceof Integer) {
            return param.toString();
        } else if (param instanceof Long) {
            return param.toString();
        } else if (param instanceof Boolean) {
            return param.toString();
        } else if (param instanceof Date) {
            return String.format("\"%s\"", DateUtil.toSecondsString((Date) param));
        } else if (param instanceof Enum) {
            return String.format("\"%s\"", param);
        } else {
            throw new ServerException("发现不支持的参数:[%s]类型", param);
        }
    }

}
