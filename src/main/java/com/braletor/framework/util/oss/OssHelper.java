/*
 * Uploads content to an Aliyun OSS bucket and builds URLs against a configured server home. Every
 * upload path funnels into upload(InputStream) or upload(File). These pick a key prefix from the
 * optional domainGetter or a default, generate a time-stamped random object key, open a fresh
 * OSSClient from the occ config, put the object and shut the client down. URL-based methods first
 * fetch the remote resource over HTTP(S), and the Function factories wrap them for composition.
 * grantAuthUpload instead signs a post policy so a browser can upload directly, and resetPath
 * moves an object by copying and then deleting it.
 */
package com.braletor.framework.util.oss;

import com.aliyun.oss.OSSClient;
import com.aliyun.oss.common.utils.BinaryUtil;
import com.aliyun.oss.model.MatchMode;
import com.aliyun.oss.model.ObjectMetadata;
import com.aliyun.oss.model.PolicyConditions;
import com.aliyun.oss.model.PutObjectResult;
import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.exception.HandleIOException;
import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.params.MapParams;
import com.braletor.framework.util.string.GsonUtil;
import com.braletor.framework.util.string.RegexUtil;
import com.braletor.framework.util.thread.ObjectThreadCachable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OssHelper {

    protected static Logger logger = LogManager.getLogger(OssHelper.class.getName());

    /**
     * 首选的放置路径
     */
    private ObjectThreadCachable<String> domainGetter;

    // 只根据提供的 occ 的配置启用功能
    protected OssClientConfig occ;

    /**
     * Base URL that assemServerHome prepends and whose domain matchServerHome compares against.
     */
    private String serverHome;

    /**
     * domainGetter stays null until setDomainGetter is called, so uploads made before that use the
     * default "file/" prefix.
     */
    public OssHelper(OssClientConfig occ, String serverHome) {
        this.occ = occ;
        this.serverHome = serverHome;
    }

    public String getServerHome() {
        return serverHome;
    }

    /**
     * 结构分解 reqUrl 分解出 1 domain 2 命名空间
     */
    public Function<String, String> decomposeServerHomeTestRun() {
        // Unlike decomposeServerHome, a URL with no namespace is passed through unchanged instead
        // of being rejected.
        return resUrl -> {
            AssertUtil.assertMethodRequire(resUrl, "resUrl");
            String namespace = RegexUtil.getUrlNamespace(resUrl);
            // 如果命名空间为空那么证明当前的resUrl就是个普通连接 不需要处理
            if (namespace == null) {
                return resUrl;
            }

            // Guards the substring(1) below: an empty namespace would throw
            // StringIndexOutOfBoundsException, while a one-character namespace yields an empty
            // string.
            AssertUtil.assertNoBadReq(namespace.length() > 0, Status.BadReq.illParam, "resUrl:[%s]的命名空间不能太短", resUrl);

            return namespace.substring(1);
        };
    }

    /**
     * 结构分解 reqUrl 分解出 1 domain 2 命名空间
     */
    public Function<String, String> decomposeServerHome() {
        return resUrl -> {
            AssertUtil.assertMethodRequire(resUrl, "resUrl");
            String namespace = RegexUtil.getUrlNamespace(resUrl);
            // Here a missing namespace is reported with Status.BadReq.illParam instead of passed
            // through, and this check comes before namespace.length() is read.
            AssertUtil.assertNoBadReq(namespace != null, Status.BadReq.illParam, "resUrl:[%s]不是正常的url不能解析出命名空间", resUrl);

            AssertUtil.assertNoBadReq(namespace.length() > 0, Status.BadReq.illParam, "resUrl:[%s]的命名空间不能太短", resUrl);

            return namespace.substring(1);
        };
    }

    /**
     * 在前面添加serverHome地址
     *
     * @param path
     */
    public String assemServerHome(String path) {
        AssertUtil.assertMethodRequire(path, "path");
        return serverHome + "/" + path;
    }

    /**
     * 是否为当前服务器的资源静态地址 如果是true 就是当前的服务器的资源文件地址 如果为false 就是第三方的资源地址
     *
     * @param url 累赘，但是算是为了方便 其实外面逻辑也可以控制 path的值
     */
    public boolean matchServerHome(String url) {
        AssertUtil.assertMethodRequire(url, "url");
        // Compares only the domains that RegexUtil extracts, so any path on the server home's
        // domain counts as local.
        return RegexUtil.getUrlDomain(serverHome).equals(RegexUtil.getUrlDomain(url));
    }

    /**
     * 函数 确保上传到自己 服务器规则的地址
     */
    public Function<String, String> sureMatchServerHome() {
        return url -> {
            AssertUtil.assertMethodRequire(url, "url");
            // Local URLs are returned as they are; any other URL is fetched, re-uploaded, and the
            // new object key is prefixed with serverHome.
            if (matchServerHome(url)) return url;

            return assemServerHome(uploadRes(url));
        };
    }

    // 这个地方这样写会破坏封装性
    public ObjectThreadCachable<String> getDomainGetter() {
        return domainGetter;
    }

    public void setDomainGetter(ObjectThreadCachable<String> domainGetter) {
        this.domainGetter = domainGetter;
    }

    /**
     * 关闭ossClient的快捷操作
     *
     * @param client ossClient
     */

    private void quietShutdown(OSSClient client) {
        // The null check covers callers whose try block failed before a client was created; a
        // shutdown failure is only logged at debug, so it does not replace the upload result or an
        // exception already propagating.
        if (client != null) {
            try {
                client.shutdown();
            } catch (Throwable e) {
                logger.debug("关闭oss客户端时出现异常", e);
            }
        }
    }

    /**
     * 上传base64位字符串到oss
     *
     * @param base64
     * @param extName
     */
    public String uploadBase64(String base64, String extName) {
        AssertUtil.assertSupport(base64 != null, "base64字符串不能为空");
        Base64 base64Encoder = new Base64();
        try {
            // The catch also covers runtime failures thrown by upload itself, which are logged
            // with the whole base64 input and reported as a base64 handling error.
            return upload(base64Encoder.decode(base64), extName);
        } catch (RuntimeException e) {
            logger.error("在处理base64转byte的时候出错[{}],base64:[{}]", e.getMessage(), base64);
            throw new HandleIOException(e, "处理base64字符串错误");
        }
    }

    /**
     * 这个方法直接通过远程地址返回静态地址 用于简化远程存存储的逻辑 总步骤是 远程地址 -> 本机静态地址 -> oss存储
     *
     * @param urlString
     */
    public String uploadResWithHost(String urlString) {
        // Returns a full URL: the bare object key from uploadRes with serverHome prepended.
        return assemServerHome(uploadRes(urlString));
    }

    /**
     * 上传资源至oss文件服务器
     *
     * @param urlString
     * @return 返回文件在oss服务器上对应的地址
     */
    public String uploadRes(String urlString) {
        AssertUtil.assertMethodRequire(urlString, "urlString");
        String extName = StringUtils.substringAfterLast(urlString, ".");
        // 有可能包含params参数取前面的
        extName = StringUtils.substringBefore(extName, "?");
        if (extName.contains("/")) {
            logger.debug("从url中解析不出后缀url:[{}]", urlString);
            extName = "file";
        }
        // A URL with no dot at all, or one ending in a dot, leaves an empty extension here and is
        // rejected as a bad request.
        AssertUtil.assertNoBadReq(extName.length() > 0, Status.BadReq.illParam, "url:[%s]没有后缀不能使用这个方法", urlString);
        return uploadRes(urlString, extName);
    }

    public String uploadResRetainParams(String urlString) {
        String url = StringUtils.substringBefore(urlString, "?");
        String params = StringUtils.substringAfter(urlString, "?");
        String newUrl = uploadRes(url);
        if (StringUtils.contains(urlString, "?")) newUrl += "?" + params;
        return newUrl;
    }

    /**
     * 上传资源至oss文件服务器
     *
     * @param urlString
     * @param extName
     * @return url 文件在oss服务器上的相关文件
     */
    public String uploadRes(String urlString, String extName) {
        try {
            AssertUtil.assertSupport(urlString != null, "上传资源时url不能为空");
            URL url = new URL(urlString);
            String protocol = url.getProtocol();
            // Only http and https pass; other schemes that java.net.URL accepts, such as file or
            // ftp, are rejected before any stream is opened.
            AssertUtil.assertNoBadReq("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol),
                    Status.BadReq.illParam, "url:[%s]只支持http或https协议", urlString);
            return upload(url.openStream(), extName);
        } catch (FileNotFoundException e) {
            // openStream reports an HTTP 404 as FileNotFoundException, which becomes a bad
            // request; other I/O errors, including a MalformedURLException from the URL
            // constructor, become HandleIOException.
            throw new BadReqException(e, "请求找不到url:[%s]类似404", urlString);
        } catch (IOException e) {
            throw new HandleIOException(e, "请求第三方数据源时出错,url:[%s]", urlString);
        }
    }

    /**
     * 上传byte
     *
     * @param buf      bytes
     * @param extName  文件后缀
     * @return url 文件在oss服务器上的相关文件
     */
    public String upload(byte[] buf, String extName) {
        // The bytes are wrapped in an in-memory stream so the stream-based upload handles them.
        return upload(new ByteArrayInputStream(buf), extName);
    }

    /**
     * 文件上传 File
     *
     * @param file
     * @return url 文件在oss服务器上的相关文件
     */
    public String upload(File file) {
        // The whole file name is passed as extName, and createObjectKey keeps only the text after
        // its last dot, so "photo.final.png" yields "png"; a name without a dot is used whole as
        // the extension.
        return upload(file, file.getName());
    }


    /**
     * 文件上传 File
     *
     * @param file
     * @param extName 后缀名 一般用来通过oss判断文件格式
     * @return url 文件在oss服务器上的相关文件
     */
    public String upload(File file, String extName) {
        // The prefix is resolved before any client exists, so a domainGetter that returns null
        // aborts the upload before a client is created.
        String pathPrefix = parsePathPrefix();
        OSSClient client = null;
        try {
            String path = createObjectKey(pathPrefix, extName);
            // 创建OSSClient实例
            client = new OSSClient(occ.autoEndpoint(), occ.getAccessKeyId(), occ.getAccessKeySecret());
            PutObjectResult result = client.putObject(occ.getBucketName(), path, file);
            markPutObjectResult(result);
            // Returns the bare object key, not a URL; callers such as uploadResWithHost prepend
            // serverHome themselves.
            return path;
        } finally {
            quietShutdown(client);
        }
    }

    private void markPutObjectResult(PutObjectResult result) {
        logger.debug(String.format("PutObject requestId:%s", result.getRequestId()));
    }

    /**
     * 有prefix getter时使用其前缀,否则使用默认前缀
     */
    private String parsePathPrefix() {
        // The prefix is concatenated directly with the date path, so a getter returning "img"
        // without a trailing slash yields keys like "imgyyyyMM/dd/...".
        return findPathPrefix().orElse("file/");
    }

    private Optional<String> findPathPrefix() {
        // An absent getter selects the default prefix, but a getter that returns null is treated
        // as a server error rather than a fallback.
        return Optional.ofNullable(domainGetter).map(getter -> {
            String prefix = getter.get();
            AssertUtil.assertNormal(prefix != null, () -> new ServerException("domainGetter.get()不能为空"));
            return prefix;
        });
    }

    /**
     * 上传资源的函数形式 可指定后缀
     */
    public BiFunction<String, String, String> uploadResSuffixFunction() {
        return (res, suffix) -> uploadRes(res, suffix);
    }

    /**
     * 可以进行二次封装
     */
    public Function<String, String> uploadResFunction() {
        return res -> uploadRes(res);
    }

    /**
     * 能够处理oss获取流程
     */
    public Function<String, String> uploadOssResFunction() {
        // assemServerHome runs first and uploadRes second: "a/b.png" becomes
        // "<serverHome>/a/b.png", which is fetched over HTTP and stored under a new key, and that
        // key is returned without serverHome.
        return uploadResFunction().compose(assemServerHomeFunction());
    }

    public Function<String, String> assemServerHomeFunction() {
        return path -> assemServerHome(path);
    }

    /**
     * 文件上传 字节输入流
     *
     * @param inputStream
     * @param extName     上传到OSS的文件后缀名
     * @return url 文件在oss服务器上的相关文件
     */
    public String upload(InputStream inputStream, String extName) {
        String pathPrefix = parsePathPrefix();
        OSSClient client = null;
        try {
            // 生成OSS的文件路径
            String path = createObjectKey(pathPrefix, extName);
            // 创建OSSClient实例
            client = new OSSClient(occ.autoEndpoint(), occ.getAccessKeyId(), occ.getAccessKeySecret());

            // Metadata is left empty, so no content type or length is supplied with the stream.
            ObjectMetadata metadata = new ObjectMetadata();
            // 上传文件
            PutObjectResult result = client.putObject(occ.getBucketName(), path, inputStream, metadata);
            markPutObjectResult(result);
            return path;
        } finally {
            quietShutdown(client);
        }
    }

    /**
     * 根据文件的扩展名来生成所需要的随机的文件路径
     *
     * @param pathPrefix 路径前缀
     * @param extName    文件后缀名
     */
    private static String createObjectKey(String pathPrefix, String extName) {
        AssertUtil.assertMethodRequire(pathPrefix != null, "pathPrefix不能为空");
        AssertUtil.assertSupport(extName != null, "文件后缀名不能为空");
        // Only the text after the last dot is kept: "photo.png" gives "png" and "a.b.c" gives "c".
        if (extName.contains(".")) {
            logger.debug(String.format("extName:%s中含有.现去掉最后一个点以及以前的字符", extName));
            extName = StringUtils.substringAfterLast(extName, ".");
        }

        // The six random digits are appended to the format pattern itself; digits are not pattern
        // letters, so they pass through as literals, giving keys shaped like
        // "file/<yyyyMM>/<dd>/<yyyyMMddHHmmssSSS><6 digits>.png".
        String random = DateFormatUtils.format(new Date(), "yyyyMM/dd/yyyyMMddHHmmssSSS" + RandomStringUtils.randomNumeric(6));
        String path = String.format("%s%s.%s", pathPrefix, random, extName);
        logger.debug(String.format("OssHelper createRandomKey:%s", path));
        return path;
    }

    /**
     * 生成前端直传oss所需的签名授权参数
     *
     * @param expireSecond 授权过期时间 单位秒
     */

    public MapParams grantAuthUpload(int expireSecond, String callbackUrl) {
        return grantAuthUpload(expireSecond, callbackUrl, mp -> {
        });
    }

    public MapParams grantAuthUpload(int expireSecond, String callbackUrl, Consumer<MapParams> callbackParamHandle) {
        String bucket = occ.getBucketName();
        String accessId = occ.getAccessKeyId();
        String accessKey = occ.getAccessKeySecret();
        // The browser-facing host is the bucket's virtual-hosted address, bucket.endpoint over
        // https, built from getEndpoint rather than the autoEndpoint used for the client.
        String host = "https://" + bucket + "." + occ.getEndpoint();

        String datePath = DateFormatUtils.format(new Date(), "yyyyMM/dd/yyyyMMddHHmmssSSS");
        String randomPath = RandomStringUtils.randomNumeric(6);

        // Each grant gets a fresh directory: prefix, date path and six random digits, followed by
        // "/"; the StartWith condition below restricts uploaded keys to this directory.
        String ossDirPath = String.format("%s%s%s/", parsePathPrefix(), datePath, randomPath);

        // This client is used only to generate and sign the policy and is shut down right after
        // signing.
        OSSClient client = new OSSClient(occ.autoEndpoint(), accessId, accessKey);

        // 上传大小上限 10000M
        long fileSizeLimit = 10485760000L;

        // The expiry is absolute: expireSecond 600 gives a policy valid for ten minutes from this
        // call, and "expire" carries the same instant in epoch milliseconds; zero or a negative
        // value gives a policy that is already expired.
        Date expireDate = DateUtils.addSeconds(new Date(), expireSecond);
        long expireDateLong = expireDate.getTime();

        PolicyConditions policyConds = new PolicyConditions();
        // Content length must fall between 0 and fileSizeLimit, where 10485760000 bytes is 10000 ×
        // 1024 × 1024.
        policyConds.addConditionItem(PolicyConditions.COND_CONTENT_LENGTH_RANGE, 0L, fileSizeLimit);

        policyConds.addConditionItem(MatchMode.StartWith, PolicyConditions.COND_KEY, ossDirPath);
        // 过期时间/最大大小/path规定前缀
        String postPolicy = client.generatePostPolicy(expireDate, policyConds);
        byte[] binaryData = postPolicy.getBytes(StandardCharsets.UTF_8);
        // The policy JSON is Base64-encoded for the form's policy field, while the signature is
        // computed over the raw JSON text.
        String encodedPolicy = BinaryUtil.toBase64String(binaryData);
        String postSignature = client.calculatePostSignature(postPolicy);
        quietShutdown(client);

        // 这个东西是给使用者提供的扩展机制，如果当前系统已经设定，用户将不需要在设定
        MapParams callbackBody = MapParams
                .build("fileName", "${object}").param("size", "${size}").param("mimeType", "${mimeType}");
        // The handler runs before toUrlParams is called, so any entries it adds or replaces reach
        // the callback body; the ${object}, ${size} and ${mimeType} placeholders are OSS callback
        // variables that OSS fills in.
        callbackParamHandle.accept(callbackBody);

        MapParams resultMap = MapParams.build()
                .param("fileSizeLimit", fileSizeLimit)
                .param("expireDate", expireDate)
                .param("accessid", accessId)
                .param("policy", encodedPolicy)
                .param("signature", postSignature)
                .param("dir", ossDirPath)
                .param("host", host)
                .param("expire", expireDateLong);

        MapParams callbackParams = MapParams
                .build("callbackBodyType", "application/x-www-form-urlencoded")
                .param("callbackUrl", callbackUrl)
                .param("callbackBody", callbackBody.toUrlParams());
        // The callback settings are serialized to JSON with the millisecond-date Gson and
        // Base64-encoded into the "callback" entry.
        String base64CallbackBody = BinaryUtil.toBase64String(GsonUtil.buildMilliSecondDateGson().toJson(callbackParams).getBytes());
        // base64编码后上传到阿里云的callback参数
        resultMap.put("callback", base64CallbackBody);

        MapParams devDesc = MapParams.build(
                "desc", "在使用这个接口的时候务必要将当前使用的bucket设置可以跨域post访问,否则会出来403错误"
        ).param(
                "bucket", bucket
        ).param(
                "bucketHost", host
        ).param(
                "setPost", "进入阿里云控制台oss控制台进入对应bucket->基础设置->跨域设置添加post允许规则,以下是 上海 节点的设置地址"
        ).param(
                "setPostUrl", String.format("https://oss.console.aliyun.com/bucket/oss-cn-shanghai/%s/settings/cors", bucket)
        );
        // devDesc carries setup notes for the caller about allowing cross-origin POST on the
        // bucket; its console address is always built for the Shanghai region, whatever endpoint
        // occ holds.
        resultMap.param("devDesc", devDesc);

        return resultMap;
    }

    /**
     * 这个东西的好处是有data 只需要设置 path 就可以自动通过后缀获取新地址
     *
     * @param path
     */
    public String resetPathAuto(String path) {
        // The extension comes from the old path: "file/x/y.png" gives "png", while a path without
        // a dot gives an empty extension and a new key ending in ".".
        String extName = StringUtils.substringAfterLast(path, ".");
        // The new key uses the current prefix, so the object can end up under a different prefix
        // than before.
        String newPath = createObjectKey(parsePathPrefix(), extName);
        resetPath(path, newPath);
        return newPath;
    }

    /**
     *
     * @param path          一般是 data.getPath 值
     * @param newPath       新的路径地址这个一般写到数据中作为新的path
     */
    public void resetPath(String path, String newPath) {
        logger.debug("开始resetPath path:{},newPath:{}", path, newPath);
        OSSClient client = null;
        try {
            client = new OSSClient(occ.autoEndpoint(), occ.getAccessKeyId(), occ.getAccessKeySecret());
            // Copy comes before delete, so the original is removed only once its copy exists; if
            // the copy throws, the delete is skipped and the original stays.
            client.copyObject(occ.getBucketName(), path, occ.getBucketName(), newPath);
            client.deleteObject(occ.getBucketName(), path);
        } finally {
            quietShutdown(client);
        }
        // Reached only when both the copy and the delete succeed.
        logger.debug("结束resetPath path:{},newPath:{}", path, newPath);
    }


}
