/*
 * Stand-in for XPopup's BasePopupView (not served by Maven Central): wraps an AlertDialog.
 */
package com.lxj.xpopup.core;

import android.app.AlertDialog;

/**
 * Unlike XPopup, whose abstract BasePopupView is a FrameLayout built from a Context, this stub
 * wraps an AlertDialog that is created from the builder at the first show.
 */
public class BasePopupView {
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;

    public BasePopupView(AlertDialog.Builder builder) {
        this.builder = builder;
    }

    protected AlertDialog.Builder getBuilder() {
        return builder;
    }

    public BasePopupView show() {
        if (dialog == null) {
            dialog = builder.create();
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
