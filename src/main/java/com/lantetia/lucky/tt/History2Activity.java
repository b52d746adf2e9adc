/*
 * Lists the stored history records of one mode, chosen by the intent's "type" (0 to 4), using
 * DataManager as the store. initView sets the type and the matching title, and onStart calls init
 * to rebuild the adapter from DataManager on each start. Users without MyApplication.good see at
 * most 10 records plus a see-more footer. Tapping a row confirms and deletes that one record, and
 * the clear button removes every record of the type.
 */
package com.lantetia.lucky.tt;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lantetia.lucky.R;
import com.lantetia.lucky.entity.History;
import com.lantetia.lucky.util.DataManager;
import com.lantetia.lucky.util.DialogUtil;
import com.lantetia.lucky.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.List;

public class History2Activity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_2;
    }

    private void init() {
        RecyclerView rv = find(R.id.recyclerview);
        // Starts empty; the data is supplied below once the record count for the type is known.
        BaseQuickAdapter<History, BaseViewHolder> adapter = new BaseQuickAdapter<History, BaseViewHolder>(R.layout.item_history_1, Collections.emptyList()) {

            @Override
            protected void convert(BaseViewHolder helper, History item) {
                helper.setText(R.id.tv_content, item.getContent());
                helper.setText(R.id.tv_time, "时间：" + item.getDate());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removal updates the adapter's rows first, then the store.
                        new XPopup.Builder(History2Activity.this).asConfirm("删除提示", "您要删除该记录吗", () -> {
                            getData().remove(item);
                            notifyDataSetChanged();
                            // When the last row goes, the whole list is hidden rather than left
                            // empty.
                            if (getData().size() == 0) {
                                find(R.id.recyclerview).setVisibility(View.GONE);
                            }
                            // Only this record is removed, not others of the same type and second.
                            DataManager.INSTANCE.remove(item);
                            // The see-more footer is dropped once 10 or fewer stored records
                            // remain.
                            if (DataManager.INSTANCE.getList(type).size() <= 10) {
                                removeAllFooterView();
                            }
                            ToastUtils.show("删除成功");
                        }).show();
                    }
                });
            }
        };
        rv.setAdapter(adapter);

        List<History> list = DataManager.INSTANCE.getList(type);

        // With 25 records, a user without MyApplication.good sees the first 10 entries of the
        // returned list plus the footer. With 10 or fewer records, or with MyApplication.good, all
        // are shown and no footer is added.
        if (!MyApplication.good && list.size() > 10) {
            adapter.setNewData(list.subList(0, 10));
            View v = LayoutInflater.from(this).inflate(R.layout.layout_see_more, null);
            v.findViewById(R.id.seemore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // MyApplication.good is checked again at tap time. If it has become true, the
                    // full list replaces the first 10 and the footer goes; otherwise dialog code 8
                    // is shown.
                    if (MyApplication.good) {
                        ToastUtils.show("已为您显示全部历史");
                        adapter.removeAllFooterView();
                        adapter.setNewData(list);
                    } else {
                        DialogUtil.show(History2Activity.this, 8);
                    }
                }
            });
            adapter.addFooterView(v);
        } else {
            adapter.setNewData(list);
        }

    }


    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).init();
        find(R.id.iv_back).setOnClickListener(this);
        find(R.id.clear).setOnClickListener(this);
        find(R.id.container).setBackgroundResource(MyApplication.bg);
        find(R.id.ll_bg).setBackgroundColor(MyApplication.color);

        // Defaults to 0 when no extra is passed; values outside 0 to 4 keep the layout's own
        // title.
        type = getIntent().getIntExtra("type", 0);
        TextView tv = find(R.id.tv_title);
        if (type == 0) {
            tv.setText("抽签-历史记录");
        } else if (type == 1) {
            tv.setText("转盘-历史记录");
        } else if (type == 2) {
            tv.setText("卡片-历史记录");
        } else if (type == 3) {
            tv.setText("摇一摇-历史记录");
        } else if (type == 4) {
            tv.setText("抓阄-历史记录");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen reloads the records into a fresh
        // adapter.
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.clear:
                new XPopup.Builder(this).asConfirm("提示", "您要清空该历史记录吗", () -> {
                    // Deletes every record of this type from the store and hides the list; the
                    // adapter's rows themselves are not cleared.
                    DataManager.INSTANCE.removeForType(type);
                    find(R.id.recyclerview).setVisibility(View.GONE);
                    ToastUtils.show("清空完成");
                }).show();
                break;
        }
    }

    /**
     * Mode whose history is shown; read by init, by the row delete that checks the remaining
     * count, and by the clear handler.
     */
    private int type = 0;


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("关于页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired by label with the page end reported in onPause.
        MobclickAgent.onPageStart("关于页");
        MobclickAgent.onResume(this);
    }

}
