/*
 * Retrofit declarations of the WeChat Pay endpoints; each one posts a prepared XML body and parses
 * the reply into its own response type. PayApiClient decides which client, with or without a
 * certificate, backs each call.
 */
package com.braletor.framework.third.weixin.pay.client;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 微信支付可操作  api
 *
 */
public interface PayApi {

    /**
     * Shares its path with mappPay; only the type the reply is parsed into differs.
     */
    @POST("/pay/unifiedorder")
    Call<PublicPrePayResponse> publicPay(@Body RequestBody body);

    @POST("/secapi/pay/refund")
    Call<PublicRefundApplyResponse> refoundApply(@Body RequestBody body);

    @POST("/pay/unifiedorder")
    Call<MappPrePayResponse> mappPay(@Body RequestBody body);

    @POST("/pay/orderquery")
    Call<QueryOrderResponse> orderQuery(@Body RequestBody body);

    /**
     * Same path as refoundApply, for the mini-program refund messages.
     */
    @POST("/secapi/pay/refund")
    Call<MappRefundResponse> refund(@Body RequestBody body);

    @POST("/mmpaymkttransfers/promotion/transfers")
    Call<MappTransferResponse> transfers(@Body RequestBody body);

    @POST("/mmpaymkttransfers/gettransferinfo")
    Call<MappSiteTransferInfoResponse> transferInfoQuery(@Body RequestBody body);


}
