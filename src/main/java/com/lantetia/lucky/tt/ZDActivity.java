/*
 * Declares a screen backed by the activity_zd layout, with fields for a count input, a start
 * button, a string list, two lists with their adapters, a settings container and a regroup flag.
 * initView and onClick have empty bodies, so none of these fields are assigned or read, and the
 * screen only shows its layout.
 */
package com.lantetia.lucky.tt;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantetia.lucky.R;
import com.lantetia.lucky.adapter.ZDAdapter;
import com.lantetia.lucky.adapter.ZDResultAdapter;

import java.util.List;

@Deprecated
public class ZDActivity extends BaseActivity implements View.OnClickListener {
    //每组人数 开始分组
    private EditText et_num;
    private TextView tv_start;
    private List<String> cList;
    private RecyclerView rl_content, rl_result;
    private ZDAdapter zdAdapter;
    private ZDResultAdapter zdResultAdapter;
    private LinearLayout ll_set;
    private boolean isRegroup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zd;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {

    }
}
