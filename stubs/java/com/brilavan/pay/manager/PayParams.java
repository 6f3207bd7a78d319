// Stand-in for the SDK core's PayParams (the host, not to be had here): one payment's request and
// result, with its map form.
package com.brilavan.pay.manager;

import java.util.HashMap;
import java.util.Map;

public class PayParams {
    private int payId;
    private int payPrice;
    private String payCode = "";
    private String payDesc = "";
    private String tradeId = "";
    private int payResult = -1;
    private String reason = "";
    private String reasonCode = "";

    public PayParams() {
    }

    public PayParams(HashMap<String, String> map) {
        payId = Integer.parseInt(value(map, "payId", "0"));
        payPrice = Integer.parseInt(value(map, "payPrice", "0"));
        payCode = value(map, "payCode", "");
        payDesc = value(map, "payDesc", "");
        tradeId = value(map, "tradeId", "");
        payResult = Integer.parseInt(value(map, "payResult", "-1"));
        reason = value(map, "reason", "");
        reasonCode = value(map, "reasonCode", "");
    }

    private static String value(Map<String, String> map, String key, String defValue) {
        String value = map.get(key);
        return value == null ? defValue : value;
    }

    public static HashMap<String, String> PayParams2HashMap(PayParams params) {
        HashMap<String, String> map = new HashMap<>();
        map.put("payId", String.valueOf(params.payId));
        map.put("payPrice", String.valueOf(params.payPrice));
        map.put("payCode", params.payCode);
        map.put("payDesc", params.payDesc);
        map.put("tradeId", params.tradeId);
        map.put("payResult", String.valueOf(params.payResult));
        map.put("reason", params.reason);
        map.put("reasonCode", params.reasonCode);
        return map;
    }

    public int getPayId() { return payId; }
    public void setPayId(int payId) { this.payId = payId; }
    public int getPayPrice() { return payPrice; }
    public void setPayPrice(int payPrice) { this.payPrice = payPrice; }
    public String getPayCode() { return payCode; }
    public void setPayCode(String payCode) { this.payCode = payCode; }
    public String getPayDesc() { return payDesc; }
    public void setPayDesc(String payDesc) { this.payDesc = payDesc; }
    public String getTradeId() { return tradeId; }
    public void setTradeId(String tradeId) { this.tradeId = tradeId; }
    public int getPayResult() { return payResult; }
    public void setPayResult(int payResult) { this.payResult = payResult; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    public String getReasonCode() { return reasonCode; }
    public void setReasonCode(String reasonCode) { this.reasonCode = reasonCode; }

    @Override
    public String toString() {
        return "payId=" + payId + " code=" + payCode + " price=" + payPrice + " result=" + payResult
                + " reason=" + reason + " reasonCode=" + reasonCode;
    }
}
