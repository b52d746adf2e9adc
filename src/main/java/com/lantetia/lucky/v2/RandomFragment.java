/*
 * Draws a random whole number between a saved lower and upper bound, shows it through an animated
 * number view, and appends each shown result to a saved history string. The bounds are stored in
 * preferences under "start" and "end", defaulting to 1 and 100. They appear in two edit fields
 * that stay disabled until the modify button switches the fragment into edit mode, which isModify
 * tracks. A draw is refused while edit mode is on, so the bounds must be saved first. A third
 * button opens the history screen.
 */
package com.lantetia.lucky.v2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.lucky.R;
import com.lantetia.lucky.fragment.BaseFragment;
import com.lantetia.lucky.tt.HistoryActivity;
import com.lantetia.lucky.tt.MyApplication;
import com.lantetia.lucky.util.DialogUtil;
import com.lantetia.lucky.util.PreferencesUtils;
import com.lantetia.lucky.util.ToastUtils;
import com.lantetia.lucky.view.RiseNumberTextView;

import java.util.Random;

public class RandomFragment extends BaseFragment implements View.OnClickListener {

    private RiseNumberTextView tv_random;
    private EditText tv_fw1;
    private EditText tv_fw2;
    private TextView tv_modify;
    private TextView tv_start;
    private TextView history;
    /**
     * True while the bound fields are editable. The modify button flips it only when a press is
     * not stopped by its checks, and the start button reads it.
     */
    private boolean isModify;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_random;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        find(R.id.iv_back).setOnClickListener(this);
        tv_random = find(R.id.tv_random);
        tv_start = find(R.id.tv_start);
        tv_start.setOnClickListener(this);

        tv_fw1 = find(R.id.tv_fw1);
        tv_fw2 = find(R.id.tv_fw2);
        // The bounds start read-only; only the modify button enables them.
        tv_fw1.setEnabled(false);
        tv_fw2.setEnabled(false);

        history = find(R.id.history);
        history.setOnClickListener(this);

        tv_modify = find(R.id.tv_modify);
        tv_modify.setOnClickListener(this);
        tv_fw1.setText(PreferencesUtils.getString(getContext(), "start", "1"));
        tv_fw2.setText(PreferencesUtils.getString(getContext(), "end", "100"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Theme values are read from static fields of MyApplication on each resume rather than
        // once in initView.
        find(R.id.container).setBackgroundResource(MyApplication.viewbg);
        if (tv_random != null) {
            tv_random.setTextColor(MyApplication.color);
        }
        if (tv_start != null) {
            tv_start.setTextColor(MyApplication.color);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                // A draw in edit mode would use unsaved text, so it is refused with a prompt to
                // save.
                if (isModify) {
                    ToastUtils.show(getContext(), "请先保存");
                    return;
                }
                if (TextUtils.isEmpty(tv_fw1.getText().toString())) {
                    return;
                }
                if (TextUtils.isEmpty(tv_fw2.getText().toString())) {
                    return;
                }
                int start = Integer.parseInt(tv_fw1.getText().toString());
                int end = Integer.parseInt(tv_fw2.getText().toString());
                // An upper bound above 100 needs MyApplication.good; otherwise a dialog is shown
                // and nothing is drawn. For example, 1 to 150 is blocked but 1 to 100 is not.
                if (end > 100 && !MyApplication.good) {
                    if (getActivity() != null)
                        DialogUtil.show(getActivity(), 1);
                    return;
                }
                int rang = end - start;
                // Equal bounds, or a start above end, give rang <= 0, and the click then does
                // nothing. A valid range is saved again on every draw, even without the modify
                // step.
                if (rang > 0) {
                    PreferencesUtils.putString(getContext(), "start", String.valueOf(start));
                    PreferencesUtils.putString(getContext(), "end", String.valueOf(end));
                    Random random = new Random();
                    // nextInt(rang + 1) yields 0 to rang, so the number shown lies from start to
                    // end. With 1 and 100 it is 1 to 100.
                    int r = random.nextInt(rang + 1);
                    // The listener is set before start() is called. When the view reports the end,
                    // its final text is appended to the "content" preference with a leading bar:
                    // an empty history plus 57 gives "|57", and a later draw of 12 gives "|57|12".
                    tv_random.setOnEnd(new RiseNumberTextView.EndListener() {
                        @Override
                        public void onEndFinish() {
                            if (tv_random.getText() != null && !TextUtils.isEmpty(tv_random.getText())) {
                                // The fragment may be detached by the time the animation ends, so
                                // no preference write is tried without a context.
                                if (getContext() == null) return;
                                String h = PreferencesUtils.getString(getContext(), "content", "");
                                if (h == null) h = "";
                                h += "|" + tv_random.getText().toString();
                                PreferencesUtils.putString(getContext(), "content", h);
                            }
                        }
                    });

                    // r is 0 to rang, so adding start gives the final value: with start 5, end 10
                    // and r 3, the view counts to 8.
                    tv_random.withNumber(r + start).start();
                }

                break;
            case R.id.tv_modify:
                // The first press switches to edit mode, relabels the button and puts the cursor
                // at the end of the lower bound.
                if (!isModify) {
                    tv_modify.setText("保存");
                    tv_fw1.setEnabled(true);
                    tv_fw1.requestFocus();
                    tv_fw1.setSelection(tv_fw1.getText().toString().length());
                    tv_fw2.setEnabled(true);
                } else {
                    // An empty field returns before isModify is flipped, so edit mode stays on.
                    if (TextUtils.isEmpty(tv_fw1.getText().toString())) {
                        return;
                    }
                    if (TextUtils.isEmpty(tv_fw2.getText().toString())) {
                        return;
                    }
                    int sta = Integer.parseInt(tv_fw1.getText().toString());
                    int e = Integer.parseInt(tv_fw2.getText().toString());
                    // The upper bound must exceed the lower by at least 2: 1 and 2 are rejected, 1
                    // and 3 are accepted. A rejected range keeps edit mode on.
                    if (e - sta < 2) {
                        ToastUtils.show(getContext(), "范围设置错误");
                        return;
                    }
                    // Only an accepted range is stored.
                    PreferencesUtils.putString(getContext(), "start", String.valueOf(sta));
                    PreferencesUtils.putString(getContext(), "end", String.valueOf(e));

                    tv_modify.setText("修改");
                    tv_fw1.setEnabled(false);
                    tv_fw2.setEnabled(false);
                }
                // This is reached only when no check above returned, so the mode flips once per
                // completed press.
                isModify = !isModify;


                break;
            case R.id.history:
                startActivity(new Intent(getContext(), HistoryActivity.class));
                break;

        }
    }

}
