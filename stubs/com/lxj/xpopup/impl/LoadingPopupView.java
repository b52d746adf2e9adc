/*
 * Stand-in for XPopup's LoadingPopupView (not served by Maven Central): a dialog with a spinner and
 * a title.
 */
package com.lxj.xpopup.impl;

import android.app.AlertDialog;
import android.widget.ProgressBar;

import com.lxj.xpopup.core.BasePopupView;

public class LoadingPopupView extends BasePopupView {

    public LoadingPopupView(AlertDialog.Builder builder) {
        super(builder.setView(new ProgressBar(builder.getContext())));
    }

    public LoadingPopupView setTitle(CharSequence title) {
        getBuilder().setTitle(title);
        return this;
    }
}
