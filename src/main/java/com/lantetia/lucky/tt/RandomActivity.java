/*
 * Picks a random whole number inside a range the user edits. The two bound fields stay disabled
 * until the modify button turns on editing mode. A valid save locks them again, and isModify
 * records which mode is active. Start is refused while editing; otherwise it draws a value between
 * the bounds and hands it to the RiseNumberTextView.
 */
package com.lantetia.lucky.tt;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.lucky.R;
import com.lantetia.lucky.util.ToastUtils;
import com.lantetia.lucky.view.RiseNumberTextView;

import java.util.Random;

@Deprecated
public class RandomActivity extends BaseActivity implements View.OnClickListener {
    private RiseNumberTextView tv_random;
    private TextView tv_start, tv_modify;
    private EditText tv_fw1, tv_fw2;
    /**
     * True while the bound fields are editable; it flips only on entering edit mode or after a
     * save that passes every check.
     */
    private boolean isModify;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_random;
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).init();
        find(R.id.iv_back).setOnClickListener(this);
        tv_random = find(R.id.tv_random);
        tv_start = find(R.id.tv_start);
        tv_start.setOnClickListener(this);
        tv_fw1 = find(R.id.tv_fw1);
        tv_fw2 = find(R.id.tv_fw2);
        // Both bounds start locked until the modify button is tapped.
        tv_fw1.setEnabled(false);
        tv_fw2.setEnabled(false);
        tv_modify = find(R.id.tv_modify);
        tv_modify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.tv_modify) {
            if (!isModify) {
                tv_modify.setText("保存");
                tv_fw1.setEnabled(true);
                tv_fw1.requestFocus();
                // Places the cursor after the current text of the lower bound.
                tv_fw1.setSelection(tv_fw1.getText().toString().length());
                tv_fw2.setEnabled(true);
            } else {
                // An empty bound returns without flipping isModify, so the screen stays in edit
                // mode.
                if (TextUtils.isEmpty(tv_fw1.getText().toString())) {
                    return;
                }
                if (TextUtils.isEmpty(tv_fw2.getText().toString())) {
                    return;
                }
                // Bounds are parsed as decimal ints from the field text.
                int fw1 = Integer.parseInt(tv_fw1.getText().toString());
                int fw2 = Integer.parseInt(tv_fw2.getText().toString());
                // The upper bound must exceed the lower by at least two: 1 and 3 are accepted, 1
                // and 2 are rejected.
                if (fw2 - fw1 < 2) {
                    ToastUtils.show(context, "范围设置错误");
                    return;
                }
                tv_modify.setText("修改");
                tv_fw1.setEnabled(false);
                tv_fw2.setEnabled(false);
            }
            isModify = !isModify;
        } else if (i == R.id.tv_start) {
            // Drawing is refused until the edited bounds are saved.
            if (isModify) {
                ToastUtils.show(context, "请先保存");
                return;
            }
            int fw1 = Integer.parseInt(tv_fw1.getText().toString());
            int fw2 = Integer.parseInt(tv_fw2.getText().toString());
            // nextInt(fw2 - fw1 + 1) yields 0 to fw2 - fw1, so bounds 1 and 10 give an offset of 0
            // to 9 and a result of 1 to 10, both ends included.
            int i1 = new Random().nextInt(fw2 - fw1 + 1);
            tv_random.withNumber(fw1 + i1).start();
        }
    }
}
