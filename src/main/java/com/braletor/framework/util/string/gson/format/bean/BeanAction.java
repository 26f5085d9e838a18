/*
 * Declares an empty interface with no methods or constants.
 */
package com.braletor.framework.util.string.gson.format.bean;

public interface BeanAction {
}
