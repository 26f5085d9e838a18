/*
 * Contract for types that can present themselves as a NameTitleDescribe.
 */
package com.braletor.work.todo.model.dto;

public interface NameTitle {
    NameTitleDescribe showNameTitleDescribe();
}
