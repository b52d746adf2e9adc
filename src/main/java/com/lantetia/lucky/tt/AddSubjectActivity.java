/*
 * Adds a new subject, or edits or deletes an existing one; a subject is a title plus a
 * comma-separated options string, kept in five parallel static lists on MainFragment. The intent's
 * "type" selects the mode: 2 opens in read-only edit mode, and anything else (default 1) adds.
 * "index" names the position to edit or delete and is applied to all five lists, so they must stay
 * aligned. Both delete and save change the lists in memory, write each list as JSON to preferences
 * under its own key, call MainFragment.initData to reload, then finish.
 */
package com.lantetia.lucky.tt;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.lucky.R;
import com.lantetia.lucky.entity.MainModel;
import com.lantetia.lucky.util.DialogUtil;
import com.lantetia.lucky.util.PreferencesUtils;
import com.lantetia.lucky.util.ToastUtils;
import com.lantetia.lucky.v2.ChangeActivity;
import com.lantetia.lucky.v2.MainFragment;
import com.lantetia.lucky.view.DelTipsDialog;

//添加或修改主题
public class AddSubjectActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout fl_edit;
    private TextView tv_del;
    private TextView tv_edit;
    private TextView tv_save;
    private TextView tv_title;
    private TextView tv_subject_length;
    private ImageView iv_switch;
    private EditText et_subject;
    private EditText et_option;
    /**
     * 2 means edit the subject at index; any other value takes the add path in onClick.
     */
    private int type;
    private final boolean isAll = true;
    private int index = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_subject;
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).init();
        find(R.id.iv_back).setOnClickListener(this);
        tv_save = find(R.id.tv_save);
        tv_save.setOnClickListener(this);
        fl_edit = find(R.id.fl_edit);
        tv_del = find(R.id.tv_del);
        tv_edit = find(R.id.tv_edit);
        tv_title = find(R.id.tv_title);
        tv_del.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        et_subject = find(R.id.et_subject);
        et_option = find(R.id.et_option);
        tv_subject_length = find(R.id.tv_subject_length);
        iv_switch = find(R.id.iv_switch);
        iv_switch.setOnClickListener(this);
        find(R.id.container).setBackgroundResource(MyApplication.bg);
        tv_save.setBackgroundResource(MyApplication.button);
        find(R.id.ll_bg).setBackgroundColor(MyApplication.color);
        // The defaults open the screen in add mode at position 0 when the caller passes no extras.
        type = getIntent().getIntExtra("type", 1);
        index = getIntent().getIntExtra("index", 0);
        et_subject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the title length against 20, e.g. "7/20"; the cap itself is not enforced
                // here.
                int length = et_subject.getText().toString().length();
                tv_subject_length.setText(length + "/20");
            }
        });
        // Edit mode opens read-only: fields are disabled, the switch image is detached, and the
        // delete/edit bar replaces save until tv_edit is tapped.
        if (type == 2) {
            tv_title.setText("编辑主题");
            fl_edit.setVisibility(View.VISIBLE);
            tv_save.setVisibility(View.GONE);

            et_subject.setEnabled(false);
            et_option.setEnabled(false);
            iv_switch.setOnClickListener(null);

            String title = getIntent().getStringExtra("title");
            String content = getIntent().getStringExtra("content");
            et_subject.setText(title);
            et_option.setText(content);

        }

        // Set after the edit branch fills the fields, so in edit mode the hint appears only once
        // the options are cleared. Html.fromHtml renders the bracketed part larger and in red.
        et_option.setHint(Html.fromHtml("请输入选项<big><font color=\"#FF0000\">(选项之间用逗号隔开)</font></big>"));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_del:
                new DelTipsDialog(this, () -> {
                    // Deleting the last subject is refused, so the lists never become empty.
                    if (MainFragment.cqList.size() <= 1) {
                        ToastUtils.show(context, "请至少保留一个主题");
                        return;
                    }

                    // Bounds are checked only against cqList; the removals below assume the other
                    // four lists are at least as long.
                    if (index >= MainFragment.cqList.size()) {
                        ToastUtils.show(context, "删除失败");
                        return;
                    }
                    // An exception anywhere in this block ends the callback with no toast, leaving
                    // the screen open and any removals or writes made before it in place.
                    try {
                        MainFragment.cqList.remove(index);
                        MainFragment.zpList.remove(index);
                        MainFragment.kpList.remove(index);
                        MainFragment.skList.remove(index);
                        MainFragment.zjList.remove(index);

                        PreferencesUtils.putString(context, PreferencesUtils.MAinModeCQ, new Gson().toJson(MainFragment.cqList));
                        PreferencesUtils.putString(context, PreferencesUtils.MAinModeZP, new Gson().toJson(MainFragment.zpList));
                        PreferencesUtils.putString(context, PreferencesUtils.MAinModeKP, new Gson().toJson(MainFragment.kpList));
                        PreferencesUtils.putString(context, PreferencesUtils.MAinModeSK, new Gson().toJson(MainFragment.skList));
                        PreferencesUtils.putString(context, PreferencesUtils.MAinModeZJ, new Gson().toJson(MainFragment.zjList));

                        // Selection resets to the first subject, since the removed one may have
                        // been selected or may have shifted later positions.
                        PreferencesUtils.putInt(context, "selectIndex", 0);
                        MainFragment.initData(getApplicationContext(), true);
                        ToastUtils.show(context, "删除成功");
                        finish();
                    } catch (Exception e) {
                    }
                }).show();

                break;
            case R.id.tv_edit:
                // Unlocks both fields, puts the cursor at the end of the title and restores the
                // switch listener. onClick has no case for iv_switch, so taps on it do nothing
                // here.
                et_subject.setEnabled(true);
                et_subject.setSelection(et_subject.length());
                et_subject.requestFocus();
                et_option.setEnabled(true);
                iv_switch.setOnClickListener(this);
                fl_edit.setVisibility(View.GONE);
                tv_save.setVisibility(View.VISIBLE);


                break;
            case R.id.tv_save:
                if (TextUtils.isEmpty(et_subject.getText().toString())) {
                    ToastUtils.show(context, "请输入标题");
                    return;
                }
                // Together with the split check below: "a,b" or "a，b" gives two parts and passes.
                // "a," is rejected, because limit 0 drops trailing empty strings and leaves just
                // ["a"]. ",b" passes, since it gives ["", "b"].
                if (TextUtils.isEmpty(et_option.getText().toString())) {
                    ToastUtils.show(context, "请输入选项(用逗号分开)");
                    return;
                }
                // At least two options, separated by an ASCII "," or a full-width "，".
                if (et_option.getText().toString().split(",|，", 0).length < 2) {
                    ToastUtils.show(context, "至少需要两个选且选项之间用逗号(，)隔开");
                    return;
                }

                try {
                    if (type == 1) {
                        // Users without MyApplication.good can add only while five or fewer
                        // subjects exist. With six already stored, dialog code 2 opens and nothing
                        // is added or written.
                        if (MainFragment.cqList.size() > 5 && !MyApplication.good) {
                            DialogUtil.show(this, 2);
                            return;
                        }

                        // One MainModel instance goes at the front of all five lists, so a later
                        // title or content change through any list's entry at that position shows
                        // in all five.
                        MainModel modelcq = new MainModel();
                        modelcq.setContent(et_option.getText().toString());
                        modelcq.setTitle(et_subject.getText().toString());
                        if (MainFragment.cqList != null) {
                            MainFragment.cqList.add(0, modelcq);
                        } else {
                            return;
                        }
                        MainFragment.zpList.add(0, modelcq);
                        MainFragment.kpList.add(0, modelcq);
                        MainFragment.skList.add(0, modelcq);
                        MainFragment.zjList.add(0, modelcq);
                        // The new subject sits at position 0, so selecting index 0 selects it.
                        PreferencesUtils.putInt(context, "selectIndex", 0);
                        ToastUtils.show(context, "添加成功");
                        // Callers passing the "change" extra also get ChangeActivity's static
                        // selection moved to the new front entry.
                        if (getIntent().hasExtra("change")) {
                            ChangeActivity.selectIndex = 0;
                        }
                    } else {//修改 全部修改
                        String[] contents = et_option.getText().toString().split(",|，", 0);
                        // Each list is updated only if it exists and reaches index, so a shorter
                        // list is skipped rather than failing. Options are stored as the raw text,
                        // not as the split parts.
                        if (MainFragment.cqList != null && index < MainFragment.cqList.size()) {
                            MainFragment.cqList.get(index).setTitle(et_subject.getText().toString());
                            MainFragment.cqList.get(index).setContent(et_option.getText().toString());
                        }

                        if (MainFragment.zpList != null && index < MainFragment.zpList.size()) {
                            MainFragment.zpList.get(index).setTitle(et_subject.getText().toString());
                            MainFragment.zpList.get(index).setContent(et_option.getText().toString());
                        }

                        if (MainFragment.kpList != null && index < MainFragment.kpList.size()) {
                            MainFragment.kpList.get(index).setTitle(et_subject.getText().toString());
                            MainFragment.kpList.get(index).setContent(et_option.getText().toString());
                        }

                        if (MainFragment.skList != null && index < MainFragment.skList.size()) {
                            MainFragment.skList.get(index).setTitle(et_subject.getText().toString());
                            MainFragment.skList.get(index).setContent(et_option.getText().toString());
                        }
                        if (MainFragment.zjList != null && index < MainFragment.zjList.size()) {
                            MainFragment.zjList.get(index).setTitle(et_subject.getText().toString());
                            MainFragment.zjList.get(index).setContent(et_option.getText().toString());

                        }
                        ToastUtils.show(context, "保存成功");
                    }
                } catch (Exception e) {
                    // After this toast, execution still falls through to the writes and finish
                    // below.
                    ToastUtils.show(context, "保存失败");
                }

                // Each list is written as JSON under its own key. A null list returns at once,
                // skipping the remaining writes, the reload and finish.
                if (MainFragment.cqList != null) {
                    PreferencesUtils.putString(context, PreferencesUtils.MAinModeCQ, new Gson().toJson(MainFragment.cqList));
                } else {
                    return;
                }
                if (MainFragment.zpList != null) {
                    PreferencesUtils.putString(context, PreferencesUtils.MAinModeZP, new Gson().toJson(MainFragment.zpList));
                } else {
                    return;
                }
                if (MainFragment.kpList != null) {
                    PreferencesUtils.putString(context, PreferencesUtils.MAinModeKP, new Gson().toJson(MainFragment.kpList));
                } else {
                    return;
                }
                if (MainFragment.skList != null) {
                    PreferencesUtils.putString(context, PreferencesUtils.MAinModeSK, new Gson().toJson(MainFragment.skList));
                } else {
                    return;
                }
                if (MainFragment.zjList != null) {
                    PreferencesUtils.putString(context, PreferencesUtils.MAinModeZJ, new Gson().toJson(MainFragment.zjList));
                } else {
                    return;
                }
                // Reloads from the just-written data so MainFragment reflects the change before
                // this screen closes.
                MainFragment.initData(getApplicationContext(),true);
                finish();
                break;
        }
    }

}
