/*
 * Stand-in for the WeChat Pay SDK's WXPayConfig (the served 0.0.3 lacks WXPayRequest and
 * getUUIDStr, so the package stands here whole): the merchant settings.
 */
package com.github.wxpay.sdk;

public interface WXPayConfig {
    String getAppID();

    String getMchID();

    String getKey();
}
