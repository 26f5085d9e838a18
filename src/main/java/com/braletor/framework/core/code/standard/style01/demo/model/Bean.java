/*
 * Empty type that SomeService returns from its lookup by id.
 */
package com.braletor.framework.core.code.standard.style01.demo.model;

public class Bean {
}
