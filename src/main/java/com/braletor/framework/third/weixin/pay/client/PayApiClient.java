/*
 * Sends WeChat Pay requests over HTTP and turns the replies into typed responses or exceptions.
 * Each public call follows the same path: serialize the request to XML with XStreamUtil, log it,
 * post it as application/xml through a PayApi proxy, require a 2xx status, then pass the parsed
 * body to checkStatus. Order placement and order query use the shared wxpayServer, while refunds
 * and transfers build a new client per call around the caller's SSLContext. IOException becomes
 * HandleIOException, and failure codes in the reply become ThirdException.
 */
package com.braletor.framework.third.weixin.pay.client;

import com.braletor.framework.core.exception.HandleIOException;
import com.braletor.framework.core.exception.ThirdException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.third.weixin.pay.model.SitePayStatusType;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.log.MiniLogLevel;
import com.braletor.framework.util.string.XStreamUtil;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * 微信支则api客户端
 *
 */
public class PayApiClient {

    private static Logger logger = LogManager.getLogger(PayApiClient.class);

    /**
     * Host root only; the leading slash on every PayApi path resolves against this host.
     */
    private static final String wxpayServerUrl="https://api.mch.weixin.qq.com/";


    /**
     * A shared client with no certificate. It serves unified order and order query.
     * Request and response bodies are logged in full.
     */
    public static Retrofit wxpayServer = new Retrofit.Builder()
            .baseUrl(wxpayServerUrl)
            .addConverterFactory(SimpleXmlConverterFactory.createNonStrict())
            .client(
                    new OkHttpClient.Builder()
                            .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                            .build()
            )

            .build();


    /**
     * OkHttp needs the trust manager beside the certificate's socket factory; the platform's
     * default one checks the server.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the JVM's default trust store, so server
            // certificates are checked as for ordinary HTTPS.
            factory.init((KeyStore) null);
            // OkHttp's sslSocketFactory overload needs an X509TrustManager, so the first manager
            // is cast to that type.
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            // Wrapped in HandleIOException, so callers see the same exception type as for network
            // errors.
            throw new HandleIOException(e, "微信支付证书的信任库不可用");
        }
    }

    /**
     * Builds a new Retrofit and OkHttp client on every call, so each certificate request gets its
     * own connection pool. It takes the base URL of wxpayServer, so pointing that field elsewhere
     * moves the certificate calls too.
     */
    public static Retrofit wxpayCertServer(SSLContext sslContext){
        // The client certificate reaches the connection only through the socket factory of the
        // given SSLContext.
        return     new Retrofit.Builder()
                .baseUrl(wxpayServer.baseUrl())
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict())
                .client(new OkHttpClient.Builder()
                                .sslSocketFactory(sslContext.getSocketFactory(), defaultTrustManager())
                                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                                .build()
                )

                .build();
    }

    /**
     * Unified order for official-account payment; needs no certificate, so it uses the shared
     * wxpayServer.
     */
    public static PublicPrePayResponse publicPay(PublicPrePayRequest request) {

        // appid and mch_id appear in this XML only if fillConfig or the setters ran before this
        // call.
        String xmlReq = XStreamUtil.toXml(request);


        // Logged before sending, so the outgoing XML is recorded even when the call later fails.
        logger.log(MiniLogLevel.getKeyBizLog(), "准备发到腾讯支付报文xml:{}", xmlReq);


        // RequestBody.create encodes the string with the charset named in the media type, here
        // UTF-8, so Chinese text is sent as UTF-8 bytes.
        RequestBody body =
                RequestBody.create(
                        MediaType.parse("application/xml; charset=utf-8"), xmlReq);


        // This only builds the Call; nothing is sent until execute.
        Call<PublicPrePayResponse> call =
                wxpayServer.create(PayApi.class).publicPay(body);

        try {
            // Blocks the calling thread until a reply arrives or an IOException is thrown.
            Response<PublicPrePayResponse> retrofitResponse = call.execute();

            // isSuccessful is true only for codes 200 to 299; any other code throws with the
            // weixin status before the body is read.
            AssertUtil.simpleAssertByStatus(retrofitResponse.isSuccessful(), Status.Third.weixin, "支付失败");

            // The body is parsed by the non-strict SimpleXml converter, so reply elements with no
            // matching field are ignored.
            PublicPrePayResponse response = retrofitResponse.body();

            // Throws unless connCode is SUCCESS and success() holds, so a returned response has
            // passed both checks.
            checkStatus(response);

            return response;

        } catch (IOException e) {
            // Only IOException (network failure, timeout or an unreadable body) is wrapped here; a
            // ThirdException from checkStatus passes through unchanged.
            throw new HandleIOException(e, "微信支付网络异常");


        }

    }

    /**
     * A refund needs the merchant certificate, so this call goes through a client that
     * wxpayCertServer builds for this call alone.
     */
    public static PublicRefundApplyResponse publicRefundApply(SSLContext sslContext, PublicRefundApplyRequest request) {

        String xmlReq = XStreamUtil.toXml(request);


        logger.log(MiniLogLevel.getKeyBizLog(), "准备发到腾讯退款报文xml:{}", xmlReq);


        RequestBody body =
                RequestBody.create(
                        MediaType.parse("application/xml; charset=utf-8"), xmlReq);

        Call<PublicRefundApplyResponse> call =
                wxpayCertServer(sslContext).create(PayApi.class).refoundApply(body);

        try {
            Response<PublicRefundApplyResponse> retrofitResponse = call.execute();

            AssertUtil.simpleAssertByStatus(retrofitResponse.isSuccessful(), Status.Third.weixin, "支付失败");

            PublicRefundApplyResponse response = retrofitResponse.body();

            checkStatus(response);

            return response;

        } catch (IOException e) {
            throw new HandleIOException(e, "微信支付网络异常");


        }

    }


    /**
     * Mini-program unified order: same endpoint as publicPay, but the reply is parsed into
     * MappPrePayResponse.
     */
    public static MappPrePayResponse  mappPay(MappPrePayRequest request) {

        String xmlReq = XStreamUtil.toXml(request);


        logger.log(MiniLogLevel.getKeyBizLog(), "准备发到腾讯支付报文xml:{}", xmlReq);


        RequestBody body =
                RequestBody.create(
                        MediaType.parse("application/xml; charset=utf-8"), xmlReq);

        Call<MappPrePayResponse> call =
                wxpayServer.create(PayApi.class).mappPay(body);

        try {
            Response<MappPrePayResponse> retrofitResponse = call.execute();

            AssertUtil.simpleAssertByStatus(retrofitResponse.isSuccessful(), Status.Third.weixin, "支付失败");

            MappPrePayResponse response = retrofitResponse.body();

            checkStatus(response);

            return response;

        } catch (IOException e) {
            throw new HandleIOException(e, "微信支付网络异常");


        }

    }

    public static QueryOrderResponse queryOrder(QueryOrderRequest request) {

        String xmlReq = XStreamUtil.toXml(request);


        // The request's messageType is put in the log line, so the log names which kind of message
        // was sent.
        logger.log(MiniLogLevel.getKeyBizLog(), "准备发到腾讯支付的{}报文xml:{}", request.messageType(), xmlReq);


        RequestBody body =
                RequestBody.create(
                        MediaType.parse("application/xml; charset=utf-8"), xmlReq);

        Call<QueryOrderResponse> call =
                wxpayServer.create(PayApi.class).orderQuery(body);

        try {
            Response<QueryOrderResponse> retrofitResponse = call.execute();

            AssertUtil.simpleAssertByStatus(retrofitResponse.isSuccessful(), Status.Third.weixin, "支付失败");

            QueryOrderResponse response = retrofitResponse.body();

            checkStatus(response);

            return response;

        } catch (IOException e) {
            throw new HandleIOException(e, "微信支付网络异常");


        }

    }

    /**
     * Transfer lookup with the merchant certificate through getWxPayServer.
     */
    public static MappSiteTransferInfoResponse mappTransferInfo(SiteQueryTransferInfoPreRequest request, SSLContext cert) {

        // The client is built before the XML is made, so a problem with the SSLContext shows up
        // before anything is logged.
        Retrofit payServer=getWxPayServer(cert);

        String xmlReq = XStreamUtil.toXml(request);


        logger.log(MiniLogLevel.getKeyBizLog(), "准备发到腾讯支付的{}报文xml:{}", request.messageType(), xmlReq);


        RequestBody body =
                RequestBody.create(
                        MediaType.parse("application/xml; charset=utf-8"), xmlReq);

        Call<MappSiteTransferInfoResponse> call =
                payServer.create(PayApi.class).transferInfoQuery(body);

        try {
            Response<MappSiteTransferInfoResponse> retrofitResponse = call.execute();

            AssertUtil.simpleAssertByStatus(retrofitResponse.isSuccessful(), Status.Third.weixin, "支付失败");

            MappSiteTransferInfoResponse response = retrofitResponse.body();

            checkStatus(response);

            return response;

        } catch (IOException e) {
            throw new HandleIOException(e, "微信支付网络异常");


        }

    }


    /**
     * Enterprise transfer to a user, posted to the transfers endpoint with the merchant
     * certificate.
     */
    public static MappTransferResponse wechatPayTransfer(UserMappTransferPreRequest request, SSLContext cert) {

        Retrofit payServer=getWxPayServer(cert);

        String xmlReq = XStreamUtil.toXml(request);


        logger.log(MiniLogLevel.getKeyBizLog(), "准备发到腾讯支付的{}报文xml:{}", request.messageType(), xmlReq);


        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/xml; charset=utf-8"), xmlReq);

        Call<MappTransferResponse> call =
                payServer.create(PayApi.class).transfers(requestBody);

        try {
            Response<MappTransferResponse> retrofitResponse = call.execute();

            AssertUtil.simpleAssertByStatus(retrofitResponse.isSuccessful(), Status.Third.weixin, "支付失败");

            MappTransferResponse response = retrofitResponse.body();

            checkStatus(response);

            return response;

        } catch (IOException e) {
            throw new HandleIOException(e, "微信支付网络异常");


        }

    }

    /**
     * Same build as wxpayCertServer, plus an explicit retryOnConnectionFailure(true); only the two
     * transfer calls use it.
     */
    private static Retrofit getWxPayServer(SSLContext sslContext){

        return new Retrofit.Builder()
                .baseUrl(wxpayServer.baseUrl())
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict())
                .client(
                        new OkHttpClient.Builder()
                                .retryOnConnectionFailure(true)
                                .sslSocketFactory(sslContext.getSocketFactory(), defaultTrustManager())
                                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                                .build()
                )
                .build();


    }

    /**
     * Mini-program refund through a per-call certificate client from wxpayCertServer, parsed into
     * MappRefundResponse.
     */
    public static MappRefundResponse mappRefund(UserMappRefundPreRequest request, SSLContext cert) {

        String xmlReq = XStreamUtil.toXml(request);


        logger.log(MiniLogLevel.getKeyBizLog(), "准备发到腾讯支付的{}报文xml:{}", request.messageType(), xmlReq);


        RequestBody  requestBody =
                RequestBody.create(
                        MediaType.parse("application/xml; charset=utf-8"), xmlReq);

        Call<MappRefundResponse> call =
                wxpayCertServer(cert).create(PayApi.class).refund(requestBody);

        try {
            Response<MappRefundResponse> retrofitResponse = call.execute();

            // A non-2xx HTTP code throws with a refund-specific message.
            AssertUtil.simpleAssertByStatus(retrofitResponse.isSuccessful(), Status.Third.weixin, "退款失败");

            MappRefundResponse response = retrofitResponse.body();

            checkStatus(response);

            return response;

        } catch (IOException e) {
            throw new HandleIOException(e, "微信支付网络异常");


        }

    }


    /**
     * Checks the reply in two stages, the communication result first and the business result
     * second, and throws a ThirdException whose status names the first failure found.
     */
    private static void checkStatus(StatusAbleResponse response) {
        String bizType = response.bizType();
        // An exact, case-sensitive match is needed; any other connCode, null included, enters this
        // branch.
        if (!"SUCCESS".equals(response.connCode())) {

            // Known descriptions are matched by exact text, and the first match wins; for example,
            // connCode FAIL with connDesc "refund_fee大于可退金额" throws refundOverOrderLimit.
            if ("订单已全额退款".equals(response.connDesc())) {
                throw new ThirdException(Status.Third.refundFullOfOrder, "%s订单已全部退款了code:%s,msg:%s", bizType, response.connCode(), response.connDesc());
            }

            if ("refund_fee大于可退金额".equals(response.connDesc())) {
                throw new ThirdException(Status.Third.refundOverOrderLimit, "%s退款订单大于可退的钱code:%s,msg:%s", bizType, response.connCode(), response.connDesc());
            }

            if ("你的操作过于频繁，请稍后再试。".equals(response.connDesc())) {
                throw new ThirdException(Status.Third.refundIllegalOperateQpsLimit, "%s退款操作过于频繁code:%s,msg:%s", bizType, response.connCode(), response.connDesc());
            }


            if ("同一笔订单的退款数量超过限制".equals(response.connDesc())) {
                throw new ThirdException(Status.Third.refundIllegalOperateTimeLimit, "%s退款操作超过最大次数code:%s,msg:%s", bizType, response.connCode(), response.connDesc());
            }

            if("appid和mch_id不匹配".equals(response.connDesc())){

                throw new ThirdException(Status.Third.configAppidUnFoundError, "%s商户号中没有对应的微信appid,code:%s,msg:%s", bizType, response.connCode(), response.connDesc());

            }
            // Any description not matched above falls through to the generic wxConn status.
            throw new ThirdException(Status.Third.wxConn, "%s通讯失败code:%s,msg:%s", bizType, response.connCode(), response.connDesc());
        }

        // This is reached only when connCode is SUCCESS, so a business failure is judged only
        // after communication succeeded.
        if (!response.success()) {

            // Maps the business error code to a SitePayStatusType whose getMap supplies the status
            // to throw.
            SitePayStatusType payStatus = SitePayStatusType.weixinPublicStatus(response.bizCode());
            // A null result means the code has no mapping, so the generic weixin status is thrown
            // below.
            if (payStatus != null) {
                throw new ThirdException(payStatus.getMap(), "%s业务错误code:%s,msg:%s", bizType, response.bizCode(), response.bizDesc());

            }
            throw new ThirdException(Status.Third.weixin, "%s业务错误code:%s,msg:%s", bizType, response.bizCode(), response.bizDesc());
        }
    }

}
