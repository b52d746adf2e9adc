/*
 * Shows the options from the intent's "data" MainModel as slips in a three-column grid, in
 * shuffled order. Tapping a slip opens a ZhuajiuResultDialog with that slip's text. The dialog's
 * restart callback reshuffles the shared mList and reloads the adapter. mList is held by both
 * anonymous listeners, and each restart rebuilds the adapter's data from it.
 */
package com.lantetia.lucky.tt;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.lucky.R;
import com.lantetia.lucky.adapter.ZJAdapter;
import com.lantetia.lucky.entity.MainModel;
import com.lantetia.lucky.view.ZhuajiuResultDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZhuajiuActivity extends BaseActivity implements View.OnClickListener {
    private MainModel mainModel;
    private RecyclerView rlv_content;
    private String[] strings;
    private ZJAdapter zjAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhuajiu;
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).init();
        find(R.id.iv_back).setOnClickListener(this);
        rlv_content = find(R.id.rlv_content);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        rlv_content.setLayoutManager(gridLayoutManager);
        // The adapter is created here but attached only after data is loaded, so without a model
        // or content the grid has no adapter.
        zjAdapter = new ZJAdapter(R.layout.item_zj_layout);
        mainModel = (MainModel) getIntent().getSerializableExtra("data");
        if (mainModel == null || mainModel.getContent() == null) {
            return;
        }
        // Splits on ASCII or full-width commas; limit 0 drops trailing empty entries.
        strings = mainModel.getContent().split("[,，]", 0);
        TextView tv_subject = find(R.id.tv_subject);
        tv_subject.setText(mainModel.getTitle());
        // Local copy of the entries that the restart callback later reshuffles.
        List<String> mList = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            mList.add(strings[i]);
        }
        Collections.shuffle(mList);
        // Data goes in before setAdapter, so the first layout pass already has every slip.
        zjAdapter.addData(mList);
        rlv_content.setAdapter(zjAdapter);
        zjAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the slip at the tapped position in the adapter's current order, which
                // matches the grid on screen.
                String content = zjAdapter.getData().get(position);
                ZhuajiuResultDialog dialog = new ZhuajiuResultDialog(context, content);
                dialog.show();
                // The callback is attached to the dialog after show.
                dialog.setClick(new ZhuajiuResultDialog.Click() {
                    @Override
                    public void restart() {
                        // Reshuffles, then clears and notifies before adding, so six slips stay
                        // six in a new order instead of doubling.
                        Collections.shuffle(mList);
                        zjAdapter.getData().clear();
                        zjAdapter.notifyDataSetChanged();
                        zjAdapter.addData(mList);
                    }

                    @Override
                    public void close() {

                    }
                });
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
