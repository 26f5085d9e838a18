package com.braletor.framework.core.code.standard.style01.readme;

/**
 * 此bean类用于说明标记的用处，不属于其中
 */
public class Bean {
}
