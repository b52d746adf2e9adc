/*
 * Robolectric tests of the paid unlock, read through the static MyApplication.good flag and the
 * latest toast. The first test raises the payment offer from the draw page and expects that
 * neither closing it nor accepting it unlocks anything. The second hands a successful WeChat
 * payment answer to WXPayEntryActivity and expects the unlock, a finish and a success toast.
 */
package com.lantetia.lucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.lantetia.lucky.fragment.ChouQianFragtment;
import com.lantetia.lucky.tt.MyApplication;
import com.lantetia.lucky.util.OrderBean;
import com.lantetia.lucky.util.PayUtil;
import com.lantetia.lucky.v2.IndexActivity;
import com.lantetia.lucky.view.PayDialog;
import com.lantetia.lucky.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    /**
     * The seeded subject has eight entries, one more than the seven the offer's text allows.
     * Pressing the draw button on the first draw page must then raise a showing PayDialog, which
     * is handed back for the caller to drive.
     */
    private static Dialog gateOnTheDrawPage() {
        Screens.onlySubject("八个", "1,2,3,4,5,6,7,8");
        IndexActivity activity = Screens.start();
        Screens.view(Screens.drawPage(activity, 0, ChouQianFragtment.class), R.id.iv_btn).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof PayDialog && offer.isShowing());
        return offer;
    }

    @Test
    public void theOfferSignsInFirstAndNothingUnlocksHere() {
        Dialog offer = gateOnTheDrawPage();
        assertEquals("仅需6元即可解锁", ((TextView) offer.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) offer.findViewById(R.id.desc)).getText().toString().startsWith("每个主题内容的条目数最多为7个"));
        offer.findViewById(R.id.iv_close).performClick();
        assertFalse(offer.isShowing());

        // A fresh offer is raised because the first one was closed.
        offer = gateOnTheDrawPage();
        offer.findViewById(R.id.tv_ok).performClick();
        Screens.idle(0);
        assertFalse(offer.isShowing());
        assertEquals("登录失败，请稍候再试", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.good);
    }

    @Test
    public void wechatsPaidAnswerUnlocks() {
        IndexActivity activity = Screens.start();
        // Only the success callback given to prePay sets good, so the later assert shows that the
        // entry activity's answer reached that callback.
        PayUtil.INSTANCE.prePay(activity, new OrderBean("解锁全部功能", "600"), time -> {
            MyApplication.good = true;
            return Unit.INSTANCE;
        }, () -> Unit.INSTANCE);
        Screens.idle(0);
        WXPayEntryActivity answer = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        // An errCode of 0 is the WeChat SDK's success code.
        paid.errCode = 0;
        answer.onResp(paid);
        assertTrue(MyApplication.good);
        assertTrue(answer.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}
