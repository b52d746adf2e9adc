/*
 * Drives a five-page tabbed home screen where each page is a picking mode (抽签, 转盘, 卡片, 摇一摇, 抓阄)
 * fed by its own list of saved subjects, each subject being a title plus a content string. The
 * lists are stored as JSON in preferences. initData reloads all five into static fields and, on
 * request, pushes the selected entry into each live page and resets it. initView loads the lists,
 * builds the five pages from the entry at selectIndex, and seeds sample subjects when a list is
 * empty. It then wires the pager, the tab strip and the toolbar buttons. The lists, the page list
 * and selectIndex are static, so initData works without an instance.
 */
package com.lantetia.lucky.v2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.cy.tablayoutniubility.FragPageAdapterVp2NoScroll;
import com.cy.tablayoutniubility.TabAdapterNoScroll;
import com.cy.tablayoutniubility.TabLayoutNoScroll;
import com.cy.tablayoutniubility.TabMediatorVp2NoScroll;
import com.cy.tablayoutniubility.TabNoScrollViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.lucky.R;
import com.lantetia.lucky.adapter.HomeFragmentAdapter;
import com.lantetia.lucky.entity.MainModel;
import com.lantetia.lucky.fragment.BaseFragment;
import com.lantetia.lucky.fragment.ChouQianFragtment;
import com.lantetia.lucky.fragment.ChouQianLandActivity;
import com.lantetia.lucky.fragment.FanPaiFragment;
import com.lantetia.lucky.fragment.ShakeFragment;
import com.lantetia.lucky.fragment.ZhuajiuFragment;
import com.lantetia.lucky.fragment.ZhuanPanFragment;
import com.lantetia.lucky.tt.AddSubjectActivity;
import com.lantetia.lucky.tt.History2Activity;
import com.lantetia.lucky.tt.MyApplication;
import com.lantetia.lucky.tt.SetActivity;
import com.lantetia.lucky.tt.TouziActivity;
import com.lantetia.lucky.util.LogUtils;
import com.lantetia.lucky.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainFragment extends BaseFragment {
    /**
     * Tab labels in page order; each index must match the page at the same index in fragments, and
     * the count also sets the pager's offscreen limit below.
     */
    private final List<String> titles = Arrays.asList("抽签", "转盘", "卡片", "摇一摇", "抓阄");
    /**
     * Null until initView first builds the pages; initData casts entries 0 to 4 to the five page
     * types, so this order must stay fixed or the casts throw ClassCastException.
     */
    private static List<Fragment> fragments;

    /**
     * One list per page, in tab order; every initData call replaces each field with a new list, so
     * a reference kept from before a reload goes stale.
     */
    public static List<MainModel> cqList;
    public static List<MainModel> zpList;
    public static List<MainModel> kpList;
    public static List<MainModel> skList;
    public static List<MainModel> zjList;

    /**
     * Always reloads the lists; only when doReset is true and the pages already exist does it also
     * push data into them and reset them, so with doReset false it changes no page.
     */
    public static void initData(final Context context, boolean doReset) {
        // A null context falls back to the application instance so the preference reads still work
        // without an attached fragment.
        final Context context1 = context == null ? MyApplication.getInstance() : context;

        cqList = new ArrayList<>();
        zpList = new ArrayList<>();
        kpList = new ArrayList<>();
        skList = new ArrayList<>();
        zjList = new ArrayList<>();

        try {
            // An unset key gives the empty default, which Gson parses to null; addAll(null) then
            // throws NullPointerException, caught here so the list just stays empty.
            cqList.addAll(new Gson().fromJson(PreferencesUtils.getString(context1, PreferencesUtils.MAinModeCQ, ""), new TypeToken<List<MainModel>>() {
            }.getType()));
        } catch (NullPointerException e) {
            LogUtils.showLog("没保存内容");
        }

        try {
            zpList.addAll(new Gson().fromJson(PreferencesUtils.getString(context1, PreferencesUtils.MAinModeZP, ""), new TypeToken<List<MainModel>>() {
            }.getType()));
        } catch (NullPointerException e) {
            LogUtils.showLog("没保存内容");
        }

        try {
            kpList.addAll(new Gson().fromJson(PreferencesUtils.getString(context1, PreferencesUtils.MAinModeKP, ""), new TypeToken<List<MainModel>>() {
            }.getType()));
        } catch (NullPointerException e) {
            LogUtils.showLog("没保存内容");
        }

        try {
            skList.addAll(new Gson().fromJson(PreferencesUtils.getString(context1, PreferencesUtils.MAinModeSK, ""), new TypeToken<List<MainModel>>() {
            }.getType()));
        } catch (NullPointerException e) {
            LogUtils.showLog("没保存内容");
        }

        try {
            zjList.addAll(new Gson().fromJson(PreferencesUtils.getString(context1, PreferencesUtils.MAinModeZJ, ""), new TypeToken<List<MainModel>>() {
            }.getType()));
        } catch (NullPointerException e) {
            LogUtils.showLog("没保存内容");
        }

        if (fragments != null && doReset) {
            // Re-read from preferences because the static value may have been zeroed by onDestroy.
            selectIndex = PreferencesUtils.getInt(context1, "selectIndex", 0);
            ChouQianFragtment f0 = (ChouQianFragtment) fragments.get(0);
            ZhuanPanFragment f1 = (ZhuanPanFragment) fragments.get(1);
            FanPaiFragment f2 = (FanPaiFragment) fragments.get(2);
            ShakeFragment f3 = (ShakeFragment) fragments.get(3);
            ZhuajiuFragment f4 = (ZhuajiuFragment) fragments.get(4);

            // An index at or past the list size falls back to entry 0: with selectIndex 3 and two
            // entries, entry 0 is shown. An empty list skips setData, yet its page is still reset
            // below.
            if (!cqList.isEmpty()) {
                f0.setData(cqList.get(selectIndex >= cqList.size() ? 0 : selectIndex).getContent(), cqList.get(selectIndex >= cqList.size() ? 0 : selectIndex).getTitle());
            }
            if (!zpList.isEmpty()) {
                f1.setData(zpList.get(selectIndex >= zpList.size() ? 0 : selectIndex).getContent(), zpList.get(selectIndex >= zpList.size() ? 0 : selectIndex).getTitle());
            }
            if (!kpList.isEmpty()) {
                f2.setData(kpList.get(selectIndex >= kpList.size() ? 0 : selectIndex).getContent(), kpList.get(selectIndex >= kpList.size() ? 0 : selectIndex).getTitle());
            }
            if (!skList.isEmpty()) {
                f3.setData(skList.get(selectIndex >= skList.size() ? 0 : selectIndex).getContent(), skList.get(selectIndex >= skList.size() ? 0 : selectIndex).getTitle());
            }
            if (!zjList.isEmpty()) {
                f4.setData(zjList.get(selectIndex >= zjList.size() ? 0 : selectIndex).getContent(), zjList.get(selectIndex >= zjList.size() ? 0 : selectIndex).getTitle());
            }

            f0.RESET();
            f1.RESET();
            f2.RESET();
            f3.RESET();
            f4.RESET();
        }
    }

    /**
     * Index of the chosen subject, shared by all five lists and persisted under the key
     * selectIndex; each read clamps it to 0 when it reaches a list's size.
     */
    public static int selectIndex;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Static, so without this it would outlive the fragment; initView reads the persisted
        // value again on the next start.
        selectIndex = 0;
    }

    private TextView title2;

    /**
     * Show true swaps the tab strip for a single title and stops swipe paging, so the page cannot
     * change while the title is up; false restores both.
     */
    public void showTitle(String text, boolean show) throws Exception {
        ViewPager2 pager = find(R.id.pager);
        title2.setText(text);
        if (show) {
            pager.setUserInputEnabled(false);
            title2.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the strip's space, so the layout does not shift
            // when the title replaces it.
            find(R.id.tablayout).setVisibility(View.INVISIBLE);
        } else {
            pager.setUserInputEnabled(true);
            title2.setVisibility(View.GONE);
            find(R.id.tablayout).setVisibility(View.VISIBLE);
        }
    }

    private LinearLayout ll_background;

    @Override
    public void onStart() {
        super.onStart();
        ll_background.setBackgroundResource(R.mipmap.bg_main);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .init();
        title2 = find(R.id.title2);

        ll_background = find(R.id.ll_background);

        // doReset is false because only the lists are needed here; the pages are created fresh
        // below.
        initData(getContext(), false);

        selectIndex = PreferencesUtils.getInt(getContext(), "selectIndex", 0);

        /**
         * 实例化ViewPager的各页Fragment
         */
        List<BaseFragment> dates;
        try {
            // An empty list makes get(0) throw IndexOutOfBoundsException, which sends control to
            // the catch branch that seeds defaults and retries from entry 0.
            dates = Arrays.asList(
                    ChouQianFragtment.newInstance(cqList.get(selectIndex >= cqList.size() ? 0 : selectIndex).getContent(), cqList.get(selectIndex >= cqList.size() ? 0 : selectIndex).getTitle())
                    , ZhuanPanFragment.newInstance(zpList.get(selectIndex >= zpList.size() ? 0 : selectIndex).getContent(), zpList.get(selectIndex >= zpList.size() ? 0 : selectIndex).getTitle())
                    , FanPaiFragment.newInstance(kpList.get(selectIndex >= kpList.size() ? 0 : selectIndex).getContent(), kpList.get(selectIndex >= kpList.size() ? 0 : selectIndex).getTitle())
                    , ShakeFragment.newInstance(skList.get(selectIndex >= skList.size() ? 0 : selectIndex).getContent(), skList.get(selectIndex >= skList.size() ? 0 : selectIndex).getTitle())
                    , ZhuajiuFragment.newInstance(zjList.get(selectIndex >= zjList.size() ? 0 : selectIndex).getContent(), zjList.get(selectIndex >= zjList.size() ? 0 : selectIndex).getTitle())
            );

            fragments = new ArrayList<>(dates);
        } catch (Exception e) {
            // Seeding happens only when some list is empty; otherwise the pages are just rebuilt
            // from entry 0 of the loaded lists.
            if (cqList.isEmpty() || zpList.isEmpty() || kpList.isEmpty() || skList.isEmpty() || zjList.isEmpty()) {
                // The same five instances are shared by every list that receives defaults.
                MainModel bean0 = new MainModel();
                bean0.setTitle("今天买什么水果？");
                bean0.setContent("西瓜，黄瓜，葡萄，番茄，香蕉，橙子，草莓");
                bean0.setAll(true);
                final MainModel bean1 = new MainModel();
                bean1.setTitle("周末去哪里玩？");
                bean1.setContent("去公园，看电影，逛商场");
                bean1.setAll(true);
                final MainModel bean2 = new MainModel();
                bean2.setTitle("晚上几点睡觉？");
                bean2.setContent("八点，九点，十点");
                bean2.setAll(true);
                final MainModel bean3 = new MainModel();
                bean3.setTitle("今天去吃什么？");
                bean3.setContent("火锅，自助餐，西餐，烧烤，本地菜，自己做");
                bean3.setAll(true);

                final MainModel bean4 = new MainModel();
                bean4.setTitle("石头剪刀布");
                bean4.setContent("石头，剪刀，布");
                bean4.setAll(true);

                // Every list is cleared before seeding; lists that already had saved entries get
                // them back below, so only the empty ones keep the defaults.
                List<MainModel> cqSaved = new ArrayList<>(cqList), zpSaved = new ArrayList<>(zpList),
                        kpSaved = new ArrayList<>(kpList), skSaved = new ArrayList<>(skList), zjSaved = new ArrayList<>(zjList);
                cqList.clear();
                zpList.clear();
                kpList.clear();
                skList.clear();
                zjList.clear();


                // Each add inserts at the front, so the final order is bean3, bean2, bean1, bean0,
                // bean4 and the pages open on 今天去吃什么？.
                cqList.add(0, bean4);
                zpList.add(0, bean4);
                kpList.add(0, bean4);
                skList.add(0, bean4);
                zjList.add(0, bean4);

                cqList.add(0, bean0);
                zpList.add(0, bean0);
                kpList.add(0, bean0);
                skList.add(0, bean0);
                zjList.add(0, bean0);

                cqList.add(0, bean1);
                zpList.add(0, bean1);
                kpList.add(0, bean1);
                skList.add(0, bean1);
                zjList.add(0, bean1);

                cqList.add(0, bean2);
                zpList.add(0, bean2);
                kpList.add(0, bean2);
                skList.add(0, bean2);
                zjList.add(0, bean2);

                cqList.add(0, bean3);
                zpList.add(0, bean3);
                kpList.add(0, bean3);
                skList.add(0, bean3);
                zjList.add(0, bean3);

                // Swapping in the saved copy drops the defaults for that list, so a list that had
                // user entries stays exactly as loaded.
                if (!cqSaved.isEmpty()) cqList = cqSaved;
                if (!zpSaved.isEmpty()) zpList = zpSaved;
                if (!kpSaved.isEmpty()) kpList = kpSaved;
                if (!skSaved.isEmpty()) skList = skSaved;
                if (!zjSaved.isEmpty()) zjList = zjSaved;

                // All five lists are written back so the next load finds the defaults instead of
                // an empty key.
                PreferencesUtils.putString(getContext(), PreferencesUtils.MAinModeCQ, new Gson().toJson(cqList));
                PreferencesUtils.putString(getContext(), PreferencesUtils.MAinModeZP, new Gson().toJson(zpList));
                PreferencesUtils.putString(getContext(), PreferencesUtils.MAinModeKP, new Gson().toJson(kpList));
                PreferencesUtils.putString(getContext(), PreferencesUtils.MAinModeSK, new Gson().toJson(skList));
                PreferencesUtils.putString(getContext(), PreferencesUtils.MAinModeZJ, new Gson().toJson(zjList));
            }

            // Every list has an entry 0 by now, saved or seeded, so these reads cannot fail for
            // emptiness.
            dates = Arrays.asList(ChouQianFragtment.newInstance(cqList.get(0).getContent(), cqList.get(0).getTitle())
                    , ZhuanPanFragment.newInstance(zpList.get(0).getContent(), zpList.get(0).getTitle())
                    , FanPaiFragment.newInstance(kpList.get(0).getContent(), kpList.get(0).getTitle())
                    , ShakeFragment.newInstance(skList.get(0).getContent(), skList.get(0).getTitle())
                    , ZhuajiuFragment.newInstance(zjList.get(0).getContent(), zjList.get(0).getTitle())
            );
            fragments = new ArrayList<>(dates);

            // The pages show entry 0, so the stored index is reset to match them.
            selectIndex = 0;
            PreferencesUtils.putInt(getContext(), "selectIndex", selectIndex);

        }

        ViewPager2 pager = find(R.id.pager);

        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Saved so the restore after setup reopens the last page shown.
                PreferencesUtils.putInt(getContext(), "position", position);
                // The land button, which opens ChouQianLandActivity, belongs to page 0 only.
                if (position == 0) {
                    find(R.id.land).setVisibility(View.VISIBLE);
                } else {
                    find(R.id.land).setVisibility(View.GONE);
                }
                // Rebound on each page change so the history screen gets the current page index as
                // type, 0 to 4 in tab order.
                find(R.id.history).setOnClickListener(view1 -> startActivity(new Intent().setClass(MainFragment.this.getContext(), History2Activity.class).putExtra("type", position)));
            }
        });


        // Stops before adapter setup once the fragment is detached; the page callback above is
        // already registered.
        if (getContext() == null) return;

        pager.setAdapter(new HomeFragmentAdapter(getActivity(), fragments));
        // With five titles the limit is 4, so from any page every other page is within range and
        // stays created while off screen.
        pager.setOffscreenPageLimit(titles.size() - 1);
        TabLayoutNoScroll tablayout = find(R.id.tablayout);
        // createFragment hands back the prebuilt pages by position, so the pager holds the same
        // instances that initData casts and updates.
        FragPageAdapterVp2NoScroll<String> fragPageAdapter = new FragPageAdapterVp2NoScroll<String>(this) {
            @Override
            public Fragment createFragment(String data, int position) {
                return fragments.get(position);
            }

            @Override
            public void bindDataToTab(TabNoScrollViewHolder holder, int position, String s, boolean select) {
                // Selected tab: 17sp bold white; others: 13sp normal light grey.
                TextView tv = holder.getView(R.id.tv);
                if (select) {
                    tv.setTextSize(17);
                    tv.setTextColor(Color.WHITE);
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                } else {
                    tv.setTextSize(13);
                    tv.setTextColor(Color.parseColor("#EFEFEF"));
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                tv.setText(s);
            }

            @Override
            public int getTabLayoutID(int position, String s) {
                return R.layout.item_tab_center;
            }
        };
        // Both adapters get the same five titles so the tab count and page count agree.
        TabMediatorVp2NoScroll<String> mediator = new TabMediatorVp2NoScroll<>(tablayout, pager);
        TabAdapterNoScroll<String> adapter = mediator.setAdapter(fragPageAdapter);
        fragPageAdapter.add(titles);
        adapter.add(titles);

        // Restores the saved page, defaulting to 0, with no scroll animation.
        pager.setCurrentItem(PreferencesUtils.getInt(getContext(), "position", 0), false);

        find(R.id.iv_set).setOnClickListener(view1 -> startActivity(new Intent().setClass(getContext(), SetActivity.class)));
        find(R.id.iv_add).setOnClickListener(view1 -> startActivity(new Intent().setClass(getContext(), AddSubjectActivity.class)));
        find(R.id.iv_ss).setOnClickListener(view1 -> startActivity(new Intent().setClass(getContext(), TouziActivity.class)));
        find(R.id.change).setOnClickListener(view1 -> startActivity(new Intent().setClass(getContext(), ChangeActivity.class).putExtra("index", selectIndex)));
        // Always edits an entry of the 抽签 list, whatever page is shown, sending type 2 with its
        // index, title and content.
        find(R.id.edit).setOnClickListener(view1 -> {
            // An out-of-range index is first reset to 0: selectIndex 4 with three entries edits
            // entry 0.
            if (selectIndex >= cqList.size()) {
                selectIndex = 0;
                startActivity(new Intent().setClass(getContext(), AddSubjectActivity.class).putExtra("type", 2).putExtra("index", 0).putExtra("title", cqList.get(0).getTitle()).putExtra("content", cqList.get(0).getContent()));
            } else
                startActivity(new Intent().setClass(getContext(), AddSubjectActivity.class).putExtra("type", 2).putExtra("index", selectIndex).putExtra("title", cqList.get(selectIndex).getTitle()).putExtra("content", cqList.get(selectIndex).getContent()));

        });
        find(R.id.land).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity returns null once the fragment is detached, hence the check before
                // starting the screen.
                if (getActivity() != null) {
                    getActivity().startActivity(new Intent(getContext(), ChouQianLandActivity.class));
                    getActivity().overridePendingTransition(0, 0);  //0代表不设置进入动画,0代表退出Activity时不使用动画
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }
}
