/*
 * Lists the stored entries, marks one as chosen, and lets the user pick or delete an entry. init
 * reads the list stored as JSON under MAinModeCQ, flags the row at the static selectIndex, and
 * binds the rows to the RecyclerView. Picking a row stores its position under "selectIndex" and
 * reloads MainFragment. Deleting a row removes that position from all five static MainFragment
 * lists, writes each list back, adjusts the stored index and reloads. initView sets selectIndex
 * from the "index" extra before its init call, and onStart runs init again, so the rows follow
 * whatever is stored when the screen shows.
 */
package com.lantetia.lucky.v2;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.lucky.R;
import com.lantetia.lucky.entity.MainModel;
import com.lantetia.lucky.tt.AddSubjectActivity;
import com.lantetia.lucky.tt.BaseActivity;
import com.lantetia.lucky.util.PreferencesUtils;
import com.lantetia.lucky.util.ToastUtils;
import com.lantetia.lucky.view.DelTipsDialog;

import java.util.ArrayList;
import java.util.List;

public class ChangeActivity extends BaseActivity {

    /**
     * Position of the row drawn as chosen. It is static, so every instance shares it, and the
     * delete handler uses it to shift the stored index.
     */
    public static int selectIndex = 0;

    @Override
    protected void onStart() {
        super.onStart();
        // Each init call builds a fresh adapter from the preferences, replacing the one set
        // earlier.
        init();
    }

    private void init() {
        final Handler handler = new Handler(Looper.getMainLooper());
        find(R.id.iv_back).setOnClickListener(v -> finish());
        find(R.id.iv_add).setOnClickListener(v -> startActivity(new Intent().setClass(context, AddSubjectActivity.class).putExtra("change", 0)));
        String cq = PreferencesUtils.getString(context, PreferencesUtils.MAinModeCQ, "");
        // init expects a JSON list under MAinModeCQ: with the "" default, Gson returns null and
        // the ArrayList constructor throws.
        final List<MainModel> mainModels = new ArrayList<>(new Gson().fromJson(cq, new TypeToken<List<MainModel>>() {
        }.getType()));
        List<SelectData> datas = new ArrayList<>();
        // Only the row whose index equals selectIndex is flagged. With 3 entries and selectIndex 1
        // the flags are false, true, false; if selectIndex is 3 or more, no row is flagged.
        for (int i = 0; i < mainModels.size(); i++) {
            SelectData data = new SelectData();
            data.mainModel = mainModels.get(i);
            if (i == selectIndex) {
                data.select = true;
            } else {
                data.select = false;
            }
            datas.add(data);
        }
        RecyclerView recyclerView = find(R.id.recyclerview);
        BaseQuickAdapter<SelectData, BaseViewHolder> adapter = new BaseQuickAdapter<SelectData, BaseViewHolder>(R.layout.item_select, datas) {
            @Override
            protected void convert(final BaseViewHolder helper, final SelectData item) {
                helper.setText(R.id.content, item.mainModel.getContent());
                helper.setText(R.id.title, item.mainModel.getTitle());
                ImageView image = helper.getView(R.id.image);
                // Both branches set visibility because recycled row views keep whatever state they
                // had before.
                if (item.select) {
                    image.setVisibility(View.VISIBLE);
                } else {
                    image.setVisibility(View.GONE);
                }
                // A tap clears every flag, flags this row, redraws, stores the position and
                // reloads MainFragment. The close waits 200 ms on the main-looper handler, so the
                // new check mark shows briefly first.
                helper.itemView.setOnClickListener(v -> {
                    for (SelectData data : getData()) data.select = false;
                    item.select = true;
                    notifyDataSetChanged();
                    // The row position indexes the same order as the stored list, because datas
                    // was built in that order.
                    PreferencesUtils.putInt(context, "selectIndex", helper.getPosition());
                    MainFragment.initData(getApplicationContext(), true);
                    handler.postDelayed(() -> finish(), 200);
                });
                helper.getView(R.id.delete).setOnClickListener(view -> {
                    DelTipsDialog delTipsDialog = new DelTipsDialog(ChangeActivity.this, () -> {
                        try {
                            // The last remaining row is never removed.
                            if (getData().size() <= 1) {
                                ToastUtils.show(context, "请至少保留一个主题");
                                return;
                            }
                            // The position must index cqList, and -1 means the holder is no longer
                            // bound. Each other list has its own bound check, so a shorter list is
                            // simply skipped.
                            if (helper.getPosition() < MainFragment.cqList.size() && helper.getPosition() != -1) {
                                if (helper.getPosition() < MainFragment.cqList.size())
                                    MainFragment.cqList.remove(helper.getPosition());
                                if (helper.getPosition() < MainFragment.zpList.size())
                                    MainFragment.zpList.remove(helper.getPosition());
                                if (helper.getPosition() < MainFragment.kpList.size())
                                    MainFragment.kpList.remove(helper.getPosition());
                                if (helper.getPosition() < MainFragment.skList.size())
                                    MainFragment.skList.remove(helper.getPosition());
                                if (helper.getPosition() < MainFragment.zjList.size())
                                    MainFragment.zjList.remove(helper.getPosition());
                                // All five lists are written back, so the stored JSON matches the
                                // trimmed lists in memory.
                                PreferencesUtils.putString(context, PreferencesUtils.MAinModeCQ, new Gson().toJson(MainFragment.cqList));
                                PreferencesUtils.putString(context, PreferencesUtils.MAinModeZP, new Gson().toJson(MainFragment.zpList));
                                PreferencesUtils.putString(context, PreferencesUtils.MAinModeKP, new Gson().toJson(MainFragment.kpList));
                                PreferencesUtils.putString(context, PreferencesUtils.MAinModeSK, new Gson().toJson(MainFragment.skList));
                                PreferencesUtils.putString(context, PreferencesUtils.MAinModeZJ, new Gson().toJson(MainFragment.zjList));
                                // This uses the static selectIndex, not the stored value. If
                                // selectIndex is 3, deleting row 3 stores 0, deleting row 1 stores
                                // 2, and deleting row 5 leaves it unchanged.
                                if (selectIndex == helper.getPosition())
                                    PreferencesUtils.putInt(context, "selectIndex", 0);
                                if (helper.getPosition() < selectIndex)
                                    PreferencesUtils.putInt(context, "selectIndex", selectIndex - 1);
                                MainFragment.initData(getApplicationContext(), true);
                                ToastUtils.show(context, "删除成功");
                                // The screen closes rather than refreshing its rows, so a later
                                // visit rebuilds them from the stored JSON.
                                finish();
                            } else {
                                ToastUtils.show(context, "删除失败");
                            }
                        } catch (Exception ignored) {

                        }
                    });
                    delTipsDialog.show();
                });
            }
        };
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change;
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).init();
        // Defaults to 0 when the launching Intent has no "index" extra.
        selectIndex = getIntent().getIntExtra("index", 0);
        init();
    }

    /**
     * Pairs an entry with its chosen flag. The tap handler changes the flag in place on the
     * adapter's items.
     */
    static class SelectData {
        public MainModel mainModel;
        public boolean select;
    }
}
