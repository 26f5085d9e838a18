/*
 * Annotation holding a source path, source keys, an alias, a separator and a null placeholder.
 */
package com.braletor.framework.util.string.gson.format.bean;

public @interface Concat {
    String soursePath();
    String[] sourseKeys();

    String alias();
    String split();
    String nullValue();
}
