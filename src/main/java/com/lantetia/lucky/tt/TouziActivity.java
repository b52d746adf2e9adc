/*
 * Dice screen: a tap on the die starts roll, which disables the die and swings it about its
 * centre; only when the animation ends does it write a random number from 1 to 6 and enable the
 * die again. Back finishes the screen.
 */
package com.lantetia.lucky.tt;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.lucky.R;

import java.util.Random;

/**
 * Dice: a tap swings the die, and when the swing ends it shows a number from 1 to 6.
 */
public class TouziActivity extends BaseActivity implements View.OnClickListener {
    private TextView dice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_touzi;
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).init();
        find(R.id.iv_back).setOnClickListener(this);
        find(R.id.container).setBackgroundResource(MyApplication.bg);
        find(R.id.ll_bg).setBackgroundColor(MyApplication.color);
        dice = find(R.id.dice);
        dice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.dice) {
            roll();
        }
    }

    private void roll() {
        // Stays disabled until the end callback, so taps during the swing cannot start a second
        // animation or a second number.
        dice.setEnabled(false);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // CycleInterpolator(2) traces two sine cycles per pass, so the angle moves between +20 and
        // -20 degrees and ends at 0; with one repeat the die makes four cycles over about 1600 ms.
        rotateAnimation.setInterpolator(new CycleInterpolator(2));
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setDuration(800);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // nextInt(6) gives 0 to 5, so adding 1 yields 1 to 6.
                dice.setText(String.valueOf(new Random().nextInt(6) + 1));
                dice.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        dice.startAnimation(rotateAnimation);
    }
}
