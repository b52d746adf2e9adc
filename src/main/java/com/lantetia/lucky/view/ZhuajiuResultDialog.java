/*
 * Shows the result text passed in as tag in a full-width dialog and reports restart or close
 * through Click. show inflates the layout after super.show, fills tv_tag and wires three
 * listeners. A tap on the root dismisses without a callback, while the restart and close buttons
 * call Click, when it is set, and then dismiss. Outside taps and the back key also close the
 * dialog without any callback.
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

public class ZhuajiuResultDialog extends AlertDialog implements View.OnClickListener {
    private Context context;
    private String tag;
    private TextView tv_tag;
    private Click click;
    private View view;

    public ZhuajiuResultDialog(Context context, String tag) {
        super(context);
        this.context = context;
        this.tag = tag;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        view = LayoutInflater.from(context).inflate(R.layout.pop_zhuajiu_result, null);

        tv_tag = view.findViewById(R.id.tv_tag);

        tv_tag.setText(tag);

        // Taps on the root that no child handles dismiss without calling Click.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.iv_restart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it fires while the dialog is still showing.
                if (click != null) {
                    click.restart();
                }
                dismiss();
            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.close();
                }
                dismiss();
            }
        });

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Widens the window to its parent's width.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // Both outside taps and the back key close the dialog with no Click call.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        window.setContentView(view);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_close) {
            dismiss();
        }
    }

    public interface Click {
        void restart();

        void close();
    }

    public void setClick(Click click) {
        this.click = click;
    }
}
