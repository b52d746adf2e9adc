/*
 * Lists groups of names, one List<String> per row. Each row gets a "第N组" header and a nested
 * three-column grid that reuses ZDAdapter to show the names.
 */
package com.lantetia.lucky.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantetia.lucky.R;
import com.lantetia.lucky.value.Member;

import java.util.ArrayList;
import java.util.List;

public class ZDResultAdapter extends BaseQuickAdapter<List<String>, BaseViewHolder> {
    public ZDResultAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<String> item) {
        TextView results = helper.getView(R.id.tv_cp);
        // The header number is position plus one, so the first row reads 第1组.
        results.setText("第" + (helper.getAdapterPosition() + 1) + "组");
        RecyclerView rl_content = helper.getView(R.id.rl_content);
        // A new inner adapter and layout manager are built on every bind, so a recycled row never
        // keeps names from another group.
        ZDAdapter zdAdapter = new ZDAdapter(R.layout.item_zd_layout);
        rl_content.setLayoutManager(new GridLayoutManager(mContext, 3));
        rl_content.setAdapter(zdAdapter);
        List<Member> members = new ArrayList<>();
        // Each name is wrapped in a new Member before the whole list is added to the grid.
        for (String s : item) {
            members.add(new Member(false, s, true));
        }
        zdAdapter.addData(members);
    }
}
