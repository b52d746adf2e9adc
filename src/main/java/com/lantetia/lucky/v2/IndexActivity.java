/*
 * Hosts three fragment pages in a ViewPager2 under a bottom bar of three tabs. Swiping is off, so
 * only tab taps change the page, and reset recolours the bar so only the tapped tab is
 * highlighted. The pager starts on the middle page. hide is public, so other code can collapse the
 * bar. Activity results are passed on to ZDFragment, back needs two presses within 2 seconds, and
 * onResume and onPause report the page to MobclickAgent and store this activity in
 * MyApplication.activity.
 */
package com.lantetia.lucky.v2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.lucky.R;
import com.lantetia.lucky.adapter.HomeFragmentAdapter;
import com.lantetia.lucky.tt.MyApplication;
import com.lantetia.lucky.util.ToastUtils;
import com.lantetia.lucky.util.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

public class IndexActivity extends AppCompatActivity {

    private List<Fragment> fragments;
    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private long exitTime = 0;
    private TextView s1, s2, s3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        ImmersionBar.with(this).init();
        MyApplication.activity = this;
        // Order matters: tabs s1/s2/s3 map to pages 0/1/2, and onActivityResult passes results on
        // while page 2 (ZDFragment) is current.
        fragments = Arrays.asList(new RandomFragment(),new MainFragment(), new ZDFragment());
        initView();
    }

    /**
     * true shrinks the bar container to 1 pixel high and hides s2; false restores a 55 dp height
     * converted to pixels. The cast needs ll_content's parent to be a RelativeLayout, and setting
     * the params again triggers a new layout.
     */
    public void hide(boolean b){
        LinearLayout linearLayout = findViewById(R.id.ll_content);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();

        if (b){
            layoutParams.height = 1;

            linearLayout.setLayoutParams(layoutParams);
            s2.setVisibility(View.INVISIBLE);

        }else{
            layoutParams.height = ViewHelper.dip2px(this, 55);

            linearLayout.setLayoutParams(layoutParams);
            s2.setVisibility(View.VISIBLE);

        }
    }

    private void initView() {
        ViewPager2 viewPager2 = findViewById(R.id.pager2);
        viewPager2.setAdapter(new HomeFragmentAdapter(this, fragments));
        // With three pages, a limit of 2 keeps every created page attached, so tab switches do not
        // rebuild page views and ZDFragment stays in the fragment manager.
        viewPager2.setOffscreenPageLimit(2);
        // Paging by swipe is off; only the tab listeners below move the pager.
        viewPager2.setUserInputEnabled(false);
        s1 = findViewById(R.id.s1);
        s2 = findViewById(R.id.s2);
        s3 = findViewById(R.id.s3);
        s1.setOnClickListener(v -> {
            reset(1);
            // false jumps straight to the page with no scroll animation.
            viewPager2.setCurrentItem(0, false);
        });
        s2.setOnClickListener(v -> {
            reset(2);
            viewPager2.setCurrentItem(1, false);
        });

        s3.setOnClickListener(v -> {
            reset(3);
            viewPager2.setCurrentItem(2, false);
        });

        // Opens on page 1, MainFragment.
        viewPager2.setCurrentItem(1, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach ZDFragment only while its page is current. Otherwise they stop here. The
        // page is the one attached: after a recreation the pager shows restored fragments, not
        // the new ones in the list, and it restores its current item without onPageSelected.
        if (((ViewPager2) findViewById(R.id.pager2)).getCurrentItem() == 2) {
            for (Fragment page : getSupportFragmentManager().getFragments()) {
                if (page instanceof ZDFragment) ((ZDFragment) page).onActivityResultS(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Every tab is first set to its gray colour and plain icon, then tab i (1 to 3) gets the
     * orange colour and its _pre icon. Any other i leaves all three tabs plain.
     */
    private void reset(int i) {
        s1.setTextColor(Color.parseColor("#737373"));
        s2.setTextColor(Color.parseColor("#737373"));
        s3.setTextColor(Color.parseColor("#737373"));
        s1.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.icon_sjs), null, null);
        s2.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.icon_sy), null, null);
        s3.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.icon_sjfz), null, null);
        if (i == 1) {
            s1.setTextColor(Color.parseColor("#F28E27"));
            s1.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.icon_sjs_pre), null, null);
        } else if (i == 2) {
            s2.setTextColor(Color.parseColor("#F28E27"));
            s2.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.icon_sy_pre), null, null);
        } else if (i == 3) {
            s3.setTextColor(Color.parseColor("#F28E27"));
            s3.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.icon_sjfz_pre), null, null);
        }
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }

    private void exitApp() {
        // With presses at 0 ms and 1500 ms, the second press exits. A second press at 2500 ms
        // shows the toast again and restarts the window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtils.show(this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            this.finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Ends the same "首页" page that onResume starts, so each visit is reported as one span.
        MobclickAgent.onPageEnd("首页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, not only in onCreate, so the field names this activity each time it
        // returns to the front.
        MyApplication.activity = this;
        MobclickAgent.onPageStart("首页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
