/*
 * Annotation holding a target path and an array of target keys.
 */
package com.braletor.framework.util.string.gson.format.bean;

public @interface Retain {
    String targetPath();
    String[] targetKeys ();

}
