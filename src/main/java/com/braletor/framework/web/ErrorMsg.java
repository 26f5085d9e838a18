/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.braletor.framework.web;

public class ErrorMsg
{
}
