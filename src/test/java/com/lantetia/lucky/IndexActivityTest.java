/*
 * Checks the launcher screen IndexActivity under Robolectric. It covers the pager's first page and
 * subject text, a tap moving the pager, and how subjects are set up when one mode's saved list is
 * empty.
 */
package com.lantetia.lucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.lantetia.lucky.util.PreferencesUtils;
import com.lantetia.lucky.v2.IndexActivity;
import com.lantetia.lucky.v2.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    @Test
    public void startsOnTheDrawPageAndTabsSwitchPages() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Running queued main-looper work lets fragments attach and fill their views before the
        // asserts read them.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pages = activity.findViewById(R.id.pager2);
        assertEquals(1, pages.getCurrentItem());
        TextView subject = activity.findViewById(R.id.tv_subject);
        assertEquals("今天去吃什么？", subject.getText().toString());
        activity.findViewById(R.id.s3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pages.getCurrentItem());
        assertTrue(activity.findViewById(R.id.tv_start).isShown());
    }

    @Test
    public void onlyAModeWithNoSavedSubjectsGetsTheDefaults() {
        Screens.onlySubject("两个", "a,b");
        // Only the MAinModeZJ key is blanked; the other four keys keep the single subject saved
        // just above.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), PreferencesUtils.MAinModeZJ, "");
        Screens.start();
        // Expected result: cqList keeps the one saved subject, zjList gets five entries, and
        // MAinModeKP still holds the saved title.
        assertEquals(1, MainFragment.cqList.size());
        assertEquals("两个", MainFragment.cqList.get(0).getTitle());
        assertEquals(5, MainFragment.zjList.size());
        assertTrue(PreferencesUtils.getString(RuntimeEnvironment.getApplication(), PreferencesUtils.MAinModeKP).contains("两个"));
    }
}
