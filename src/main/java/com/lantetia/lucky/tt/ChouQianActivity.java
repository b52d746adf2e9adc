/*
 * Draws one lot at random from the options carried in the intent's "data" MainModel. initView
 * splits the model's content into the strings array, shows the title and wires the back and draw
 * buttons. Tapping the draw button locks it and wobbles it with a rotation. When the animation
 * ends, a random entry is shown in a ChouqianResultDialog and the button is unlocked.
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
import com.lantetia.lucky.view.ChouqianResultDialog;

import java.util.Random;

public class ChouQianActivity extends BaseActivity implements View.OnClickListener {
    private MainModel mainModel;
    private String[] strings;
    private ImageView iv_btn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chouqian;
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).init();
        mainModel = (MainModel) getIntent().getSerializableExtra("data");
        // Without a model or content, initView stops here, so strings stays null and no click
        // listener is set.
        if (mainModel == null || mainModel.getContent() == null) {
            return;
        }
        // Splits on ASCII or full-width commas; limit 0 drops trailing empty entries, so "a,b，c,"
        // gives three entries and ",," gives none.
        strings = mainModel.getContent().split("[,，]", 0);
        TextView tv_subject = find(R.id.tv_subject);
        tv_subject.setText(mainModel.getTitle());
        find(R.id.iv_back).setOnClickListener(this);
        iv_btn = find(R.id.iv_btn);
        iv_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_btn:
                shakeAnimation();
                break;
        }
    }

    private void shakeAnimation() {
        // Locks the button so taps during the wobble cannot start a second draw; onAnimationEnd
        // unlocks it.
        iv_btn.setEnabled(false);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // CycleInterpolator(2) runs the 0–20 degree turn about the view's centre through two sine
        // cycles, so the angle swings between -20 and 20; with one repeat of 800 ms the wobble
        // lasts 1600 ms.
        rotateAnimation.setInterpolator(new CycleInterpolator(2));
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setDuration(800);
        iv_btn.startAnimation(rotateAnimation);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Guards against nextInt(0), which throws IllegalArgumentException when the split
                // produced no entries.
                if (strings.length <= 0) {
                    return;
                }
                // nextInt is uniform over 0 to length - 1, so three entries give index 0, 1 or 2.
                int i = new Random().nextInt(strings.length);
                ChouqianResultDialog dialog = new ChouqianResultDialog(context, strings[i]);
                dialog.show();
                iv_btn.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
