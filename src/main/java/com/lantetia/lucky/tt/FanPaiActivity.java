/*
 * Shows the options from the intent's "data" MainModel as face-down cards in a three-column grid.
 * Each entry is wrapped in an FPModel with its show flag cleared, the list is shuffled and then
 * loaded into the FPAdapter. Tapping a card sets its flag and refreshes the grid. Restart clears
 * every flag, reshuffles and reloads the adapter. fpList is the activity's own list of cards, and
 * each restart rebuilds the adapter's data from it.
 */
package com.lantetia.lucky.tt;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.lucky.R;
import com.lantetia.lucky.adapter.FPAdapter;
import com.lantetia.lucky.entity.MainModel;
import com.lantetia.lucky.fragment.FanPaiFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FanPaiActivity extends BaseActivity implements View.OnClickListener {
    private MainModel mainModel;
    private RecyclerView rlv_content;
    private String[] strings;
    /**
     * Master card list; it is created before the data check, so restart works on an empty list
     * when no data arrived.
     */
    private List<FanPaiFragment.FPModel> fpList;
    private FPAdapter fpAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fanpai;
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).init();
        fpList = new ArrayList<>();
        find(R.id.iv_back).setOnClickListener(this);
        find(R.id.tv_restart).setOnClickListener(this);
        rlv_content = find(R.id.rlv_content);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        rlv_content.setLayoutManager(gridLayoutManager);
        // The adapter is attached before the data check, so the grid exists but stays empty if the
        // model or content is missing.
        fpAdapter = new FPAdapter(R.layout.item_fanpai_layout);
        rlv_content.setAdapter(fpAdapter);
        mainModel = (MainModel) getIntent().getSerializableExtra("data");
        if (mainModel == null || mainModel.getContent() == null) {
            return;
        }
        strings = mainModel.getContent().split("[,，]", 0);
        TextView tv_subject = find(R.id.tv_subject);
        tv_subject.setText(mainModel.getTitle());
        // One card per split entry, all starting hidden; "a,b,c" gives three hidden cards.
        for (int i = 0; i < strings.length; i++) {
            FanPaiFragment.FPModel fpModel = new FanPaiFragment.FPModel();
            fpModel.setShow(false);
            fpModel.setContent(strings[i]);
            fpList.add(fpModel);
        }
        // Shuffling before addData puts the cards in random grid positions.
        Collections.shuffle(fpList);
        fpAdapter.addData(fpList);
        fpAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the card from the adapter's data at the tapped position, so it matches
                // what is on screen after any shuffle.
                FanPaiFragment.FPModel fpModel = (FanPaiFragment.FPModel) fpAdapter.getData().get(position);
                fpModel.setShow(true);
                // Refreshes the whole grid, although only one card changed.
                fpAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_restart:
                // Hides every card again before the reshuffle, so a restarted round starts fully
                // face down.
                for (int i = 0; i < fpList.size(); i++) {
                    fpList.get(i).setShow(false);
                }
                Collections.shuffle(fpList);
                // Clears and notifies before re-adding, so the grid does not end up holding the
                // old and new orders together.
                fpAdapter.getData().clear();
                fpAdapter.notifyDataSetChanged();
                fpAdapter.addData(fpList);
                break;
        }
    }
}
