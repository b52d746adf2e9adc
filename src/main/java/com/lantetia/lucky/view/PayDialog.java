/*
 * Presents a full-width payment prompt that quotes MyApplication.price and explains which free-use
 * limit was reached, chosen by a numeric type. Each call to show inflates and fills a fresh layout
 * after super.show, wires its buttons and installs it as the window content. Pressing the OK view
 * runs the Confrim callback and then closes the dialog; the close icon only closes it.
 */
package com.lantetia.lucky.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lantetia.lucky.R;
import com.lantetia.lucky.tt.MyApplication;

public class PayDialog extends Dialog implements View.OnClickListener {
    private View view;
    private Context context;
    /**
     * Picks the description in show: 1 is the random-number range, 2 the theme count, 3 items per
     * theme, 4 group size, 5 daily draws, 6 daily wheel spins, 7 de-duplication and 8 history
     * length. Any other value keeps the layout's own text.
     */
    private int type = 1;

    public PayDialog(Context context, int type, Confrim confrim) {
        super(context);
        this.confrim = confrim;
        this.context = context;
        this.type = type;
    }



    private Confrim confrim;

    @Override
    public void show() {
        // The content is built after super.show and replaces the window's view, so repeated shows
        // rebuild the view and re-attach the listeners.
        super.show();

        Window window = getWindow();
        LayoutInflater inflater = LayoutInflater.from(context) ;
        View view =inflater.inflate(R.layout.pay_dialog, null);
        this.view = view;

        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);

        ((TextView)view.findViewById(R.id.title)).setText("仅需" + MyApplication.price + "元即可解锁");
        TextView tvDesc  = view.findViewById(R.id.desc);
        TextView tvTips  = view.findViewById(R.id.tips);
        SpannableString spannableString = new SpannableString(tvTips.getText());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        ShuoMClickableSpan2 clickableSpan = new ShuoMClickableSpan2(context);

        // The clickable span covers the four characters of this phrase, so the tips text in the
        // layout must contain it.
        int start = tvTips.getText().toString().indexOf("点击这里");
        // Colours the first 16 characters red no matter where the link sits, which requires the
        // tips text to be at least 16 characters long.
        spannableString.setSpan(colorSpan, 0, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, start, start + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTips.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());

        if (type == 1) {
            tvDesc.setText("随机数的最大值 <=100 可以免费使用，最大值 >100 <999999999是收费功能，只需一次性支付 " + MyApplication.price + " 元即可解锁。");
        } else if (type == 2) {
            tvDesc.setText("抽签主题数量最多为6个，超过6个为付费功能，只需一次性支付 " + MyApplication.price + " 元即可解锁。");
        } else if (type == 3) {
            tvDesc.setText("每个主题内容的条目数最多为7个，超过7个为付费功能，只需一次性支付 " + MyApplication.price + " 元即可解锁。");
        } else if (type == 4) {
            tvDesc.setText("随机分组成员数最多为5个，超过5个为付费功能，只需一次性支付 " + MyApplication.price + " 元即可解锁。");
        } else if (type == 5) {
            tvDesc.setText("抽签每日最多能抽20次，超过20次需要付费，只需一次性支付 " + MyApplication.price + " 元即可解锁。");
        } else if (type == 6) {
            tvDesc.setText("大转盘每日最多使用20次，超过20次需要付费，只需一次性支付 " + MyApplication.price + " 元即可解锁。");
        } else if (type == 7) {
            tvDesc.setText("去重复为付费功能，只需一次性支付 " + MyApplication.price + " 元即可解锁。");
        } else if (type == 8) {
            tvDesc.setText("历史记录最多能查看10条，查看全部需要付费，只需一次性支付 " + MyApplication.price + " 元即可解锁。");
        }


        WindowManager.LayoutParams attributes = window.getAttributes();
        // Stretches the dialog across the full width of its window instead of wrapping its
        // content.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setContentView(view);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // The callback runs while the dialog is still open; dismiss follows it.
                confrim.confrim();
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * Overrides the callback supplied to the constructor; the OK button uses whichever was set
     * last.
     */
    public void setConfrim(Confrim confrim) {
        this.confrim = confrim;
    }

    public interface Confrim {
        void confrim();
    }
}
