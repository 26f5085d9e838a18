/*
 * Describes a staff role, known by its string key.
 */
package com.braletor.framework.auth.bean;

public interface StaffRole {

    String key();
}
