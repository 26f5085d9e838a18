/*
 * Annotation holding a target path, a target key and a new name, all required.
 */
package com.braletor.framework.util.string.gson.format.bean;

/**
 * 只是改了 targetPath 下的名字
 */
public @interface Rename {
    String targetPath();
    String targetKey();
    String newName();
}
