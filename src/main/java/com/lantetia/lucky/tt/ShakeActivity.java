/*
 * Draws a random option whenever the device is shaken, using the entries split from the intent's
 * "data" MainModel. SensorManagerHelper reports shakes. Each shake clears both result views and
 * wobbles the image. When the wobble ends, one randomly chosen entry is written into tv_desc and
 * tv_result. The helper is created only when content is present and is stopped in onDestroy.
 */
package com.lantetia.lucky.tt;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.lucky.R;
import com.lantetia.lucky.entity.MainModel;
import com.lantetia.lucky.util.SensorManagerHelper;

import java.util.Random;

public class ShakeActivity extends BaseActivity implements View.OnClickListener {
    //模板数据源
    private MainModel mainModel;
    private String[] strings;
    private SensorManagerHelper sensorHelper;
    private ImageView iv_shake;
    private TextView tv_desc, tv_result;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shake;
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).init();
        find(R.id.iv_back).setOnClickListener(this);
        iv_shake = find(R.id.iv_shake);
        tv_desc = find(R.id.tv_desc);
        tv_result = find(R.id.tv_result);
        mainModel = (MainModel) getIntent().getSerializableExtra("data");
        if (mainModel == null || mainModel.getContent() == null) {
            return;
        }
        // Splits on ASCII or full-width commas; limit 0 drops trailing empty entries.
        strings = mainModel.getContent().split("[,，]", 0);
        TextView tv_subject = find(R.id.tv_subject);
        tv_subject.setText(mainModel.getTitle());
        // Shake listening starts only after valid content is loaded, so a screen without data
        // never reacts to shakes.
        sensorHelper = new SensorManagerHelper(this);
        sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
            @Override
            public void onShake() {
                // Clears the previous result first, so the old text is not shown while the new
                // draw animates.
                tv_desc.setText("");
                tv_result.setText("");
                shakeAnimation();
            }
        });
    }

    private void shakeAnimation() {
        // Rotation of 0–20 degrees about the image centre; CycleInterpolator(2) swings it between
        // -20 and 20, and one repeat of 800 ms makes the wobble last 1600 ms.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new CycleInterpolator(2));
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setDuration(800);
        iv_shake.startAnimation(rotateAnimation);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The same index feeds both views, so they always show the same entry; with four
                // entries it is 0 to 3.
                int i = new Random().nextInt(strings.length);
                tv_desc.setText(strings[i]);
                tv_result.setText(strings[i]);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // sensorHelper is null when initView returned early, so the check keeps onDestroy from
        // throwing in that case.
        if (sensorHelper != null) {
            sensorHelper.stop();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
