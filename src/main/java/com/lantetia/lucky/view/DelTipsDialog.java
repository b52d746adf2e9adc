/*
 * Confirmation before a delete: show() lets AlertDialog build its window, then replaces the
 * content with dialog_del_tips on a transparent background so only the layout's own shape shows.
 */
package com.lantetia.lucky.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.lantetia.lucky.R;

/**
 * Asks before a delete: tv_ok dismisses and calls confrim(), tv_cancel only dismisses.
 */
public class DelTipsDialog extends AlertDialog {
    private final Context context;
    private final Confrim confrim;

    public DelTipsDialog(Context context, Confrim confrim) {
        super(context);
        this.context = context;
        this.confrim = confrim;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_del_tips, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            // Dismissed before the callback, so whatever confrim does runs with the dialog already
            // closed; confrim is called without a null check, so it must be given.
            dismiss();
            confrim.confrim();
        });
        window.setContentView(view);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public interface Confrim {
        void confrim();
    }
}
