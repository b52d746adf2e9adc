/*
 * Spins a wheel whose sectors are the options split from the intent's "data" MainModel. The
 * entries are copied into mStrings and handed to PieView. The go button clears the last result and
 * calls rotate with a random number. PieView reports the landing string through its
 * RotateListener, and that string fills tv_result.
 */
package com.lantetia.lucky.tt;

import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.lucky.R;
import com.lantetia.lucky.entity.MainModel;
import com.lantetia.lucky.view.PieView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ZhuanPanActivity extends BaseActivity implements View.OnClickListener {
    //模板数据源
    private MainModel mainModel;
    private String[] strings;
    private TextView tv_result;
    private PieView surface_pan;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhuanpan;
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).init();
        tv_result = find(R.id.tv_result);
        find(R.id.iv_back).setOnClickListener(this);
        mainModel = (MainModel) getIntent().getSerializableExtra("data");
        if (mainModel == null || mainModel.getContent() == null) {
            return;
        }
        TextView tv_subject = find(R.id.tv_subject);
        // The title is optional; when it is null, tv_subject keeps the text from the layout.
        if (mainModel.getTitle() != null) {
            tv_subject.setText(mainModel.getTitle());
        }
        // Splits on ASCII or full-width commas; limit 0 drops trailing empty entries.
        strings = mainModel.getContent().split("[,，]", 0);
        surface_pan = find(R.id.surface_pan);
        List<String> mStrings = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            mStrings.add(strings[i]);
        }
        surface_pan.setmStrings(mStrings);
        find(R.id.iv_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against nextInt(0), which throws when the content produced no entries, as
                // with ",,".
                if (mStrings.size() <= 0) {
                    return;
                }
                tv_result.setText("");
                // nextInt plus one gives 1 to size, so four sectors give 1, 2, 3 or 4.
                surface_pan.rotate(new Random().nextInt(mStrings.size()) + 1);
            }
        });
        //注册监听
        surface_pan.setListener(new PieView.RotateListener() {
            // Shows the string PieView reports for the finished spin.
            @Override
            public void value(String s) {
                tv_result.setText(s);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
