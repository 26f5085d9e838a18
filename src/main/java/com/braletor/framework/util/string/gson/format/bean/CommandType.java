/*
 * Lists ten lowercase command names, and valueOf matches only these exact spellings.
 */
package com.braletor.framework.util.string.gson.format.bean;

public enum CommandType {
    union, remove,retain,merge, alias, rename,fill, concat ,export, json
}
