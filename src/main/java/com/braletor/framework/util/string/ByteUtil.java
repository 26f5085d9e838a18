package com.braletor.framework.util.string;

/**
 * 处理字节
 */
public class ByteUtil {

}
