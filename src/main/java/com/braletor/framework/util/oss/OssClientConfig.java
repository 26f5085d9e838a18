/*
 * Holds the endpoint, access key pair and bucket for an OSS client, all set once in the
 * constructor.
 */
package com.braletor.framework.util.oss;

/**
 * oss客户端的配置: 节点,访问key和bucket
 */
public class OssClientConfig {

    // 节点域名,例如 oss-cn-shanghai.aliyuncs.com,不带协议
    private String endpoint;

    private String accessKeyId;

    private String accessKeySecret;

    private String bucketName;

    public OssClientConfig(String endpoint, String accessKeyId, String accessKeySecret, String bucketName) {
        this.endpoint = endpoint;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.bucketName = bucketName;
    }

    /**
     * 客户端连接用的节点地址,节点没有写协议时补上http
     */
    public String autoEndpoint() {
        return endpoint.contains("://") ? endpoint : "http://" + endpoint;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBucketName() {
        return bucketName;
    }
}
