/*
 * Binds each FanPaiFragment.FPModel to a card row in a list driven by BaseQuickAdapter, which
 * calls convert once for every row it binds.
 */
package com.lantetia.lucky.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantetia.lucky.R;
import com.lantetia.lucky.fragment.FanPaiFragment;

public class FPAdapter extends BaseQuickAdapter<FanPaiFragment.FPModel, BaseViewHolder> {
    public FPAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FanPaiFragment.FPModel item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        TextView textView = helper.getView(R.id.tv_txt1);
        TextView num = helper.getView(R.id.num);
        // Rows are numbered from 1, so adapter position 0 shows "1" and position 4 shows "5".
        num.setText(String.valueOf(helper.getAdapterPosition() + 1));
        // A shown card hides the number and puts its content over one image. A hidden card shows
        // the other image, empty text and the number again. Both branches set every view because
        // row views are recycled and may still carry another item's state.
        if (item.isShow()) {
            num.setVisibility(View.GONE);
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.bg_kp_fanmian));
            textView.setText(item.getContent());
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.bg_kp_zm));
            textView.setText("");
            num.setVisibility(View.VISIBLE);
        }
    }
}
