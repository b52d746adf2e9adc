/*
 * Binds MainModel items to rows that show the title with edit and delete icons, and forwards taps
 * on those icons to a single Click listener set from outside. The adapter only reports which row
 * and model were tapped; the listener decides what editing or deleting does.
 */
package com.lantetia.lucky.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantetia.lucky.R;
import com.lantetia.lucky.entity.MainModel;

public class MainAdapter extends BaseQuickAdapter<MainModel, BaseViewHolder> {
    private Click click;

    public MainAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainModel item) {
        FrameLayout flContent = helper.getView(R.id.fl_content);
        TextView textView = helper.getView(R.id.tv_txt1);
        // Prefixing an empty string turns the title into text even when it is null, in which case
        // the row shows "null".
        textView.setText("" + item.getTitle());
        ImageView edit = helper.getView(R.id.iv_edit);
        ImageView del = helper.getView(R.id.iv_del);
        // Listeners are reattached on every bind so they capture the current item, while the
        // position is read at click time rather than bind time.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setClick has been called.
                if (null != click) {
                    // Reports the adapter position, the row's index in the list (no header row).
                    click.edit(helper.getAdapterPosition(), item);
                }
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != click) {
                    click.del(helper.getAdapterPosition(), item);
                }
            }
        });
    }

    public void setClick(Click click) {
        this.click = click;
    }

    /**
     * Callbacks get the adapter position and the bound model. The position can be
     * RecyclerView.NO_POSITION (-1) if the row is being removed when it is tapped.
     */
    public interface Click {
        void edit(int position, MainModel model);

        void del(int position, MainModel model);
    }
}
