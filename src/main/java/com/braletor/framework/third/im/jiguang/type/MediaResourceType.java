/*
 * Names three media resource kinds: image, voice and file.
 */
package com.braletor.framework.third.im.jiguang.type;

public enum MediaResourceType {
    image,
    voice,
    file;
}
