/*
 * Shows Member entries as tappable cells. A tap toggles the member's selected state, and when the
 * member's show flag is set a delete icon lets the user remove it after a confirmation dialog.
 * Deleting writes the whole remaining data list to preferences as JSON under
 * PreferencesUtils.Groupdata, so the stored list follows the adapter's contents.
 */
package com.lantetia.lucky.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lantetia.lucky.R;
import com.lantetia.lucky.util.PreferencesUtils;
import com.lantetia.lucky.value.Member;

public class ZDAdapter extends BaseQuickAdapter<Member, BaseViewHolder> {
    /**
     * One Gson per adapter, reused for every save after a delete.
     */
    private Gson gson=new Gson();
    public ZDAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Member item) {
        ImageView del = helper.getView(R.id.del);
        TextView tvCP = helper.getView(R.id.tv_cp);
        if (item.show) {
            del.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so cells stay the same size
            // whether or not deletion is offered.
            del.setVisibility(View.INVISIBLE);
        }
        // The background follows select and is set in both branches because cells are recycled.
        if (item.select) {
            tvCP.setBackgroundResource(R.drawable.bg_white_2);
        } else {
            tvCP.setBackgroundResource(R.drawable.bg_white_1);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on the model itself, then rebinds all rows so that this cell's
                // background changes.
                item.select = !item.select;
                notifyDataSetChanged();
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(v.getContext())
                        .setTitle("删除该成员吗")
                        .setPositiveButton("是", (dialog, which) -> {
                            // The item leaves the data list before the save, so the JSON written
                            // next no longer contains it. notifyDataSetChanged then redraws the
                            // remaining rows.
                            getData().remove(item);
                            PreferencesUtils.putString(v.getContext(), PreferencesUtils.Groupdata, gson.toJson(getData()));
                            notifyDataSetChanged();
                        })
                        .setNegativeButton("否", (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();

            }
        });
        tvCP.setText(item.content);
    }
}
