/*
 * Response formatter whose export uploads the produced bytes through the given OssHelper, with the
 * file type suffix. It answers with the stored path joined to the server home, so an export is
 * returned as an address.
 */
package com.braletor.framework.web.handler;

import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.oss.OssHelper;
import com.braletor.framework.util.string.gson.format.ExportResourceFromByte;

public class OssExportResponseFormatHandler extends AbstractResponseFormatHandler {

    private final OssHelper ossHelper;

    public OssExportResponseFormatHandler(OssHelper storageHelper) {
        AssertUtil.assertMethodRequire(storageHelper,"ossHelper");
        this.ossHelper = storageHelper;
    }

    @Override
    protected ExportResourceFromByte showResourceExportFunction() {
        return (bytes,typeSuffix)->{
            // upload yields a storage path, and assemServerHome turns it into the value given back
            // to the formatter.
            final String resourcePath = ossHelper.upload(bytes, typeSuffix);
            return ossHelper.assemServerHome(resourcePath);
        };
    }
}
