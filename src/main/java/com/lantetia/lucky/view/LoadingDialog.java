/*
 * Shows a progress dialog with a message. The dialog has no title and a transparent background,
 * and it ignores outside touches and the back key. One static reference tracks the latest dialog:
 * getInstance replaces it with a fresh dialog, first dismissing the old one if it is showing.
 * dismissDialog closes whatever that reference points to.
 */
package com.lantetia.lucky.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lantetia.lucky.R;

public class LoadingDialog extends Dialog {

    private View view;
    private Context context;
    private TextView tvMessage;
    /**
     * Read by dismissDialog, by show's guard and as setMessage's return value; getInstance always
     * points it at the dialog it just built.
     */
    public static LoadingDialog instance = null;

    public static void dismissDialog() {
      if(instance != null && instance.isShowing()){
        try {
          instance.dismiss();
        } catch (RuntimeException e) {
          e.printStackTrace();
        }
      }
    }
    public static LoadingDialog getInstance(Context context) {
        if (instance != null) {
          if (instance.isShowing()){
            instance.dismiss();
            instance = null;
          }
        }
        instance = new LoadingDialog(context);
        return instance;
    }

    public LoadingDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.context =context;
        LayoutInflater inflater = getLayoutInflater();
        view =inflater.inflate(R.layout.dialog_progress, null);
        tvMessage = view.findViewById(R.id.textview_message);
        setContentView(view);
    }

    public LoadingDialog setMessage(String mess) {
        tvMessage.setText(mess);
        return instance;
    }

    @Override
    public void show() {
        // Skips showing when the static reference is null or no context was stored, and clears the
        // reference so dismissDialog does nothing until getInstance runs again.
        if(instance == null || context == null ){
          instance = null;
          return;
        }
        // Prevents a second show call on an already visible dialog.
        if (!this.isShowing())
            super.show();
    }
}
