/*
 * Covers the random-number page, its history screen and the member grouping page. The helpers tap
 * a bottom tab and find its fragment, read a TextView on a page, and fill the two range fields. A
 * range must be saved through tv_modify before tv_start draws. Each draw is appended to the
 * "content" preference, every value preceded by '|'. The grouping tests check the group count,
 * split and regroup members, and follow additions and deletions through AddMemberActivity results
 * and the Groupdata preference.
 */
package com.lantetia.lucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lantetia.lucky.tt.AddMemberActivity;
import com.lantetia.lucky.tt.HistoryActivity;
import com.lantetia.lucky.util.PreferencesUtils;
import com.lantetia.lucky.v2.IndexActivity;
import com.lantetia.lucky.v2.RandomFragment;
import com.lantetia.lucky.v2.ZDFragment;
import com.lantetia.lucky.value.Member;
import com.lantetia.lucky.view.PayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RandomAndGroupsTest {

    /**
     * Taps the tab and idles so the fragment transaction commits. It then returns the first
     * fragment of the requested class in the activity's fragment manager, or fails the test with
     * an AssertionError naming that class.
     */
    private static <T extends Fragment> T tab(IndexActivity activity, int tab, Class<T> page) {
        activity.findViewById(tab).performClick();
        Screens.idle(0);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return page.cast(f);
        }
        throw new AssertionError("no " + page);
    }

    /**
     * The view under id must be a TextView, or the cast throws ClassCastException.
     */
    private static String text(Fragment page, int id) {
        return ((TextView) Screens.view(page, id)).getText().toString();
    }

    /**
     * Only fills the fields; the caller must tap tv_modify to save the range.
     */
    private static void setRange(Fragment page, String start, String end) {
        ((EditText) Screens.view(page, R.id.tv_fw1)).setText(start);
        ((EditText) Screens.view(page, R.id.tv_fw2)).setText(end);
    }

    @Test
    public void randomNumberChecksItsRangeDrawsAndKeepsHistory() {
        IndexActivity activity = Screens.start();
        RandomFragment page = tab(activity, R.id.s1, RandomFragment.class);
        assertEquals("1", text(page, R.id.tv_fw1));
        assertEquals("100", text(page, R.id.tv_fw2));
        // A single tap on tv_modify leaves the range unsaved, so tv_start is refused with a toast.
        Screens.view(page, R.id.tv_modify).performClick();
        Screens.view(page, R.id.tv_start).performClick();
        assertEquals("请先保存", ShadowToast.getTextOfLatestToast());
        // With these two checks the test expects 5 to 6 to be refused, leaving the start field
        // editable, and 5 to 7 to be saved, turning the button label back.
        setRange(page, "5", "6");
        Screens.view(page, R.id.tv_modify).performClick();
        assertEquals("范围设置错误", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.view(page, R.id.tv_fw1).isEnabled());
        setRange(page, "5", "7");
        Screens.view(page, R.id.tv_modify).performClick();
        assertEquals("修改", text(page, R.id.tv_modify));

        Set<String> numbers = new HashSet<>();
        // Each draw gets 1100 ms to finish. With three possible values, the chance that 30 draws
        // miss one is about 3 × (2/3)^30, roughly 0.00002.
        for (int i = 0; i < 30; i++) {
            Screens.view(page, R.id.tv_start).performClick();
            Screens.idle(1100);
            numbers.add(text(page, R.id.tv_random));
        }
        assertEquals(new HashSet<>(Arrays.asList("5", "6", "7")), numbers);
        String content = PreferencesUtils.getString(activity, "content", "");
        // Every stored value is preceded by '|'. Splitting thirty values on '|' therefore gives a
        // leading empty string plus 30 pieces, 31 in all, which is why one is subtracted.
        assertEquals(30, content.split("\\|").length - 1);
        assertTrue(content.endsWith("|" + text(page, R.id.tv_random)));

        // Widening the range to 1..200 and saving makes tv_start open PayDialog instead of
        // drawing.
        Screens.view(page, R.id.tv_modify).performClick();
        setRange(page, "1", "200");
        Screens.view(page, R.id.tv_modify).performClick();
        Screens.view(page, R.id.tv_start).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
    }

    @Test
    public void randomHistoryShowsNewestFirstDeletesAndClears() {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds three values in the same '|'-prefixed form; the list shows them newest first, so
        // row 0 holds the last value, 13.
        PreferencesUtils.putString(app, "content", "|42|7|13");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("13", ((TextView) Screens.item(list, 0).findViewById(R.id.tv_random)).getText().toString());
        // Tapping row 1 (the value 7) and confirming removes it; the rewritten string is asserted
        // without a leading '|'.
        Screens.item(list, 1).performClick();
        Screens.confirm();
        assertEquals("42|13", PreferencesUtils.getString(app, "content", null));
        history.findViewById(R.id.clear).performClick();
        Screens.confirm();
        // The assertion passes only if the key is kept as an empty string, because a removed key
        // would return the null default.
        assertEquals("", PreferencesUtils.getString(app, "content", null));
    }

    @Test
    public void groupingSplitsTheSelectedMembersEvenly() {
        IndexActivity activity = Screens.start();
        ZDFragment page = tab(activity, R.id.s3, ZDFragment.class);
        RecyclerView members = Screens.view(page, R.id.rl_content);
        // Starting state: four members and a group count of 2.
        assertEquals(4, members.getAdapter().getItemCount());
        assertEquals("2", text(page, R.id.et_num));
        EditText count = Screens.view(page, R.id.et_num);
        // A count of 5 is more than the four selected members, so a toast appears and the field is
        // emptied. tv_start then shows the enter-a-count toast, both for the empty field and for
        // 0.
        count.setText("5");
        assertEquals("不能超过最大选中成员数", ShadowToast.getTextOfLatestToast());
        assertEquals("", count.getText().toString());
        Screens.view(page, R.id.tv_start).performClick();
        assertEquals("请输入分组个数", ShadowToast.getTextOfLatestToast());
        count.setText("0");
        Screens.view(page, R.id.tv_start).performClick();
        assertEquals("请输入分组个数", ShadowToast.getTextOfLatestToast());
        // Eleven digits exceed the int range; the page is expected to show the too-many-groups
        // toast for it.
        count.setText("99999999999");
        Screens.view(page, R.id.tv_start).performClick();
        assertEquals("当前分组个数超过了超过最大选中成员数，请修改分组个数后再试！", ShadowToast.getTextOfLatestToast());

        Screens.item(members, 3).performClick(); // 王小白 no longer takes part
        count.setText("2");
        Screens.view(page, R.id.tv_start).performClick();
        Screens.idle(0);
        assertEquals("重新分配", text(page, R.id.tv_start));
        RecyclerView result = Screens.view(page, R.id.rl_result);
        assertEquals(View.VISIBLE, result.getVisibility());
        List<String> grouped = new ArrayList<>();
        List<Integer> sizes = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View group = Screens.item(result, i);
            assertEquals("第" + (i + 1) + "组", ((TextView) group.findViewById(R.id.tv_cp)).getText().toString());
            RecyclerView names = group.findViewById(R.id.rl_content);
            sizes.add(names.getAdapter().getItemCount());
            for (int j = 0; j < names.getAdapter().getItemCount(); j++) {
                grouped.add(((TextView) Screens.item(names, j).findViewById(R.id.tv_cp)).getText().toString());
            }
        }
        assertEquals(3, grouped.size());
        assertEquals(new HashSet<>(Arrays.asList("张小东", "赵小花", "李小黑")), new HashSet<>(grouped));
        // Three members in two groups must split 2 and 1, so the two sizes differ by exactly one.
        assertTrue(Math.abs(sizes.get(0) - sizes.get(1)) == 1);
        // Regrouping still leaves two group rows in the result list.
        Screens.view(page, R.id.tv_start).performClick(); // 重新分配
        Screens.idle(0);
        assertEquals(2, result.getChildCount());
        // tv_back is expected to show the settings section again and reset the start label.
        Screens.view(page, R.id.tv_back).performClick();
        assertEquals("开始分配", text(page, R.id.tv_start));
        assertEquals(View.VISIBLE, Screens.view(page, R.id.ll_set).getVisibility());
    }

    @Test
    public void addedMemberReachesTheGroupingPageAfterTheScreenIsRecreated() {
        // The grouping tab is opened before recreate, so the recreated activity brings its
        // fragments back from saved state. The test checks that the restored page still receives
        // the activity result.
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        Screens.idle(0);
        tab(controller.get(), R.id.s3, ZDFragment.class);
        IndexActivity activity = controller.recreate().get();
        Screens.idle(0);
        ZDFragment page = tab(activity, R.id.s3, ZDFragment.class);
        page.requireView().findViewById(R.id.add_member).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        // Delivers result code 111 with a name extra straight to the activity; the new member is
        // expected at row 0.
        shadowOf(activity).receiveResult(request, 111, new Intent().putExtra("name", "甲"));
        Screens.idle(0);
        RecyclerView members = Screens.view(page, R.id.rl_content);
        assertEquals("甲", ((TextView) Screens.item(members, 0).findViewById(R.id.tv_cp)).getText().toString());
    }

    @Test
    public void deleteModeSavesAndMoreThanFiveMembersNeedUnlocking() {
        IndexActivity activity = Screens.start();
        ZDFragment page = tab(activity, R.id.s3, ZDFragment.class);
        RecyclerView members = Screens.view(page, R.id.rl_content);
        // While delete mode is on, the button label changes and tv_start is refused with a toast.
        Screens.view(page, R.id.del_member).performClick();
        assertEquals("完成删除", text(page, R.id.del_member));
        Screens.view(page, R.id.tv_start).performClick();
        assertEquals("请完成删除后再操作", ShadowToast.getTextOfLatestToast());
        View del = Screens.item(members, 0).findViewById(R.id.del);
        assertEquals(View.VISIBLE, del.getVisibility());
        // Removing row 0, confirming and leaving delete mode should leave three members in
        // Groupdata, with a different member first.
        del.performClick();
        Screens.confirm();
        Screens.view(page, R.id.del_member).performClick();
        Member[] saved = new Gson().fromJson(PreferencesUtils.getString(activity, PreferencesUtils.Groupdata), Member[].class);
        assertEquals(3, saved.length);
        assertNotEquals("张小东", saved[0].content);

        // Each name goes through a real AddMemberActivity built from the intent the page started.
        // Robolectric does not pass results between separately built activities, so the result
        // code and intent are handed back with receiveResult.
        for (String name : Arrays.asList("甲", "乙", "丙")) {
            Screens.view(page, R.id.add_member).performClick();
            Intent request = shadowOf(activity).getNextStartedActivity();
            AddMemberActivity add = Robolectric.buildActivity(AddMemberActivity.class, request).setup().get();
            ((EditText) add.findViewById(R.id.et_subject)).setText(name);
            // The counter shows the one-character name against a limit of five.
            assertEquals("1/5", ((TextView) add.findViewById(R.id.tv_subject_length)).getText().toString());
            add.findViewById(R.id.tv_save).performClick();
            assertTrue(add.isFinishing());
            shadowOf(activity).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            Screens.idle(0);
            assertEquals(name, ((TextView) Screens.item(members, 0).findViewById(R.id.tv_cp)).getText().toString());
        }
        // Three members plus three added gives six saved; tv_start with six members is expected to
        // open PayDialog.
        assertEquals(6, new Gson().fromJson(PreferencesUtils.getString(activity, PreferencesUtils.Groupdata), Member[].class).length);
        Screens.view(page, R.id.tv_start).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
    }
}
