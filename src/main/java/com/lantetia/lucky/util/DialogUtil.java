package com.lantetia.lucky.util;

import android.app.Activity;

import com.lantetia.lucky.tt.MyApplication;
import com.lantetia.lucky.view.PayDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.math.BigDecimal;

import kotlin.Unit;

/**
 * The unlock offer of every paid gate (type 1 to 8 picks PayDialog's text). Its confirm signs in
 * with WeChat: an account that has paid before unlocks at once, any other goes on to pay.
 */
public class DialogUtil {
    public static void show(Activity activity, int type) {
        new PayDialog(activity, type, () -> LoginUtil.INSTANCE.login(activity, SHARE_MEDIA.WEIXIN, code -> {
            if (code == 1) {
                MyApplication.good = true;
                ToastUtils.show("已解锁全部功能");
            } else {
                // The amount is in fen.
                String amount = new BigDecimal(MyApplication.price).movePointRight(2).toBigInteger().toString();
                PayUtil.INSTANCE.prePay(activity, new OrderBean("解锁全部功能", amount), time -> {
                    MyApplication.good = true;
                    return Unit.INSTANCE;
                }, () -> Unit.INSTANCE);
            }
            return Unit.INSTANCE;
        }, () -> {
            ToastUtils.show("登录失败，请稍候再试");
            return Unit.INSTANCE;
        })).show();
    }
}
