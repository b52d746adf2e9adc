/*
 * Entry point for WeChat's payment reply: onCreate and onNewIntent both hand the intent to the
 * SDK's handleIntent, which calls back onResp with the result, using the app id from MyConfig.
 */
package com.lantetia.lucky.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lantetia.lucky.util.MyConfig;
import com.lantetia.lucky.util.PayUtil;
import com.lantetia.lucky.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's answer to a payment: success goes on to PayUtil.query, anything else fails.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, new MyConfig().getAppID(), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the latest reply when this screen is reused for
        // another one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A response of another type, or a payment that was cancelled or failed, takes the failure
        // branch; on success this method leaves the screen open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            PayUtil.INSTANCE.query(this);
        } else {
            ToastUtils.show("支付失败");
            finish();
        }
    }
}
