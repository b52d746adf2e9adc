/*
 * Runs a landscape screen that draws one entry at random from the selected subject. Tapping the
 * button plays a short swing animation; when it ends, a random entry is shown in a result dialog,
 * saved as the last result and added to history. Draw state lives in static fields of
 * ChouQianFragtment (strings, indexs, currentTimes, lastResult, isOpen) and of MainFragment
 * (cqList, selectIndex), so other screens share it. onStart calls reset, which binds the views and
 * listeners that shakeAnimation later uses. In no-repeat mode, indexs holds the entries not yet
 * drawn in this round and currentTimes counts the draws.
 */
package com.lantetia.lucky.fragment;

import static com.lantetia.lucky.fragment.ChouQianFragtment.currentTimes;
import static com.lantetia.lucky.fragment.ChouQianFragtment.indexs;
import static com.lantetia.lucky.fragment.ChouQianFragtment.lastResult;
import static com.lantetia.lucky.fragment.ChouQianFragtment.strings;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.lucky.R;
import com.lantetia.lucky.entity.History;
import com.lantetia.lucky.tt.AddSubjectActivity;
import com.lantetia.lucky.tt.BaseActivity;
import com.lantetia.lucky.tt.History2Activity;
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
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class ChouQianLandActivity extends BaseActivity {

    /**
     * Number of draws made today. It is reloaded in reset, raised after each finished draw, and
     * checked against the limit of 20 in shakeAnimation.
     */
    private int count = 0;
    /**
     * Builds the daily counter key: the formatted day followed by "chouqian". A new day gives a
     * new key, which reads as 0, so the count starts again each day.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).init();
        // Forces landscape. The result dialog later checks this orientation to choose its
        // argument.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private int startCount = 0;
    /**
     * Tags the History records made here and is passed to the history screen.
     */
    public static final int type = 0;

    @Override
    protected void onStart() {
        super.onStart();
        // The first start keeps the current draw state; later starts re-split the subject
        reset(++startCount != 1);
    }

    private TextView tv_subject;
    private TextView chouqian_desc;
    private ImageView iv_btn;
    private TextView text;
    private ImageView iv_switch;

    /**
     * Rebuilds the screen from the selected subject. It returns before binding any listener when
     * strings or the content is null. With resplit false it keeps the shared round and shows the
     * shared lastResult.
     */
    public void reset(boolean resplit) {
        // Returns when nothing has split the subject yet, so reset(false) depends on an earlier
        // split. No listener is bound in that case.
        if (strings == null) {
            return;
        }
        ChouQianFragtment.isOpen = MMKV.defaultMMKV().decodeBool("isOpen");
        // Reloads today's count, because a draw made on another screen may have changed the stored
        // value.
        count = PreferencesUtils.getInt(this, sdf.format(new Date()) + "chouqian", 0);
        // Wraps the selection back to the first subject if the list has shrunk below the stored
        // index.
        if (MainFragment.selectIndex >= MainFragment.cqList.size()) {
            MainFragment.selectIndex = 0;
        }
        String content = MainFragment.cqList.get(MainFragment.selectIndex).getContent();
        String title = MainFragment.cqList.get(MainFragment.selectIndex).getTitle();
        if (content == null) {
            return;
        }
        if (resplit) {
            // Splits on an ASCII or a full-width comma. Limit 0 drops trailing empty entries, so
            // "a,b，c," gives ["a", "b", "c"].
            strings = content.split(",|，", 0);
            // Starts a new round with every index available again: for 3 entries indexs becomes
            // [0, 1, 2].
            indexs.clear();
            for (int i = 0; i < strings.length; i++) {
                indexs.add(i);
            }
            currentTimes = 0;
        } else {
            ((TextView) find(R.id.tv_result)).setText(lastResult);
        }
        tv_subject = find(R.id.tv_subject);
        tv_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent().setClass(ChouQianLandActivity.this, ChangeActivity.class).putExtra("index", MainFragment.selectIndex));
            }
        });
        text = find(R.id.text);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Passing 0 for both animations closes the screen with no transition. The same
                // applies to the back button below.
                overridePendingTransition(0, 0);
            }
        });
        tv_subject.setText(title);
        iv_btn = find(R.id.iv_btn);
        iv_switch = find(R.id.iv_switch);
        chouqian_desc = find(R.id.chouqian_desc);
        iv_btn.setOnClickListener(view -> shakeAnimation());
        // Toggles the no-repeat mode and starts a new round
        iv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                indexs.clear();
                for (int i = 0; i < strings.length; i++) {
                    indexs.add(i);
                }
                currentTimes = 0;
                // Tests the value before the flip further down, so each toast and icon describes
                // the new state. Switching in either direction also restarts the round.
                if (ChouQianFragtment.isOpen) {
                    ToastUtils.show("已关闭去重模式");
                    chouqian_desc.setVisibility(View.GONE);
                    iv_switch.setImageResource(R.mipmap.a4);
                } else {
                    ToastUtils.show("已开启去重模式");
                    chouqian_desc.setVisibility(View.VISIBLE);
                    iv_switch.setImageResource(R.mipmap.b4);
                    chouqian_desc.setText("本轮已抽" + currentTimes + "次，还剩" + (strings.length - currentTimes) + "次");
                }
                ChouQianFragtment.isOpen = !ChouQianFragtment.isOpen;
                // Persists the flag under "isOpen", which reset reads back each time it runs.
                MMKV.defaultMMKV().encode("isOpen", ChouQianFragtment.isOpen);
            }
        });
        // Restores the mode's UI from the flag. With 5 entries and 2 draws the label reads
        // "本轮已抽2次，还剩3次". When the mode is off, the counter is zeroed so that a later switch-on
        // starts clean.
        if (ChouQianFragtment.isOpen) {
            chouqian_desc.setVisibility(View.VISIBLE);
            iv_switch.setImageResource(R.mipmap.b4);
            chouqian_desc.setText("本轮已抽" + currentTimes + "次，还剩" + (strings.length - currentTimes) + "次");
        } else {
            chouqian_desc.setVisibility(View.GONE);
            iv_switch.setImageResource(R.mipmap.a4);
            currentTimes = 0;
        }
        find(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
        find(R.id.change).setOnClickListener(view -> startActivity(new Intent().setClass(ChouQianLandActivity.this, ChangeActivity.class).putExtra("index", MainFragment.selectIndex)));
        find(R.id.history).setOnClickListener(view -> startActivity(new Intent().setClass(ChouQianLandActivity.this, History2Activity.class).putExtra("type", type)));
        // Opens the editor with type 2 and the current subject's index, title and content.
        find(R.id.edit).setOnClickListener(view -> startActivity(new Intent().setClass(ChouQianLandActivity.this, AddSubjectActivity.class)
                .putExtra("type", 2)
                .putExtra("index", MainFragment.selectIndex)
                .putExtra("title", MainFragment.cqList.get(MainFragment.selectIndex).getTitle())
                .putExtra("content", MainFragment.cqList.get(MainFragment.selectIndex).getContent())));
    }

    private void shakeAnimation() {
        // The round is over once currentTimes equals the entry count, which can only happen in
        // no-repeat mode. An empty entry array also matches, because 0 equals 0. The method resets
        // the round and returns without drawing.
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
        // Once today's count reaches 20, a dialog is shown instead of drawing, unless
        // MyApplication.good is set.
        if (count >= 20 && !MyApplication.good) {
            DialogUtil.show(this, 5);
            return;
        }
        // Blocks further taps while the animation runs. onAnimationEnd enables the button again.
        iv_btn.setEnabled(false);
        // Rotates up to 20 degrees about the button's centre. CycleInterpolator(2) swings it back
        // and forth twice per 600 ms pass, and one repeat gives two passes, about 1.2 s in total.
        Animation shake = new RotateAnimation(0, 20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shake.setInterpolator(new CycleInterpolator(2));
        shake.setRepeatCount(1);
        shake.setDuration(600);
        iv_btn.startAnimation(shake);
        shake.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Guards nextInt, which throws when its bound is 0.
                if (strings.length <= 0)
                    return;
                int i = new Random().nextInt(strings.length);
                if (ChouQianFragtment.isOpen) {
                    // Draw only from the indexes not yet drawn in this round
                    i = indexs.get(new Random().nextInt(indexs.size()));
                    // The Integer cast selects remove(Object), which deletes the value i.
                    // remove(int) would instead delete whatever sits at position i.
                    indexs.remove((Integer) i);
                }
                new ChouqianResultDialog(ChouQianLandActivity.this, strings[i], getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? 1000 : 0).show();
                count++;
                // Saves the new count under today's key, so the limit holds after the screen
                // restarts.
                PreferencesUtils.putInt(ChouQianLandActivity.this, sdf.format(new Date()) + "chouqian", count);
                iv_btn.setEnabled(true);
                ChouQianFragtment.lastResult = strings[i];
                ((TextView) find(R.id.tv_result)).setText(strings[i]);
                DataManager.INSTANCE.addData(new History(StringUtils.formatTime(System.currentTimeMillis()), strings[i], type));
                // The counter advances only in no-repeat mode, which keeps it at 0 otherwise.
                if (ChouQianFragtment.isOpen) {
                    currentTimes += 1;
                    chouqian_desc.setText("本轮已抽" + currentTimes + "次，还剩" + (strings.length - currentTimes) + "次");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chouqian_land;
    }

}
