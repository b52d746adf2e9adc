/*
 * Draws a random entry from a comma-separated list when the device is shaken, swinging the shake
 * image first and then showing and logging the result. init splits the content argument, binds the
 * views and registers a shake helper; its callback clears the texts and calls shakeAnimation, and
 * onAnimationEnd makes the actual draw. An optional de-dup mode, saved in MMKV under "isOpenZ",
 * draws only from a pool of indexes not yet used this round and refills the pool once every entry
 * has been drawn. onResume replaces the shake helper and onDestroy stops it.
 */
package com.lantetia.lucky.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantetia.lucky.R;
import com.lantetia.lucky.entity.History;
import com.lantetia.lucky.tt.MyApplication;
import com.lantetia.lucky.util.DataManager;
import com.lantetia.lucky.util.DialogUtil;
import com.lantetia.lucky.util.SensorManagerHelper;
import com.lantetia.lucky.util.StringUtils;
import com.lantetia.lucky.util.ToastUtils;
import com.lantetia.lucky.v2.ChangeActivity;
import com.lantetia.lucky.v2.MainFragment;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Random;

public class ShakeFragment extends BaseFragment {


    /**
     * Only one helper is kept: init and onResume each stop the previous one before assigning a new
     * one.
     */
    private SensorManagerHelper sensorHelper;
    private ImageView iv_shake,iv_switch;
    private TextView tv_desc,tv_result,chouqian_desc;
    /**
     * isOpen is the de-dup mode. indexs holds the indexes still drawable this round, and
     * currentTimes counts the draws in the round, but only while the mode is on.
     */
    private boolean isOpen = false;
    private String[] strings;
    private ArrayList<Integer> indexs = new ArrayList<>();
    private int currentTimes = 0;
    /**
     * Tag stored with each History record from this screen; the other draw fragments use 1 and 4.
     */
    public static final int type = 3;

    /**
     * Stores content and title in the arguments bundle, which setData later overwrites in place.
     */
    public static ShakeFragment newInstance(String content,String title) {
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("title", title);
        ShakeFragment fragment = new ShakeFragment();
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Overwrites the existing arguments and rebuilds the screen; any exception thrown by init is
     * swallowed.
     */
    public void setData(String content, String title) {
        getArguments().putString("content", content);
        getArguments().putString("title", title);
        try {
            init();
        } catch (Exception e) {

        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        try {
            init();
        } catch (Exception e) {
            
        }
    }



    public void init() {
        // Restores the de-dup flag saved by the switch handler; decodeBool gives false when the
        // key was never written.
        isOpen = MMKV.defaultMMKV().decodeBool("isOpenZ");
        String content = getArguments().getString("content");
        String title = getArguments().getString("title");
        // With no content, no views are bound and no listeners are set.
        if (content == null) return;
        iv_shake = find(R.id.iv_shake);
        tv_desc = find(R.id.tv_desc);
        tv_result = find(R.id.tv_result);
        // Splits on either an ASCII or a full-width comma, and limit 0 drops trailing empty
        // pieces, so "a,b，c," gives a, b and c.
        strings = content.split(",|，", 0);
        // The pool is rebuilt as 0..n-1 so a new list never keeps indexes from the old one; three
        // entries give [0, 1, 2].
        indexs.clear();
        for (int i = 0; i < strings.length; i++) {
            indexs.add(i);
        }
        iv_switch = find(R.id.iv_switch);
        chouqian_desc = find(R.id.chouqian_desc);
        TextView tv_subject = find(R.id.tv_subject);
        tv_subject.setText(title);
        try {
            // Stopping the old helper first keeps a single shake listener when init runs again
            // through setData.
            if (sensorHelper != null) sensorHelper.stop();
            sensorHelper = new SensorManagerHelper(getContext());
            sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
                @Override
                public void onShake() {
                    tv_desc.setText("");
                    tv_result.setText("");
                    shakeAnimation();
                }
            });
        }catch (Exception e){

        }

        iv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling in either direction starts a fresh round, with a full pool and zero
                // draws.
                indexs.clear();
                for (int i = 0; i < strings.length; i++) {
                    indexs.add(i);
                }
                currentTimes = 0;
                // The branch tests the old value, so turning the mode on shows the progress text
                // with 0 drawn and all entries remaining, for example 0 and 5 for five entries.
                if (isOpen) {
                    ToastUtils.show("已关闭去重模式");
                    chouqian_desc.setVisibility(View.GONE);
                    iv_switch.setImageResource(R.mipmap.a4);
                } else {
                    ToastUtils.show("已开启去重模式");
                    chouqian_desc.setVisibility(View.VISIBLE);
                    iv_switch.setImageResource(R.mipmap.b4);
                    chouqian_desc.setText("本轮已摇" + currentTimes + "次，还剩" + (strings.length - currentTimes) + "次");
                }
                isOpen = !isOpen;
                // Saved so that init restores the same mode next time.
                MMKV.defaultMMKV().encode("isOpenZ",isOpen);
            }
        });
        tv_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the fragment is detached, the app-wide MyApplication.activity opens
                // ChangeActivity instead; if neither is available, the tap does nothing.
                if (getContext() == null) {
                    if (MyApplication.activity != null) {
                        MyApplication.activity.startActivity(new Intent().setClass(MyApplication.activity, ChangeActivity.class).putExtra("index", MainFragment.selectIndex));
                    }
                } else
                    getContext().startActivity(new Intent().setClass(getContext(), ChangeActivity.class).putExtra("index", MainFragment.selectIndex));
            }
        });

        // Applies the restored mode to the switch icon and the progress text.
        if (isOpen) {
            chouqian_desc.setVisibility(View.VISIBLE);
            iv_switch.setImageResource(R.mipmap.b4);
            chouqian_desc.setText("本轮已摇" + currentTimes + "次，还剩"+(strings.length-currentTimes)+"次");
        } else {
            chouqian_desc.setVisibility(View.GONE);
            iv_switch.setImageResource(R.mipmap.a4);
        }
        currentTimes = 0;
    }

    /**
     * Clears only the result line, looking the view up again instead of using the field.
     */
    public void RESET() {
        TextView tv_result = find(R.id.tv_result);
        tv_result.setText("");
    }

    private void shakeAnimation() {
        // Lists of more than seven entries are drawn only when MyApplication.good is true;
        // otherwise dialog 3 is shown and no animation runs.
        if (strings.length > 7) {
            if (!MyApplication.good) {
                DialogUtil.show(getActivity(), 3);
                return;
            }
        }
        // Swings the image about its centre between 0 and 20 degrees. CycleInterpolator(2) gives
        // two swings per run and repeat count 1 plays the run twice, about 1.6 seconds in all.
        Animation animation = new RotateAnimation(0, 20, Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new CycleInterpolator(2));
        animation.setRepeatCount(1);
        animation.setDuration(800);
        iv_shake.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Outside de-dup mode every entry is equally likely on each shake, repeats
                // included.
                int index = new Random().nextInt(strings.length);

                // in de-dup mode, pick only from the indexes not drawn yet this round
                if (isOpen) {
                    index = indexs.get(new Random().nextInt(indexs.size()));
                    // Integer.valueOf selects remove(Object), which removes the drawn value, not
                    // the element at that position: with pool [1, 2] and value 2 this leaves [1],
                    // while remove(2) would be out of range.
                    indexs.remove(Integer.valueOf(index));
                }
                tv_desc.setText(strings[index]);
                tv_result.setText("当前摇到：" + strings[index]);
                // Every draw is logged with the current time and type 3, in either mode.
                DataManager.INSTANCE.addData(new History(StringUtils.formatTime(System.currentTimeMillis()), strings[index], type));

                if (isOpen) {
                    currentTimes++;
                    chouqian_desc.setText("本轮已摇" + currentTimes + "次，还剩"+(strings.length-currentTimes)+"次");
                }
                // currentTimes only grows in de-dup mode, so a round ends when the last entry left
                // in the pool has been drawn. The counter resets at once, and the pool refill and
                // the end-of-round message follow 500 ms later on the main thread.
                if (currentTimes == strings.length) {
                    currentTimes = 0;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            indexs.clear();
                            for (int i = 0; i < strings.length; i++) {
                                indexs.add(i);
                            }
                            chouqian_desc.setText("本轮摇一摇已结束");
                            ToastUtils.show("本轮摇一摇已结束，已自动为您重置次数，请重新开始吧~");
                        }
                    },500);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        try {
        // Builds a new helper on every resume with the same shake handler as init, stopping the one
        // held before.
        if (sensorHelper != null) sensorHelper.stop();
        sensorHelper = new SensorManagerHelper(getContext());
        sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
            @Override
            public void onShake() {
                tv_desc.setText("");
                tv_result.setText("");
                shakeAnimation();
            }
        });
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the last helper assigned by init or onResume.
        if (sensorHelper != null) {
            sensorHelper.stop();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shake;
    }
}
