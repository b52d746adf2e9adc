/*
 * Spins a wheel of entries taken from a comma-separated list and shows and logs the entry it stops
 * on. init reads today's spin count, puts the split entries on the PieView and wires the go
 * button, which picks a random 1-based position and starts the spin. The PieView listener then
 * counts the spin, saves the count under a per-day key, records a History entry of type 1 and
 * shows the result. The static canSpin flag blocks new spins while it is false.
 */
package com.lantetia.lucky.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lantetia.lucky.R;
import com.lantetia.lucky.entity.History;
import com.lantetia.lucky.tt.MyApplication;
import com.lantetia.lucky.util.DataManager;
import com.lantetia.lucky.util.DialogUtil;
import com.lantetia.lucky.util.PreferencesUtils;
import com.lantetia.lucky.util.StringUtils;
import com.lantetia.lucky.v2.ChangeActivity;
import com.lantetia.lucky.v2.MainFragment;
import com.lantetia.lucky.view.PieView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ZhuanPanFragment extends BaseFragment {

    private PieView surface_pan;
    /**
     * Static, so shared by every instance; the go button clears it before each spin and ignores
     * taps while it is false.
     */
    public static boolean canSpin = true;
    private TextView tv_result;
    /**
     * Formats only the day, so the count key changes with each new date and the count starts again
     * from zero.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private int count = 0;
    public static final int type = 1;

    public static ZhuanPanFragment newInstance(String content,String title) {
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("title", title);
        ZhuanPanFragment fragment = new ZhuanPanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setData(String content, String title) {
        getArguments().putString("content", content);
        getArguments().putString("title", title);
        init();
    }

    public void RESET() {
        TextView tv_result = find(R.id.tv_result);
        tv_result.setText("");
    }

    public void init() {
        // Number of spins saved for today, or 0 if none have been saved.
        count = PreferencesUtils.getInt(getContext(), sdf.format(new Date()) + "zhuanpan", 0);
        String content = getArguments().getString("content");
        String title = getArguments().getString("title");
        if (content == null) return;
         tv_result = find(R.id.tv_result);
        TextView tv_subject = find(R.id.tv_subject);
        tv_subject.setText(title);
        String[] strings = content.split(",|，", 0);
        surface_pan = find(R.id.surface_pan);
        // A modifiable copy of the split entries, handed to the wheel; its size bounds the random
        // pick.
        final List<String> mList = new ArrayList<>(Arrays.asList(strings));
        surface_pan.setmStrings(mList);
        find(R.id.iv_go).setOnClickListener(view -> {
            // Lists of more than seven entries can be spun only when MyApplication.good is true;
            // otherwise dialog 3 is shown.
            if (strings.length > 7) {
                if (!MyApplication.good) {
                    DialogUtil.show(getActivity(), 3);
                    return;
                }
            }
            if (canSpin) {
                // daily spin limit for users without the unlocked version
                if (count >= 20 && !MyApplication.good && MyApplication.activity != null) {
                    DialogUtil.show(MyApplication.activity,6);
                    return;
                }
                // A new result listener is set on every tap.
                surface_pan.reset();
                surface_pan.setListener(result -> {
                    // The key is built again here, so a spin that ends on a new day is saved under
                    // that day's key.
                    count++;
                    PreferencesUtils.putInt(getContext(), sdf.format(new Date()) + "zhuanpan", count);
                    DataManager.INSTANCE.addData(new History(StringUtils.formatTime(System.currentTimeMillis()), result, type));
                    tv_result.setText(result);
                });
                // An empty list returns before canSpin is cleared, so the button stays usable.
                if (mList.size() <= 0) return;
                // index runs from 0 to size-1, so rotate receives a 1-based position: 1 to 5 for
                // five entries.
                int index = new Random().nextInt(mList.size());
                canSpin = false;
                surface_pan.rotate(index + 1);
            }
        });
        tv_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getContext() == null) {
                    if (MyApplication.activity != null) {
                        MyApplication.activity.startActivity(new Intent().setClass(MyApplication.activity, ChangeActivity.class).putExtra("index", MainFragment.selectIndex));
                    }
                } else
                    getContext().startActivity(new Intent().setClass(getContext(), ChangeActivity.class).putExtra("index",MainFragment.selectIndex));
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Resets the wheel each time the fragment starts, which needs surface_pan to have been
        // bound by init.
        surface_pan.reset();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zhuanpan;
    }

}
