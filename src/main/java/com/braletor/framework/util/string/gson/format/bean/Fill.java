/*
 * Annotation holding a target path, a target key and a string value, all required.
 */
package com.braletor.framework.util.string.gson.format.bean;

public @interface Fill {
    String targetPath();
    String targetKey();
    String value();
}
