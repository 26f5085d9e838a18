/*
 * Log4j pattern converter for the key "aut". It writes the milliseconds from the trace start point
 * to the moment of formatting, or -1 when no start point can be read. Log4j gets the one shared
 * instance through newInstance, which ignores its options.
 */
package com.braletor.framework.util.log.trace;

import java.util.Optional;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.pattern.ConverterKeys;
import org.apache.logging.log4j.core.pattern.LogEventPatternConverter;

/**
 * @描述 自定义日志插件，输出从链路起点到当前的耗时，没有起点时输出-1
 */
@Plugin(name = "FrameworkExtendPatternConverter", category = "Converter")
@ConverterKeys({"aut"})
public class FrameworkExtendPatternConverter extends LogEventPatternConverter {
    private static final FrameworkExtendPatternConverter INSTANCE = new FrameworkExtendPatternConverter();

    public static FrameworkExtendPatternConverter newInstance(String[] options) {
        return INSTANCE;
    }

    private FrameworkExtendPatternConverter() {
        super("aut", "ut-style");
    }

    public void format(LogEvent event, StringBuilder toAppendTo) {
        // Reads the start point from the context data carried by the event rather than from the
        // formatting thread, so the start is the one present when the event was created.
        Optional<Long> userTimeOptional = LinkTraceFace.countThreadUserTime(event.getContextData().toMap());
        toAppendTo.append(userTimeOptional.orElse(-1L));
    }
}
