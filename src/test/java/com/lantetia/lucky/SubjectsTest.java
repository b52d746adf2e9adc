/*
 * Covers the subjects shared by the five draw modes and their history. shownSubject opens the
 * first draw tab and reads its subject, and save fills AddSubjectActivity's two fields and taps
 * save. The tests check per-mode history through DataManager.INSTANCE and choosing and deleting
 * subjects in ChangeActivity with the "selectIndex" preference. They also check adding and editing
 * subjects, seen in MainFragment's static lists, and the landscape lots screen sharing its round
 * and daily limit with the lots page.
 */
package com.lantetia.lucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lantetia.lucky.entity.History;
import com.lantetia.lucky.fragment.ChouQianFragtment;
import com.lantetia.lucky.fragment.ChouQianLandActivity;
import com.lantetia.lucky.fragment.ZhuajiuFragment;
import com.lantetia.lucky.fragment.ZhuanPanFragment;
import com.lantetia.lucky.tt.AddSubjectActivity;
import com.lantetia.lucky.tt.History2Activity;
import com.lantetia.lucky.util.DataManager;
import com.lantetia.lucky.util.PreferencesUtils;
import com.lantetia.lucky.v2.ChangeActivity;
import com.lantetia.lucky.v2.IndexActivity;
import com.lantetia.lucky.v2.MainFragment;
import com.lantetia.lucky.view.ChouqianResultDialog;
import com.lantetia.lucky.view.PayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SubjectsTest {

    private static String shownSubject(IndexActivity activity) {
        return ((TextView) Screens.view(Screens.drawPage(activity, 0, ChouQianFragtment.class), R.id.tv_subject)).getText().toString();
    }

    @Test
    public void modeHistoryListsDeletesClearsAndLimitsToTen() {
        IndexActivity activity = Screens.start();
        // Empties type 1 first, so the counts below depend only on the twelve entries added here.
        DataManager.INSTANCE.removeForType(1);
        for (int i = 0; i < 12; i++) {
            // r10 and r11 are drawn in the same second
            DataManager.INSTANCE.addData(new History("2026-12-16 10:00:" + (10 + Math.min(i, 10)), "r" + i, 1));
        }
        // Choosing tab 1 decides which mode's history the history button opens, as the title check
        // shows.
        Screens.drawPage(activity, 1, ZhuanPanFragment.class);
        History2Activity history = Screens.open(activity, Screens.main(activity).requireView(), R.id.history, History2Activity.class);
        assertEquals("转盘-历史记录", ((TextView) history.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = history.findViewById(R.id.recyclerview);
        // Twelve entries are stored, but the list is expected to show eleven rows, with a seemore
        // view in the last one.
        assertEquals(11, list.getAdapter().getItemCount());
        View newest = Screens.item(list, 0);
        assertEquals("r11", ((TextView) newest.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("时间：2026-12-16 10:00:20", ((TextView) newest.findViewById(R.id.tv_time)).getText().toString());

        Screens.item(list, 10).findViewById(R.id.seemore).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);

        // Deleting row 0 (r11) leaves eleven stored entries with r10 newest, so storage held all
        // twelve even though fewer were listed.
        Screens.item(list, 0).performClick();
        Screens.confirm();
        assertEquals(11, DataManager.INSTANCE.getList(1).size());
        assertEquals("r10", DataManager.INSTANCE.getList(1).get(0).getContent());

        history.findViewById(R.id.clear).performClick();
        Screens.confirm();
        assertTrue(DataManager.INSTANCE.getList(1).isEmpty());
    }

    @Test
    public void changeSubjectSelectsItOnAllPagesAndDeleteKeepsOne() {
        IndexActivity activity = Screens.start();
        ChangeActivity change = Screens.open(activity, Screens.main(activity).requireView(), R.id.change, ChangeActivity.class);
        RecyclerView list = change.findViewById(R.id.recyclerview);
        // Five subjects exist at the start, and row 0 shows the visible image marking the current
        // selection.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, Screens.item(list, 0).findViewById(R.id.image).getVisibility());
        // Picking row 2 stores selectIndex 2 and finishes the screen; the lots and grab pages then
        // both show that subject.
        Screens.item(list, 2).performClick();
        Screens.idle(200);
        assertTrue(change.isFinishing());
        assertEquals(2, PreferencesUtils.getInt(change, "selectIndex", 0));
        assertEquals("周末去哪里玩？", shownSubject(activity));
        assertEquals("周末去哪里玩？", ((TextView) Screens.view(Screens.drawPage(activity, 4, ZhuajiuFragment.class), R.id.tv_subject)).getText().toString());

        // deleting the row above the selected one moves the selection down with it
        change = Robolectric.buildActivity(ChangeActivity.class, new Intent().putExtra("index", 2)).setup().get();
        // Started with index 2 as the selection, deleting row 0 shrinks cqList and zjList to four
        // and moves selectIndex to 1, which still names the same subject.
        list = change.findViewById(R.id.recyclerview);
        Screens.item(list, 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(4, MainFragment.cqList.size());
        assertEquals(4, MainFragment.zjList.size());
        assertEquals(1, PreferencesUtils.getInt(change, "selectIndex", 0));
        assertEquals("周末去哪里玩？", shownSubject(activity));

        // Saving only the first cqList subject under MAinModeCQ leaves that mode with one subject,
        // so the next delete is refused with a toast.
        PreferencesUtils.putString(change, PreferencesUtils.MAinModeCQ, new Gson().toJson(MainFragment.cqList.subList(0, 1)));
        change = Robolectric.buildActivity(ChangeActivity.class).setup().get();
        Screens.item(change.findViewById(R.id.recyclerview), 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("请至少保留一个主题", ShadowToast.getTextOfLatestToast());
    }

    private static void save(AddSubjectActivity screen, String title, String options) {
        ((EditText) screen.findViewById(R.id.et_subject)).setText(title);
        ((EditText) screen.findViewById(R.id.et_option)).setText(options);
        screen.findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void addSubjectChecksItsInputAndAddsToAllModes() {
        IndexActivity activity = Screens.start();
        AddSubjectActivity add = Screens.open(activity, Screens.main(activity).requireView(), R.id.iv_add, AddSubjectActivity.class);
        // Three bad inputs in turn: an empty title, empty options, and options without a
        // separator. Each shows its own toast, and cqList stays at five.
        save(add, "", "a,b");
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        save(add, "t", "");
        assertEquals("请输入选项(用逗号分开)", ShadowToast.getTextOfLatestToast());
        save(add, "t", "ab");
        assertEquals("至少需要两个选且选项之间用逗号(，)隔开", ShadowToast.getTextOfLatestToast());
        assertEquals(5, MainFragment.cqList.size());

        // Full-width commas are accepted as separators. The new subject becomes first in skList
        // and the shown subject, and the screen finishes.
        save(add, "颜色", "红，绿，蓝");
        assertTrue(add.isFinishing());
        assertEquals(6, MainFragment.cqList.size());
        assertEquals("颜色", MainFragment.skList.get(0).getTitle());
        assertEquals("颜色", shownSubject(activity));

        // A seventh subject opens PayDialog instead, and zpList stays at six.
        add = Robolectric.buildActivity(AddSubjectActivity.class).setup().get();
        save(add, "第七个", "a,b");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
        assertEquals(6, MainFragment.zpList.size());
    }

    @Test
    public void editSubjectUnlocksSavesAndDeletes() {
        IndexActivity activity = Screens.start();
        // Opened for editing, the current subject's title field is disabled and save is hidden
        // until tv_edit is tapped.
        AddSubjectActivity edit = Screens.open(activity, Screens.main(activity).requireView(), R.id.edit, AddSubjectActivity.class);
        EditText title = edit.findViewById(R.id.et_subject);
        assertEquals("今天去吃什么？", title.getText().toString());
        assertTrue(!title.isEnabled() && edit.findViewById(R.id.tv_save).getVisibility() == View.GONE);
        edit.findViewById(R.id.tv_edit).performClick();
        assertTrue(title.isEnabled());
        // The edit rewrites index 0 of the mode lists, checked here through kpList and zjList.
        save(edit, "今天吃什么", "面，饭");
        assertEquals("今天吃什么", MainFragment.kpList.get(0).getTitle());
        assertEquals("面，饭", MainFragment.zjList.get(0).getContent());
        assertEquals("今天吃什么", shownSubject(activity));

        edit = Screens.open(activity, Screens.main(activity).requireView(), R.id.edit, AddSubjectActivity.class);
        // Deleting the shown subject with tv_del and then tv_ok drops cqList to four; the lots
        // page then shows the subject asserted below.
        edit.findViewById(R.id.tv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(4, MainFragment.cqList.size());
        assertEquals("晚上几点睡觉？", shownSubject(activity));
    }

    @Test
    public void landscapeDrawSharesTheRoundWithTheLotsPage() {
        IndexActivity activity = Screens.start();
        ChouQianFragtment page = Screens.drawPage(activity, 0, ChouQianFragtment.class);
        // One draw on the lots page, with 1300 ms of idle, gives a result before the landscape
        // screen opens.
        Screens.view(page, R.id.iv_switch).performClick();
        Screens.view(page, R.id.iv_btn).performClick();
        Screens.idle(1300);
        String first = ((TextView) Screens.view(page, R.id.tv_result)).getText().toString();

        // The landscape screen must ask for landscape orientation and carry over the last result
        // and the round text, with one draw used and five left.
        ChouQianLandActivity land = Screens.open(activity, Screens.main(activity).requireView(), R.id.land, ChouQianLandActivity.class);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, land.getRequestedOrientation());
        assertEquals(first, ((TextView) land.findViewById(R.id.tv_result)).getText().toString());
        assertEquals("本轮已抽1次，还剩5次", ((TextView) land.findViewById(R.id.chouqian_desc)).getText().toString());
        // A second draw there opens ChouqianResultDialog and gives a new result, which must match
        // the newest type 0 history entry and raise the count to two.
        land.findViewById(R.id.iv_btn).performClick();
        Screens.idle(1300);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChouqianResultDialog);
        String second = ((TextView) land.findViewById(R.id.tv_result)).getText().toString();
        assertTrue(!second.equals(first) && second.equals(DataManager.INSTANCE.getList(0).get(0).getContent()));
        assertEquals("本轮已抽2次，还剩4次", ((TextView) land.findViewById(R.id.chouqian_desc)).getText().toString());

        // The landscape history button opens the lots history, as its title shows.
        History2Activity history = Screens.open(land, land.getWindow().getDecorView(), R.id.history, History2Activity.class);
        assertEquals("抽签-历史记录", ((TextView) history.findViewById(R.id.tv_title)).getText().toString());
        land.findViewById(R.id.iv_back).performClick();
        assertTrue(land.isFinishing());
    }

    @Test
    public void landscapeDailyLimitOffersTheUnlockOnTheLandscapeScreen() {
        IndexActivity activity = Screens.start();
        // The daily count is stored under today's date followed by "chouqian"; at 20 the next draw
        // is expected to open PayDialog.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        PreferencesUtils.putInt(activity, today + "chouqian", 20);
        ChouQianLandActivity land = Screens.open(activity, Screens.main(activity).requireView(), R.id.land, ChouQianLandActivity.class);
        land.findViewById(R.id.iv_btn).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof PayDialog);
        // The dialog's context must wrap the landscape activity itself, so the offer appears on
        // that screen and not on IndexActivity.
        assertSame(land, ((ContextWrapper) offer.getContext()).getBaseContext());
    }
}
