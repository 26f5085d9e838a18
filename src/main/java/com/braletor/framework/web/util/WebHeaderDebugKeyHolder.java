/*
 * Holds a String through AbstractObjectThreadHold and adds no behaviour of its own.
 */
package com.braletor.framework.web.util;

import com.braletor.framework.util.thread.AbstractObjectThreadHold;

public class WebHeaderDebugKeyHolder extends AbstractObjectThreadHold<String> {
}
