/*
 * Sample holder with two Date fields: one is tagged with the date word marker and the other with
 * the day date marker.
 */
package com.braletor.framework.core.code.standard.style01.demo.model;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDate;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDayDate;

import java.util.Date;

public class DemoDbto {

    @CodeStandardVariableDeclareWordDate
    private Date startDate;

    /**
     * The day date marker itself carries the date marker, so a reader following meta-annotations
     * finds both markers on this field.
     */
    @CodeStandardVariableDeclareWordDayDate
    private Date startDayDate;

}
