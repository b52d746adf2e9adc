/*
 * Shows the subject's entries as a three-column grid of face-down cards, dealt in shuffled order
 * from the comma-split content kept in the fragment arguments. Tapping a card turns it face up and
 * records it in history with type 2. Restart turns every card face down and deals again. The
 * full-screen button tells the parent MainFragment and the host IndexActivity to hide or show
 * their chrome. setData writes new arguments and calls init again, which rebuilds the list, the
 * adapter and every listener.
 */
package com.lantetia.lucky.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantetia.lucky.R;
import com.lantetia.lucky.adapter.FPAdapter;
import com.lantetia.lucky.entity.History;
import com.lantetia.lucky.tt.MyApplication;
import com.lantetia.lucky.util.DataManager;
import com.lantetia.lucky.util.DialogUtil;
import com.lantetia.lucky.util.StringUtils;
import com.lantetia.lucky.util.ToastUtils;
import com.lantetia.lucky.v2.ChangeActivity;
import com.lantetia.lucky.v2.IndexActivity;
import com.lantetia.lucky.v2.MainFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FanPaiFragment extends BaseFragment {

    public static FanPaiFragment newInstance(String content, String title) {
        Bundle b = new Bundle();
        b.putString("content", content);
        b.putString("title", title);
        FanPaiFragment fanPaiFragment = new FanPaiFragment();
        fanPaiFragment.setArguments(b);
        return fanPaiFragment;
    }

    /**
     * Writes into the existing arguments, so it needs a fragment made by newInstance. The
     * arguments must not be null.
     */
    public void setData(String content, String title) {
        getArguments().putString("content", content);
        getArguments().putString("title", title);
        init();
    }

    private List<FPModel> fpList;
    private FPAdapter fpAdapter;
    private RecyclerView rlv_content;
    /**
     * Tracks full-screen mode. It changes only after both casts and calls succeed.
     */
    private boolean isFull;
    private TextView full;
    private String[] strings;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        init();
    }

    public void init() {
        full = find(R.id.tv_full);
        String content = getArguments().getString("content");
        String title = getArguments().getString("title");
        // With no content, the method returns before building anything, and any previous cards and
        // listeners stay in place.
        if (content == null) {
            return;
        }
        fpList = new ArrayList<>();
        // Hides all cards again and deals them in a new order
        find(R.id.tv_restart).setOnClickListener(view -> {
            // Reuses the same card objects. Hiding them, shuffling, then clearing and re-adding
            // the adapter data redeals every card face down.
            for (int i = 0; i < fpList.size(); ++i) {
                fpList.get(i).setShow(false);
            }
            Collections.shuffle(fpList);
            fpAdapter.getData().clear();
            fpAdapter.notifyDataSetChanged();
            fpAdapter.addData(fpList);
        });
        rlv_content = find(R.id.rlv_content);
        // Three columns, so 8 entries fill two full rows and a third row with two cards.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        rlv_content.setLayoutManager(manager);
        fpAdapter = new FPAdapter(R.layout.item_fanpai_layout);
        rlv_content.setAdapter(fpAdapter);
        strings = content.split(",|，", 0);
        TextView tv_subject = find(R.id.tv_subject);
        tv_subject.setText(title);
        full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception, such as a parent or host of another type, skips the flip of
                // isFull. A toast or label change made before the failure stays on screen.
                try {
                    if (isFull) {
                        ToastUtils.show("已退出全屏模式");
                        full.setText("全屏");
                        tv_subject.setVisibility(View.VISIBLE);
                        ((MainFragment) getParentFragment()).showTitle(title, false);
                        ((IndexActivity) getActivity()).hide(false);
                        full.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.mipmap.qxx), null, null);
                    } else {
                        ToastUtils.show("已进入全屏模式");
                        full.setText("退出全屏");
                        full.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.mipmap.icon_qp), null, null);
                        tv_subject.setVisibility(View.GONE);
                        ((MainFragment) getParentFragment()).showTitle(title, true);
                        ((IndexActivity) getActivity()).hide(true);
                    }
                    isFull = !isFull;
                } catch (Exception e) {

                }
            }
        });
        // Each entry becomes one hidden card, so "a,b,c" gives three cards before the shuffle.
        for (int i = 0; i < strings.length; ++i) {
            FPModel fpModel = new FPModel();
            fpModel.setShow(false);
            fpModel.setContent(strings[i]);
            fpList.add(fpModel);
        }
        Collections.shuffle(fpList);
        fpAdapter.addData(fpList);
        fpAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Subjects with more than 7 entries open dialog 3 instead of revealing a card,
                // unless MyApplication.good is set. So 7 entries can be flipped and 8 cannot.
                if (strings.length > 7 && !MyApplication.good) {
                    DialogUtil.show(getActivity(), 3);
                } else {
                    // position refers to the shuffled adapter data, so the tapped card is the one
                    // revealed. Every tap adds a history record, including a tap on a card already
                    // face up.
                    fpAdapter.getData().get(position).setShow(true);
                    fpAdapter.notifyDataSetChanged();
                    DataManager.INSTANCE.addData(new History(StringUtils.formatTime(System.currentTimeMillis()), fpAdapter.getData().get(position).getContent(), type));
                }
            }
        });
        tv_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no context, for example after the fragment is detached, the screen is
                // opened from MyApplication.activity if that is set.
                if (getContext() == null) {
                    if (MyApplication.activity != null) {
                        MyApplication.activity.startActivity(new Intent().setClass(MyApplication.activity, ChangeActivity.class).putExtra("index", MainFragment.selectIndex));
                    }
                    return;
                }
                getContext().startActivity(new Intent().setClass(getContext(), ChangeActivity.class).putExtra("index", MainFragment.selectIndex));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fanpai;
    }

    /**
     * Tags the History records that card taps create.
     */
    public static final int type = 2;

    /**
     * One card: its entry text and whether it is face up.
     */
    public static class FPModel {

        String content;
        boolean isShow;

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public void RESET() {

    }
}
