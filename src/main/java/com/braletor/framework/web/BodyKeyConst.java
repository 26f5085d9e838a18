/*
 * Holds body key names in an enum; val() returns each constant's string.
 */
package com.braletor.framework.web;

public enum BodyKeyConst
{
    devMsg("devMsg")
    ;
    private String value;
    BodyKeyConst(String _value)
    {
        this.value=_value;
    }
    public String val()
    {
        return this.value;
    }

}
