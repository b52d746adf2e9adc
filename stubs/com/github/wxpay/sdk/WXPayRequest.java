/*
 * Stand-in for the WeChat Pay SDK's WXPayRequest (a billing service, not rebuilt here): sends
 * nothing and answers every request with a FAIL result.
 */
package com.github.wxpay.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class WXPayRequest {

    public WXPayRequest(WXPayConfig config) {
    }

    public String requestWithoutCert(String urlSuffix, String uuid, String data, boolean autoReport) throws Exception {
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("return_code", "FAIL");
        answer.put("return_msg", "no billing service here");
        return WXPayUtil.mapToXml(answer);
    }
}
