/*
 * Shows a consent notice in which the user agreement and privacy policy titles are clickable
 * spans, with buttons that close the dialog and report the choice through Click. The layout is
 * inflated and wired inside show, after super.show, so each show builds a fresh view. dataInit
 * fills the text and must come after the findViewById calls, because it writes to updata_content.
 */
package com.lantetia.lucky.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lantetia.lucky.R;

public class PrivatePolicyDialog extends AlertDialog {

    private TextView updata_content;
    private TextView tv_ok, tv_cancel;
    private Click click;
    private Context context;

    /**
     * Click may be null here or passed later through setClick; both buttons check it for null.
     */
    public PrivatePolicyDialog(Context context, Click click) {
        super(context);
        this.context = context;
        this.click = click;
    }

    public PrivatePolicyDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Each span covers all six characters of its title, from index 0 to 6, so the whole title is
     * tappable; the two spans differ in their second argument, 1 or 2.
     */
    private void dataInit() {
        SpannableString s = new SpannableString("《用户协议》");
        SpannableString s2 = new SpannableString("《隐私政策》");

        ShuoMClickableSpan clickableSpan1 = new ShuoMClickableSpan("《用户协议》", 1, context);
        ShuoMClickableSpan clickableSpan2 = new ShuoMClickableSpan("《用户协议》", 2, context);
        s.setSpan(clickableSpan1, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s2.setSpan(clickableSpan2, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        updata_content.setText("在您使用抽个签前，请认真阅读并了解");
        updata_content.append(s);
        updata_content.append("和");
        updata_content.append(s2);
        updata_content.append("点击同意既表示您已经阅读同意全部条款。");
        updata_content.append("\n");
        updata_content.append("感谢您的信任！");
        // 使链接文字可以响应点击
        updata_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void show() {
        super.show();

        Window window = getWindow();
        // Inflated with a null parent, then set as the window content, replacing the content
        // AlertDialog created.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_provate, null);
        updata_content = view.findViewById(R.id.updata_content);
        tv_ok = view.findViewById(R.id.tv_ok);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, for both cancel and ok.
                dismiss();
                if (click != null) {
                    click.cancel();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (click != null) {
                    click.ok();
                }
            }
        });
        dataInit();
        // Neither an outside tap nor the back key closes it, so the caller always gets ok or
        // cancel.
        setCancelable(false);
        window.setContentView(view);
        // A transparent window background lets only the inflated layout's own background show.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }


    public interface Click {
        void ok();

        void cancel();

    }

    public void setClick(Click click) {
        this.click = click;
    }
}
