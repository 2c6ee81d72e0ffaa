/*
 * Payment parameters read by Gson; several fields accept both snake_case and camelCase keys
 * through alternate names.
 */
package com.fenvenor.haoche.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class WeiXinAliPayInfo {
    public String orderNumber;//	订单号

    @SerializedName(value = "appid", alternate = "app_id")
    public String appId;//	应用ID
    @SerializedName(value = "nonce_str", alternate = "nonceStr")
    public String nonceStr;//	随机字符串
    @SerializedName("package")
    public String packageValue;//	扩展字段，暂填写固定值Sign=WXPay
    @SerializedName(value = "partnerid", alternate = "partner_id")
    public String partnerId;//	商户号
    @SerializedName(value = "prepay_id", alternate = "prepayId")
    public String prepayId;//	预支付交易会话ID
    @SerializedName("sign")
    public String sign;//	签名
    @SerializedName("timestamp")
    public String timestamp;//	时间戳

    public String paySign;//	签名


}
