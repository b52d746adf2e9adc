/*
 * Stand-in for XPopup (not served by Maven Central): a confirm and a loading popup, shown as plain
 * android.app.AlertDialogs. Only the members that the app calls.
 */
package com.lxj.xpopup;

import android.app.AlertDialog;
import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public BasePopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener listener) {
            return new BasePopupView(build().setTitle(title).setMessage(content)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> listener.onConfirm()));
        }

        public LoadingPopupView asLoading() {
            return new LoadingPopupView(build());
        }

        private AlertDialog.Builder build() {
            // XPopup treats back press and outside touch apart. Here one cancelable flag covers
            // both, so if either is left true, both can close the dialog.
            return new AlertDialog.Builder(context).setCancelable(dismissOnBackPressed || dismissOnTouchOutside);
        }
    }
}
