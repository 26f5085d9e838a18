/*
 * Mutable upload progress: bytes read so far, total request length and item count. After a
 * one-file multipart upload, WebJobsTest reads back one item, and both byte counts equal the body
 * length.
 */
package com.braletor.framework.web.bean;

/**
 * 文件上传进度, 由 FileUploadProgressListener 放在session中, 供同一session的其它请求读取
 */
public class FileUploadProgress {

    private long bytesRead;
    private long contentLength;
    /**
     * Number of multipart items seen so far.
     */
    private int items;

    public long getBytesRead() {
        return bytesRead;
    }

    public void setBytesRead(long bytesRead) {
        this.bytesRead = bytesRead;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public int getItems() {
        return items;
    }

    public void setItems(int items) {
        this.items = items;
    }
}
