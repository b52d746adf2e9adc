/*
 * Stand-in for TabAdapterNoScroll of TabLayoutNiubility (not served by Maven Central): inflates a
 * tab per item into the TabLayoutNoScroll, binds it through the page adapter, and a tap on a tab
 * selects its page.
 */
package com.cy.tablayoutniubility;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

public class TabAdapterNoScroll<T> {
    private final TabLayoutNoScroll tabLayout;
    private final ViewPager2 viewPager;
    private final FragPageAdapterVp2NoScroll<T> pageAdapter;
    private final List<T> list = new ArrayList<>();

    TabAdapterNoScroll(TabLayoutNoScroll tabLayout, ViewPager2 viewPager, FragPageAdapterVp2NoScroll<T> pageAdapter) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.pageAdapter = pageAdapter;
    }

    public void add(List<T> data) {
        list.addAll(data);
        tabLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View tab = LayoutInflater.from(tabLayout.getContext()).inflate(pageAdapter.getTabLayoutID(i, list.get(i)), tabLayout, false);
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabLayout.addView(tab);
        }
        bind(viewPager.getCurrentItem());
    }

    void bind(int selected) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            pageAdapter.bindDataToTab(new TabNoScrollViewHolder(tabLayout.getChildAt(i)), i, list.get(i), i == selected);
        }
    }
}
