package com.braletor.example;

import com.braletor.framework.util.oss.OssClientConfig;
import com.braletor.framework.util.oss.OssHelper;
import com.braletor.stubs.oss.OssServer;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

/**
 * Aliyun OSS for the framework's OssHelper (uploads, browser-upload policies, moves, the OSS export of response
 * formats). While braletor.oss.endpoint is empty, the OSS stand-in from stubs/ runs on a free port of this machine
 * and the helper uses it.
 */
@Configuration
public class OssConfig {

    @Bean(destroyMethod = "stop")
    @ConditionalOnExpression("'${braletor.oss.endpoint:}'.isEmpty()")
    public OssServer ossStandIn() {
        return OssServer.start(0);
    }

    @Bean
    public OssHelper ossHelper(Environment env, ObjectProvider<OssServer> standIn) {
        OssServer server = standIn.getIfAvailable();
        String bucket = env.getRequiredProperty("braletor.oss.bucket");
        String endpoint = server != null ? "127.0.0.1:" + server.port() : env.getRequiredProperty("braletor.oss.endpoint");
        String serverHome = server != null ? server.url() + "/" + bucket : env.getRequiredProperty("braletor.oss.server-home");
        return new OssHelper(new OssClientConfig(endpoint, env.getRequiredProperty("braletor.oss.access-key-id"),
                env.getRequiredProperty("braletor.oss.access-key-secret"), bucket), serverHome);
    }
}
