/*
 * Response formatter for setups without storage. Formatting and tracing come from the parent,
 * while any attempt to export a resource throws UnsupportedException naming this class.
 */
package com.braletor.framework.web.handler;

import com.braletor.framework.core.exception.standard.UnsupportedException;
import com.braletor.framework.util.string.gson.format.ExportResourceFromByte;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SimpleResponseFormatHandler extends AbstractResponseFormatHandler {
    private final Logger logger = LogManager.getLogger(SimpleResponseFormatHandler.class);

    @Override
    protected ExportResourceFromByte showResourceExportFunction() {
        // The lambda itself is returned without error; the exception is thrown only when an export
        // is actually called.
        return (bytes,typeSuffix)->{
            throw new UnsupportedException("简易的导出工具类:[%s] 不支持文件导出,请使用其它工具",SimpleResponseFormatHandler.class);
        };
    }
}
