/*
 * Shows the entries of a comma-separated list as shuffled cards in a three-column grid and lets
 * the user pick one by tapping. init splits the content argument, fills a ZJAdapter with a
 * shuffled copy and wires the item click. The click logs the pick to history with type 4, opens a
 * ZhuajiuResultDialog and writes the pick to the result line once the dialog is shown. The
 * dialog's restart action reshuffles the same list and reloads the grid, and setData overwrites
 * the arguments and runs init again.
 */
package com.lantetia.lucky.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantetia.lucky.R;
import com.lantetia.lucky.adapter.ZJAdapter;
import com.lantetia.lucky.entity.History;
import com.lantetia.lucky.tt.MyApplication;
import com.lantetia.lucky.util.DataManager;
import com.lantetia.lucky.util.DialogUtil;
import com.lantetia.lucky.util.StringUtils;
import com.lantetia.lucky.v2.ChangeActivity;
import com.lantetia.lucky.v2.MainFragment;
import com.lantetia.lucky.view.ZhuajiuResultDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZhuajiuFragment extends BaseFragment {

    private RecyclerView rlv_content;
    private String[] strings;
    /**
     * A new adapter is created on every init.
     */
    private ZJAdapter zjAdapter;
    public static final int type = 4;

    public static ZhuajiuFragment newInstance(String content,String title) {
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("title", title);
        ZhuajiuFragment fragment = new ZhuajiuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setData(String content, String title) {
        getArguments().putString("content", content);
        getArguments().putString("title", title);
        init();
    }

    /**
     * Clears the line that the dialog's show listener fills in.
     */
    public void RESET() {
        TextView tv_result = find(R.id.tv_result);
        tv_result.setText("");
    }

    public void init() {
        String content = getArguments().getString("content");
        String title = getArguments().getString("title");
        if (content == null) return;
        rlv_content = find(R.id.rlv_content);
        // Three cards per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rlv_content.setLayoutManager(gridLayoutManager);
        zjAdapter = new ZJAdapter(R.layout.item_zj_layout);
        // Same split as the other draw screens: ASCII or full-width commas, with trailing empty
        // pieces dropped.
        strings = content.split(",|，", 0);
        TextView tv_subject = find(R.id.tv_subject);
        tv_subject.setText(title);
        List<String> mList = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            mList.add(strings[i]);
        }
        // Only the list copy is shuffled, so strings keeps the input order while the entry under a
        // given grid position changes on each init.
        Collections.shuffle(mList);
        zjAdapter.addData(mList);
        rlv_content.setAdapter(zjAdapter);
        zjAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Lists of more than seven entries can be picked only when MyApplication.good is
                // true; otherwise dialog 3 is shown.
                if (strings.length > 7) {
                    if (!MyApplication.good) {
                        DialogUtil.show(getActivity(), 3);
                        return;
                    }
                }
                // The pick is read from the adapter's data at the tapped position, so it follows
                // the shuffled order. It is logged before the dialog is built, even when no dialog
                // can be created.
                DataManager.INSTANCE.addData(new History(StringUtils.formatTime(System.currentTimeMillis()), zjAdapter.getData().get(position), type));

                ZhuajiuResultDialog dialog = null;
                // Falls back to MyApplication.activity when the fragment has no context; with
                // neither available, the handler returns after logging.
                if (getContext() == null) {
                    if (MyApplication.activity != null) {
                        dialog = new ZhuajiuResultDialog(MyApplication.activity,
                                zjAdapter.getData().get(position));
                    }
                } else {
                    dialog = new ZhuajiuResultDialog(getContext(),
                            zjAdapter.getData().get(position));
                }
                if (dialog == null) return;
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // Runs only once the dialog has appeared, updating the fragment's own
                        // result line.
                        TextView tv_result = find(R.id.tv_result);
                        tv_result.setText("当前抓到："+zjAdapter.getData().get(position));
                    }
                });
                dialog.show();
                // The click handlers are attached after show, and close does nothing.
                dialog.setClick(new ZhuajiuResultDialog.Click() {
                    @Override
                    public void close() {

                    }

                    @Override
                    public void restart() {
                        // mList is the list captured in init, so restart reshuffles it, clears the
                        // grid and appends the new order; notifyDataSetChanged after clear lets
                        // the grid drop the old cards before addData fills it again.
                        Collections.shuffle(mList);
                        zjAdapter.getData().clear();
                        zjAdapter.notifyDataSetChanged();
                        zjAdapter.addData(mList);
                    }
                });
            }
        });
        tv_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same fallback to MyApplication.activity as the item click when the fragment has
                // no context.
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
    protected void initView(View view, Bundle savedInstanceState) {
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zhuajiu;
    }
}
