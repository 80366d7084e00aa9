package com.lanvanix.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.math.BigDecimal;
import java.util.Map;

/**
 * A pay order: data is the Alipay order string; the other fields are the WeChat pay parameters
 * under the names the server sends.
 */
public class OrderResult {
    public String data;
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    @SerializedName("package")
    public String packageValue;
    public String sign;

    public PayReq transformToPayReq() {
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = packageValue;
        req.sign = sign;
        return req;
    }

    /**
     * The WeChat pay parameters from an answer Gson read as a map. Gson parses numbers as doubles,
     * so the timestamp is written back as plain digits first.
     */
    public static OrderResult fromMap(Map map) {
        map.put("timestamp", new BigDecimal(map.get("timestamp").toString()).toPlainString());
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(map), OrderResult.class);
    }
}
