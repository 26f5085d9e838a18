/*
 * Adds nothing to AbstractResponse; returned by the SDK's customer and subscribe message calls.
 */
package com.braletor.framework.third.weixin.mapp.model;

public class SimpleResponse extends AbstractResponse{
}
