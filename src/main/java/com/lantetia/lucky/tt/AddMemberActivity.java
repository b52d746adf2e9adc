/*
 * Collects one short name and hands it back to the calling screen as an activity result. initView
 * wires the back and save buttons and applies the app-wide background, button and color from
 * MyApplication. It also keeps a live "n/5" character counter beside the input. onClick either
 * closes the screen or returns the typed name, while onResume and onPause report page start and
 * end to the analytics SDK.
 */
package com.lantetia.lucky.tt;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.lucky.R;
import com.umeng.analytics.MobclickAgent;

public class AddMemberActivity  extends BaseActivity implements View.OnClickListener {

    private EditText et_subject;
    private TextView tv_subject_length;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_member;
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).init();
        find(R.id.iv_back).setOnClickListener(this);
        find(R.id.tv_save).setOnClickListener(this);
        et_subject = find(R.id.et_subject);
        tv_subject_length = find(R.id.tv_subject_length);
        find(R.id.container).setBackgroundResource(MyApplication.bg);
        find(R.id.tv_save).setBackgroundResource(MyApplication.button);
        find(R.id.ll_bg).setBackgroundColor(MyApplication.color);

        et_subject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Rebuilt after every edit from the field's full text, so typing "abc" shows
                // "3/5". The counter only displays the count and does not itself stop input past
                // five characters.
                int length = et_subject.getText().toString().length();
                tv_subject_length.setText(length + "/5");
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // An empty name leaves the screen open with no message and no result set.
                if (TextUtils.isEmpty(et_subject.getText().toString())) {
                    return;
                }
                // The caller receives result code 111 with the typed text under the "name" extra.
                setResult(111, new Intent().putExtra("name", et_subject.getText().toString()));
                finish();
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same label so the SDK can pair them.
        MobclickAgent.onPageStart("首页");
        MobclickAgent.onResume(this);
    }
}
