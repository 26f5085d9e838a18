/*
 * Holds the h5_url returned when an H5 pay order is created and wraps it for the client.
 * createClientPayRequestJson writes that URL under the redirectUrl key, next to fixed
 * human-readable notes on domain setup and redirect use. parseRedirectUrlFromJson reads the same
 * key back. Both sides share the key constant and the default Gson instance, so a change to either
 * side must be matched on the other.
 */
package com.braletor.framework.third.weixin.wxpay.v3.model.weixin;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.params.MapParams;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Optional;

public class Html5CreatePayOrderResponse extends WxpayResponse implements
        ClientUsefulCreatePayOrderResponse {

    @SerializedName("h5_url")
    private String userPayUrl;

    /**
     * The single key that links the JSON writer and parser below; renaming it breaks reading JSON
     * produced earlier.
     */
    private static final String redirectUrlFieldKey="redirectUrl";

    public String getUserPayUrl() {
        return userPayUrl;
    }

    public void setUserPayUrl(String userPayUrl) {
        this.userPayUrl = userPayUrl;
    }

    @Override
    public String createClientPayRequestJson() {
        // Only redirectUrl carries data. domainNote and desc are explanatory text arrays for
        // whoever consumes the JSON. A null userPayUrl is still put into the map as the
        // redirectUrl value.
        MapParams body = MapParams.build()
                .param(redirectUrlFieldKey,userPayUrl)
                .param("domainNote", new String[]{
                  "域名注意事项，",
                        "1,h5支付必须是授权内的域名(顶级例:demo-site.example)下某个链接跳转过去才能生效否则会提示:商家参数格式有误，请联系商家解决",
                        "2,h5授权的域名配置见链接:https://pay.weixin.qq.com/index.php/extend/pay_setting 登录后可见 见 H5支付域名 那一项"
                })
                .param("desc", new String[]{
                        "使用js重定向可以转到支付页面 redirectUrl 它会自动唤醒微信支付",
                        "执行重定向的页面，必须在微信支付的授权页面，否则会报错",
                        "对应微信文档的地址是:https://pay.weixin.qq.com/wiki/doc/apiv3/apis/chapter3_3_4.shtml"
                });
        return ClientUsefulCreatePayOrderResponse.createGsonUtil().toJson(body);
    }
    /**
     * Inverse of createClientPayRequestJson: it returns the redirectUrl value as a string and
     * ignores every other field.
     */
    public static String parseRedirectUrlFromJson(String requestJson) {
        Gson gson = ClientUsefulCreatePayOrderResponse.createGsonUtil();
        TypeToken<Map<String,Object>> typeToken = new TypeToken<Map<String, Object>>() {};
        final Type type = typeToken.getType();
        final Map<String, Object> requestBean = gson.fromJson(requestJson, type);
        // Throws ServerException when the JSON parses to null or has no redirectUrl entry.
        // Malformed JSON fails earlier, inside Gson.
        return Optional.ofNullable(requestBean)
                .map(map-> map.get(redirectUrlFieldKey))
                .map(Object::toString)
                .orElseThrow(() -> new ServerException(Status.Server.programConfigJava,
                        "requestJson:[%s]中没有找到字符串属性:[%s]",
                        requestJson,redirectUrlFieldKey
                ));

    }
}
