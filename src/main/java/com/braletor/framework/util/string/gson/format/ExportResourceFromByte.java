package com.braletor.framework.util.string.gson.format;

/**
 * Implementations receive raw bytes plus a file suffix and must hand back a URL that can be
 * reached.
 */
public interface ExportResourceFromByte {

    /**
     * 将byte资源导出到指定地址进行访问，返回一个临时可访问的url
     * @param source
     * @return url
     */
    String exportUrlResource(byte[] source, String suffix);

}
