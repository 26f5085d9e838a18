/*
 * Log4j filter that only passes the onMatch and onMismatch results from configuration to
 * AbstractFilter. It overrides no filter method, so it makes no decision of its own.
 */
package com.braletor.framework.util.log.trace;

import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.filter.AbstractFilter;

/**
 * @描述 用来日志的过滤器扩展，已废弃
 */
@Deprecated
public class Log4j2ClassMethodFilter extends AbstractFilter {

    /**
     * 私有，请使用createFilter
     */
    private Log4j2ClassMethodFilter(Result onMatch, Result onMismatch) {
        super(onMatch, onMismatch);
    }

    /**
     * 没有工厂方法log4j工厂模式不能制造对象
     */
    @PluginFactory
    public static Log4j2ClassMethodFilter createFilter(
            @PluginAttribute("onMatch") final Result match,
            @PluginAttribute("onMismatch") final Result mismatch) {
        // Log4j builds the filter only through this factory, which passes the configured onMatch
        // and onMismatch attributes.
        return new Log4j2ClassMethodFilter(match, mismatch);
    }
}
