/*
 * Animated counter: withNumber stores the target and whether to show whole numbers, setDuration
 * the length (1000 ms unless set), and start builds a new ValueAnimator from 0 to the target that
 * rewrites the text on every frame.
 */
package com.lantetia.lucky.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Counts up from 0 to the number given by withNumber when start() is called, then calls the
 * EndListener. Whole numbers show as integers, others with two decimals.
 */
public class RiseNumberTextView extends AppCompatTextView implements RiseNumberBase {
    private float number;
    private boolean whole;
    private long duration = 1000;
    private EndListener endListener;

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> show((float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end writes the exact target before the listener is told, so the final text
                // is right even if the last frame stopped short of it.
                show(number);
                if (endListener != null) {
                    endListener.onEndFinish();
                }
            }
        });
        animator.start();
    }

    private void show(float value) {
        // Whole mode truncates, so a frame at 6.9 shows "6". Otherwise Locale.US keeps a dot, so
        // 3.5 shows "3.50" in any device language.
        setText(whole ? String.valueOf((int) value) : String.format(Locale.US, "%.2f", value));
    }

    @Override
    public RiseNumberTextView withNumber(int number) {
        // An int target turns whole mode on, so withNumber(7) counts 0, 1, … 7.
        return withNumber(number, true);
    }

    @Override
    public RiseNumberTextView withNumber(float number) {
        // A float target keeps two decimals even for 7f, which ends at "7.00".
        return withNumber(number, false);
    }

    /** flag: show the number as a whole number. */
    @Override
    public RiseNumberTextView withNumber(float number, boolean flag) {
        this.number = number;
        this.whole = flag;
        return this;
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void setOnEnd(EndListener callback) {
        endListener = callback;
    }

    public interface EndListener {
        void onEndFinish();
    }
}
