/*
 * Settings screen with four buttons: back closes it, unlock opens DialogUtil's offer with type 0,
 * and the agreement and privacy rows reuse ShuoMClickableSpan's click handler to open the matching
 * page.
 */
package com.lantetia.lucky.tt;

import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.lucky.R;
import com.lantetia.lucky.util.DialogUtil;
import com.lantetia.lucky.view.ShuoMClickableSpan;

/**
 * Settings: unlock the full version, the user agreement and the privacy policy.
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).init();
        find(R.id.iv_back).setOnClickListener(this);
        find(R.id.unlock).setOnClickListener(this);
        find(R.id.agreement).setOnClickListener(this);
        find(R.id.privacy).setOnClickListener(this);
        // The page background and header colour come from MyApplication's static fields, which the
        // other screens read as well.
        find(R.id.container).setBackgroundResource(MyApplication.bg);
        find(R.id.ll_bg).setBackgroundColor(MyApplication.color);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.unlock:
                DialogUtil.show(this, 0);
                break;
            case R.id.agreement:
                // The span is built and clicked directly, without any text; type 1 picks the user
                // agreement and type 2 the privacy policy.
                new ShuoMClickableSpan("用户协议", 1, this).onClick(v);
                break;
            case R.id.privacy:
                new ShuoMClickableSpan("隐私政策", 2, this).onClick(v);
                break;
        }
    }
}
