/*
 * Shows a history of strings kept in preferences as one "|"-joined value under "content", newest
 * first. initView reads and splits that value, trims it to recent entries, reverses it, drops one
 * blank entry and binds the result to a RecyclerView. Each row confirms and deletes itself, then
 * writes the remaining rows back in stored order. The clear button empties the stored value and
 * hides the list.
 */
package com.lantetia.lucky.tt;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lantetia.lucky.R;
import com.lantetia.lucky.util.PreferencesUtils;
import com.lantetia.lucky.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class HistoryActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }


    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).init();
        find(R.id.iv_back).setOnClickListener(this);
        find(R.id.clear).setOnClickListener(this);
        find(R.id.container).setBackgroundResource(MyApplication.bg);
        find(R.id.ll_bg).setBackgroundColor(MyApplication.color);


        // Any exception while reading or binding leaves the screen without a list and shows no
        // message.
        try {
            String content = PreferencesUtils.getString(this, "content", "");
            // An empty value leaves the list unbound, so nothing is shown.
            if (content != null) {
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                // split drops trailing empty strings, so "a|b|" gives ["a", "b"], while "a||b"
                // keeps an empty middle entry.
                ArrayList<String> list = new ArrayList<>(Arrays.asList(content.split("\\|")));
                if (list.isEmpty()) {
                    return;
                }
                if (list.size() > 21) {// 超过21条时只保留最后20条
                    // With 25 entries this keeps entries 5 to 24; a list of exactly 21 is kept
                    // whole, since the test is strictly greater than 21.
                    list = new ArrayList<>(list.subList(list.size() - 20, list.size()));
                }
                // Stored order is oldest first, so reversing puts the newest entry at the top.
                Collections.reverse(list);
                // "abcd" only marks that no blank entry was found. Just the first blank is
                // removed; any further blanks stay.
                String tag = "abcd";
                // 查找第一个空白项 并去除
                for (String s : list) {
                    if (s == null || s.isEmpty()) {
                        tag = s;
                        break;
                    }
                }
                if (!tag.equals("abcd")) {
                    list.remove(tag);
                }



                RecyclerView rv = find(R.id.recyclerview);
                rv.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_random, list) {
                    @Override
                    protected void convert(BaseViewHolder holder, String s) {
                        holder.itemView.setVisibility(View.VISIBLE);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                new XPopup.Builder(HistoryActivity.this).asConfirm("删除提示", "您要删除该记录吗", () -> {
                                    // remove(Object) drops the first equal string, so among rows
                                    // with duplicate text the first one goes.
                                    getData().remove(s);
                                    notifyDataSetChanged();
                                    if (getData().size() == 0) {
                                        // Storing "" makes the next visit return early in
                                        // initView.
                                        PreferencesUtils.putString(HistoryActivity.this, "content", "");
                                        find(R.id.recyclerview).setVisibility(View.GONE);
                                    } else {
                                        // Rows are reversed back to oldest first before joining
                                        // with "|", the order initView expects. The stored value
                                        // then holds only the rows this screen shows.
                                        ArrayList<String> list = new ArrayList<>(getData());
                                        Collections.reverse(list);
                                        PreferencesUtils.putString(HistoryActivity.this, "content", TextUtils.join("|", list));
                                    }
                                    ToastUtils.show("删除成功");
                                }).show();
                            }
                        });
                        holder.setText(R.id.tv_random, s);
                    }
                });
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.clear:
                new XPopup.Builder(this).asConfirm("提示", "您要清空历史记录吗", () -> {
                    // The stored value is cleared at once, while the adapter's rows are left in
                    // place and only hidden.
                    PreferencesUtils.putString(this, "content", "");
                    find(R.id.recyclerview).setVisibility(View.GONE);
                    ToastUtils.show("清空完成");
                }).show();
                break;
        }
    }

    private int type = 1;


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("关于页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("关于页");
        MobclickAgent.onResume(this);
    }

}
