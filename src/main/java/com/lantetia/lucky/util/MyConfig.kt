package com.lantetia.lucky.util

import com.github.wxpay.sdk.WXPayConfig
import com.lantetia.lucky.R
import com.lantetia.lucky.tt.MyApplication

/**
 * The WeChat Pay settings, read from the string resources wx_app_id, wx_mch_id and wx_key.
 */
class MyConfig : WXPayConfig {
    override fun getAppID(): String = MyApplication.getInstance().getString(R.string.wx_app_id)

    override fun getMchID(): String = MyApplication.getInstance().getString(R.string.wx_mch_id)

    override fun getKey(): String = MyApplication.getInstance().getString(R.string.wx_key)
}
