/*
 * Draws a random entry from a comma-separated list passed in the fragment arguments, after a short
 * shake of the draw button. The parsed entries, the pool of undrawn indices, the round counter,
 * the no-repeat switch and the last result are static, so every instance shares them, and
 * onDestroy clears them. init has to run before any draw because it parses the content, refills
 * the pool and wires the buttons. Each draw appears in a dialog and a text view, is added to
 * history and is counted per day in preferences. Limits apply unless MyApplication.good is set.
 */
package com.lantetia.lucky.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.lantetia.lucky.util.PreferencesUtils;
import com.lantetia.lucky.util.StringUtils;
import com.lantetia.lucky.util.ToastUtils;
import com.lantetia.lucky.v2.ChangeActivity;
import com.lantetia.lucky.v2.MainFragment;
import com.lantetia.lucky.view.ChouqianResultDialog;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class ChouQianFragtment extends BaseFragment {
    /**
     * Draws made today, loaded in init and incremented after each draw.
     */
    private int count=0;
    /**
     * The preference key is the formatted day plus "chouqian", so a new day reads a new key and
     * the count starts again at 0.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private ImageView iv_btn;
    private ImageView iv_switch;
    private TextView chouqian_desc;
    /**
     * Written as the type of every History record this fragment adds.
     */
    public final static int type = 0;
    public static boolean isOpen = false;//是否开启去重

  
    private TextView tv_subject;
    /**
     * Parsed entries. They are null until init sees non-null content, and again after onDestroy.
     */
    public static String[] strings;
    /**
     * Indices not yet drawn in the current no-repeat round.
     */
    public static ArrayList<Integer> indexs = new ArrayList<>();
    /**
     * Draws made in the current no-repeat round. It only grows while isOpen is true.
     */
    public static int currentTimes = 0;

    public static ChouQianFragtment newInstance(String content, String title) {
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("title", title);
        ChouQianFragtment contentFragment = new ChouQianFragtment();
        contentFragment.setArguments(args);
        return contentFragment;
    }

    public void setData(String content, String title) {
        getArguments().putString("content", content);
        getArguments().putString("title", title);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chouqian;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isOpen) {
            chouqian_desc.setVisibility(View.VISIBLE);
            iv_switch.setImageResource(R.mipmap.b4);
            // With 5 entries and 2 draws this reads 已抽2次，还剩3次.
            chouqian_desc.setText("本轮已抽" + currentTimes + "次，还剩" + (strings.length - currentTimes) + "次");
            // lastResult is static, so the last result is shown again when the view returns.
            if (lastResult!=null&&!lastResult.isEmpty()){
                TextView tv_result = find(R.id.tv_result);
                tv_result.setText(lastResult);
            }
        } else {
            chouqian_desc.setVisibility(View.GONE);
            iv_switch.setImageResource(R.mipmap.a4);
        }
    }

    public static String lastResult = "";

    public void init() {
        // Restores the no-repeat switch that the switch button saved to MMKV.
        isOpen = MMKV.defaultMMKV().decodeBool("isOpen");
        count = PreferencesUtils.getInt(getContext(), sdf.format(new Date()) +"chouqian", 0);
        String content = getArguments().getString("content");
        String title = getArguments().getString("title");
        if (content == null) {
            return;
        }
        // Splits on either an ASCII or a full-width comma. Limit 0 drops trailing empty strings,
        // so "a,b，c," gives [a, b, c], while "a,,b" keeps an empty middle entry.
        strings = content.split(",|，", 0);

        indexs.clear();
        for (int i = 0; i < strings.length; i++) {
            indexs.add(i);
        }

        tv_subject = find(R.id.tv_subject);
        tv_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the fragment is detached, the global activity is used to start
                // ChangeActivity instead.
                if (getContext() == null) {
                    if (MyApplication.activity != null) {
                        MyApplication.activity.startActivity(new Intent().setClass(MyApplication.activity, ChangeActivity.class).putExtra("index", MainFragment.selectIndex));
                    }
                    return;
                }
                getContext().startActivity(new Intent().setClass(getContext(), ChangeActivity.class).putExtra("index", MainFragment.selectIndex));
            }
        });
        tv_subject.setText(title);
        iv_btn = find(R.id.iv_btn);
        iv_switch = find(R.id.iv_switch);
        chouqian_desc = find(R.id.chouqian_desc);
        iv_btn.setOnClickListener(v -> shakeAnimation());
        // Every toggle refills the pool and restarts the round, so switching modes never leaves a
        // partly used pool behind.
        iv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strings == null) return;
                indexs.clear();
                for (int i = 0; i < strings.length; i++) {
                    indexs.add(i);
                }
                currentTimes = 0;
                if (isOpen) {
                    ToastUtils.show("已关闭去重模式");
                    chouqian_desc.setVisibility(View.GONE);
                    iv_switch.setImageResource(R.mipmap.a4);

                } else {
                 
                        ToastUtils.show("已开启去重模式");
                        chouqian_desc.setVisibility(View.VISIBLE);
                        iv_switch.setImageResource(R.mipmap.b4);
                        chouqian_desc.setText("本轮已抽" + currentTimes + "次，还剩" + (strings.length - currentTimes) + "次");
                   
                }
                // The flag flips after the branch, which therefore acts on the old value; the new
                // value is saved so init can restore it.
                isOpen = !isOpen;
                MMKV.defaultMMKV().encode("isOpen", isOpen);
            }
        });
        // New content always starts a fresh round.
        currentTimes = 0;
    }
    /**
     * Clears only the text view. The static lastResult is kept, so onStart can show it again.
     */
    public void RESET(){
        TextView tv_result = find(R.id.tv_result);
        tv_result.setText("");
    }
    private void shakeAnimation() {
        if (strings == null) return;
        // A list of more than 7 entries needs MyApplication.good; otherwise dialog 3 is shown and
        // nothing is drawn.
        if (strings.length > 7 && !MyApplication.good) {
            DialogUtil.show(getActivity(), 3);
            return;
        }
        // A finished round is only reset here and nothing is drawn on this tap. For example, with
        // 4 entries and currentTimes at 4, the pool is refilled and the text reads 已抽0次，还剩4次.
        if (currentTimes == strings.length) {
            indexs.clear();
            for (int i = 0; i < strings.length; i++) {
                indexs.add(i);
            }
            currentTimes = 0;
            chouqian_desc.setText("本轮已抽" + currentTimes + "次，还剩" + (strings.length - currentTimes) + "次");
            ToastUtils.show("本轮抽签已结束，已自动为您重置次数，请重新开始吧~");
            return;
        }
        // Past 20 draws today without MyApplication.good, dialog 5 is shown instead of a draw.
        if (count >= 20 && !MyApplication.good && MyApplication.activity != null) {
            DialogUtil.show(MyApplication.activity, 5);
            return;
        }
        // The button stays disabled until the animation ends, so a second tap cannot start an
        // overlapping draw.
        iv_btn.setEnabled(false);
        // Rotates up to 20 degrees about the button's centre. CycleInterpolator(2) swings it back
        // and forth twice per 600 ms run, and one repeat makes two runs, about 1200 ms in all.
        Animation shake = new RotateAnimation(0, 20f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, .5f);
        shake.setInterpolator(new CycleInterpolator(2));
        shake.setRepeatCount(1);
        shake.setDuration(600);
        iv_btn.startAnimation(shake);
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (strings.length <= 0) return;
                // In normal mode any index can come up. In no-repeat mode a random pool element is
                // used and removed by value, because Integer.valueOf selects remove(Object). With
                // pool [0, 2, 3] and a pick of 1, i is 2 and the pool becomes [0, 3]; remove(int)
                // would have dropped 3.
                int i = new Random().nextInt(strings.length);
                if (isOpen) {
                    i = indexs.get(new Random().nextInt(indexs.size()));
                    indexs.remove(Integer.valueOf(i));
                }
                if (getContext() == null) {
                    if (MyApplication.activity != null) {
                        new ChouqianResultDialog(MyApplication.activity, strings[i]).show();
                    }
                } else {
                    new ChouqianResultDialog(getContext(), strings[i]).show();
                }
                count++;
                // Saves the new count under today's key, which the daily limit check above reads
                // back through init.
                PreferencesUtils.putInt(getContext(), sdf.format(new Date()) + "chouqian", count);
                iv_btn.setEnabled(true);
                lastResult = strings[i];
                TextView tv_result = find(R.id.tv_result);
                tv_result.setText(strings[i]);
                // Adds the draw to history with the current time, the result and type 0.
                DataManager.INSTANCE.addData(new History(StringUtils.formatTime(System.currentTimeMillis()), strings[i], type));
                // Only no-repeat mode counts draws toward the round.
                if (isOpen) {
                    currentTimes++;
                    chouqian_desc.setText("本轮已抽" + currentTimes + "次，还剩" + (strings.length - currentTimes) + "次");
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Static state outlives the instance, so it is cleared here. isOpen is read back from MMKV by
     * the next init.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        strings = null;
        isOpen = false;
        indexs = new ArrayList<>();
        currentTimes = 0;
        lastResult = "";
    }
}
