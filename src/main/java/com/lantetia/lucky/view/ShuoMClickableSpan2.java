package com.lantetia.lucky.view;

import android.content.Context;

/**
 * The "点击这里" link of the unlock dialog: opens the user agreement.
 */
public class ShuoMClickableSpan2 extends ShuoMClickableSpan {
    public ShuoMClickableSpan2(Context context) {
        super("用户协议", 1, context);
    }
}
