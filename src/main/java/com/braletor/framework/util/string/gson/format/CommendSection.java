/*
 * Holds a reusable command step string in the comma-separated form that CommendParams parses.
 */
package com.braletor.framework.util.string.gson.format;

public interface CommendSection {
    // cmd,users/merge,idolUserId,users,id,puser/del/first
    String mergePuser = "merge,users,idolUserId,users,id,puser";
}
