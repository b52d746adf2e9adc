/*
 * Stand-in for FragPageAdapterVp2NoScroll of TabLayoutNiubility (not served by Maven Central): the
 * pages of a ViewPager2 as child fragments of the given fragment, one per data item, and the tab
 * view of each item.
 */
package com.cy.tablayoutniubility;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class FragPageAdapterVp2NoScroll<T> extends FragmentStateAdapter {
    private final List<T> list = new ArrayList<>();

    public FragPageAdapterVp2NoScroll(@NonNull Fragment fragment) {
        super(fragment);
    }

    public abstract Fragment createFragment(T data, int position);

    public abstract void bindDataToTab(TabNoScrollViewHolder holder, int position, T data, boolean select);

    public abstract int getTabLayoutID(int position, T data);

    public void add(List<T> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return createFragment(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
