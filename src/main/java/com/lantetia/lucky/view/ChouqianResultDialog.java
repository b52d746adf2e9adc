/*
 * Shows a drawn lot in a custom layout: show() first lets AlertDialog build its window, then swaps
 * in dialog_chouqian_result with the text, sets the width and a transparent background.
 */
package com.lantetia.lucky.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lantetia.lucky.R;

/**
 * Shows one drawn lot. A width above 0 sets the window's width in pixels (the landscape screen);
 * otherwise it spans the screen. A tap anywhere closes it.
 */
public class ChouqianResultDialog extends AlertDialog {
    private final Context context;
    private final String result;
    private final int width;

    public ChouqianResultDialog(Context context, String result) {
        this(context, result, 0);
    }

    public ChouqianResultDialog(Context context, String result, int width) {
        super(context);
        this.context = context;
        this.result = result;
        this.width = width;
    }

    @Override
    public void show() {
        // The content is replaced only after super.show(), since the AlertDialog sets up its own
        // layout while showing and would cover a view set earlier.
        super.show();
        Window window = getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_chouqian_result, null);
        ((TextView) view.findViewById(R.id.tv_result)).setText(result);
        view.setOnClickListener(v -> dismiss());
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // For example, 900 gives a window 900 pixels wide, while 0 or any negative value spans the
        // screen.
        layoutParams.width = width > 0 ? width : WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        window.setContentView(view);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
