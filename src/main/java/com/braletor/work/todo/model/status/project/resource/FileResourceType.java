package com.braletor.work.todo.model.status.project.resource;

/**
 * Kind of a file resource row: a video or a photo.
 */
public enum FileResourceType {

    video,

    photo,

}
