/*
 * Annotation holding three boolean flags, each false unless set.
 */
package com.braletor.framework.util.string.gson.format;

public @interface WorkScheme {

    boolean notJoinFormat() default false;

    boolean workAlone() default false;

    boolean workSkipFollow() default false;

}
