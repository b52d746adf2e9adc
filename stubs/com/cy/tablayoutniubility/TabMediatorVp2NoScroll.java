/*
 * Stand-in for TabMediatorVp2NoScroll of TabLayoutNiubility (not served by Maven Central): sets the
 * page adapter on the ViewPager2 and keeps the tabs' selection on the current page.
 */
package com.cy.tablayoutniubility;

import androidx.viewpager2.widget.ViewPager2;

public class TabMediatorVp2NoScroll<T> {
    private final TabLayoutNoScroll tabLayout;
    private final ViewPager2 viewPager;

    public TabMediatorVp2NoScroll(TabLayoutNoScroll tabLayout, ViewPager2 viewPager) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public TabAdapterNoScroll<T> setAdapter(FragPageAdapterVp2NoScroll<T> pageAdapter) {
        viewPager.setAdapter(pageAdapter);
        TabAdapterNoScroll<T> tabAdapter = new TabAdapterNoScroll<>(tabLayout, viewPager, pageAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tabAdapter.bind(position);
            }
        });
        return tabAdapter;
    }
}
