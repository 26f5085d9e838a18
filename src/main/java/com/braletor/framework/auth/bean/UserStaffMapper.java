/*
 * Maps a user key to an optional staff object. The String overload converts the key with userKey,
 * then calls the typed overload.
 */
package com.braletor.framework.auth.bean;

import java.util.Optional;

public interface UserStaffMapper<U,S> {

    public Optional<S> mapperStaff(U userKey) ;

    default public Optional<S> mapperStaff(String userKey) {
        return mapperStaff(userKey(userKey));
    }

    public U userKey(String userKey) throws NumberFormatException;

}
