/*
 * Binds String items into rows built from the layout passed to the constructor, using
 * BaseQuickAdapter's per-row convert callback.
 */
package com.lantetia.lucky.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantetia.lucky.R;

public class ZJAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ZJAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_img);

    }
}
