/*
 * Robolectric tests that drive the five draw pages of the index screen by clicks, shake events and
 * canvas draws, advance simulated time with Screens.idle, then check the shown result, the history
 * of the page's mode and, where a draw is limited, that the unlock offer opens instead. Pages are
 * reached by the mode index History uses, 0 for lots to 4 for grab.
 */
package com.lantetia.lucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantetia.lucky.adapter.ZJAdapter;
import com.lantetia.lucky.entity.History;
import com.lantetia.lucky.fragment.ChouQianFragtment;
import com.lantetia.lucky.fragment.FanPaiFragment;
import com.lantetia.lucky.fragment.ShakeFragment;
import com.lantetia.lucky.fragment.ZhuajiuFragment;
import com.lantetia.lucky.fragment.ZhuanPanFragment;
import com.lantetia.lucky.tt.MyApplication;
import com.lantetia.lucky.util.DataManager;
import com.lantetia.lucky.util.PreferencesUtils;
import com.lantetia.lucky.v2.IndexActivity;
import com.lantetia.lucky.view.ChouqianResultDialog;
import com.lantetia.lucky.view.PayDialog;
import com.lantetia.lucky.view.PieView;
import com.lantetia.lucky.view.ZhuajiuResultDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DrawPagesTest {
    /**
     * The six options the tests expect from the default subject; draws are random, so results are
     * checked by membership.
     */
    private static final List<String> FOOD = Arrays.asList("火锅", "自助餐", "西餐", "烧烤", "本地菜", "自己做");

    /**
     * Takes the first entry of the mode's history list, which the tests compare with the draw just
     * made.
     */
    private static History lastHistory(int type) {
        return DataManager.INSTANCE.getList(type).get(0);
    }

    /**
     * One lot draw: after 1300 ms the result dialog is the latest, the page text is one of the
     * options and the same text heads the lots history.
     */
    @Test
    public void drawLotsShowsTheResultAndKeepsIt() {
        IndexActivity activity = Screens.start();
        ChouQianFragtment page = Screens.drawPage(activity, 0, ChouQianFragtment.class);
        Screens.view(page, R.id.iv_btn).performClick();
        Screens.idle(1300);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChouqianResultDialog);
        String result = ((TextView) Screens.view(page, R.id.tv_result)).getText().toString();
        assertTrue(FOOD.contains(result));
        assertEquals(result, lastHistory(0).getContent());
    }

    /**
     * Turns on no-repeat mode with iv_switch; six draws must give all six options, the counter
     * must read six drawn and none left, and a seventh click must reset it to zero drawn and six
     * left at once and toast that the round ended.
     */
    @Test
    public void noRepeatModeDrawsEachOptionOncePerRound() {
        IndexActivity activity = Screens.start();
        ChouQianFragtment page = Screens.drawPage(activity, 0, ChouQianFragtment.class);
        Screens.view(page, R.id.iv_switch).performClick();
        Set<String> drawn = new HashSet<>();
        // A set collects the results, so any repeat would leave it short of FOOD.
        for (int i = 0; i < FOOD.size(); i++) {
            Screens.view(page, R.id.iv_btn).performClick();
            Screens.idle(1300);
            drawn.add(((TextView) Screens.view(page, R.id.tv_result)).getText().toString());
        }
        assertEquals(new HashSet<>(FOOD), drawn);
        TextView desc = Screens.view(page, R.id.chouqian_desc);
        assertEquals("本轮已抽6次，还剩0次", desc.getText().toString());
        Screens.view(page, R.id.iv_btn).performClick();
        assertEquals("本轮已抽0次，还剩6次", desc.getText().toString());
        assertEquals("本轮抽签已结束，已自动为您重置次数，请重新开始吧~", ShadowToast.getTextOfLatestToast());
    }

    /**
     * An eight-option subject must open PayDialog and write no result; then a count of 20 for
     * today with a two-option subject must show the offer again with the daily-limit text.
     */
    @Test
    public void paidLimitsOpenTheUnlockOfferInsteadOfDrawing() {
        Screens.onlySubject("八个", "1,2,3,4,5,6,7,8");
        IndexActivity activity = Screens.start();
        ChouQianFragtment page = Screens.drawPage(activity, 0, ChouQianFragtment.class);
        Screens.view(page, R.id.iv_btn).performClick();
        Screens.idle(1300);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
        assertEquals("", ((TextView) Screens.view(page, R.id.tv_result)).getText().toString());

        // 20 draws today: the daily limit (type 5) with a small subject too
        ShadowDialog.getLatestDialog().dismiss();
        // The key is today's date as yyyy-MM-dd in the default locale followed by "chouqian".
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        PreferencesUtils.putInt(activity, today + "chouqian", 20);
        page.setData("a,b", "两个");
        Screens.view(page, R.id.iv_btn).performClick();
        Screens.idle(1300);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof PayDialog && offer.isShowing());
        assertTrue(((TextView) offer.findViewById(R.id.desc)).getText().toString().startsWith("抽签每日最多能抽20次"));
    }

    /**
     * Spins the default wheel: canSpin is false during the spin, the view is drawn twice onto a
     * 600 by 600 bitmap, and after 4100 ms the result is an option, heads the wheel history and
     * canSpin is true again.
     */
    @Test
    public void wheelStopsOnASectorAndShowsItsLabel() {
        IndexActivity activity = Screens.start();
        ZhuanPanFragment page = Screens.drawPage(activity, 1, ZhuanPanFragment.class);
        View wheel = Screens.view(page, R.id.surface_pan);
        Screens.view(page, R.id.iv_go).performClick();
        // canSpin is static, so its value carries between tests run in one process.
        assertFalse(ZhuanPanFragment.canSpin);
        wheel.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)));
        wheel.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)));
        Screens.idle(4100);
        String result = ((TextView) Screens.view(page, R.id.tv_result)).getText().toString();
        assertTrue(result, FOOD.contains(result));
        assertEquals(result, lastHistory(1).getContent());
        assertTrue(ZhuanPanFragment.canSpin);
    }

    /**
     * With four options, after the first spin settles, rotate(1) must stop on 小明, the first
     * option, and record it in the wheel history.
     */
    @Test
    public void wheelNamesTheOptionUnderTheTopAfterAThreeQuarterTurn() {
        Screens.onlySubject("四个", "小明,小红,小刚,小丽");
        IndexActivity activity = Screens.start();
        ZhuanPanFragment page = Screens.drawPage(activity, 1, ZhuanPanFragment.class);
        PieView wheel = Screens.view(page, R.id.surface_pan);
        Screens.view(page, R.id.iv_go).performClick();
        wheel.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)));
        Screens.idle(4100);
        // 270 degrees clockwise brings sector 0 (-15 to 75) under the top (270)
        wheel.rotate(1);
        Screens.idle(4100);
        assertEquals("小明", ((TextView) Screens.view(page, R.id.tv_result)).getText().toString());
        assertEquals("小明", lastHistory(1).getContent());
    }

    /**
     * Turns the first card: its text is an option, its number view is gone and the text heads the
     * cards history; restart blanks all six cards, and tv_full hides s2 and shows title2 with the
     * subject title, then restores both.
     */
    @Test
    public void cardsTurnOnTapRestartAndGoFullScreen() {
        IndexActivity activity = Screens.start();
        FanPaiFragment page = Screens.drawPage(activity, 2, FanPaiFragment.class);
        RecyclerView cards = Screens.view(page, R.id.rlv_content);
        View card = Screens.item(cards, 0);
        card.performClick();
        Screens.idle(0);
        // Fetched again after idling so the checks read the view now at position 0.
        card = Screens.item(cards, 0);
        String text = ((TextView) card.findViewById(R.id.tv_txt1)).getText().toString();
        assertTrue(FOOD.contains(text));
        assertEquals(View.GONE, card.findViewById(R.id.num).getVisibility());
        assertEquals(text, lastHistory(2).getContent());

        Screens.view(page, R.id.tv_restart).performClick();
        Screens.idle(0);
        for (int i = 0; i < FOOD.size(); i++) {
            assertEquals("", ((TextView) Screens.item(cards, i).findViewById(R.id.tv_txt1)).getText().toString());
        }

        TextView full = Screens.view(page, R.id.tv_full);
        full.performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.s2).getVisibility());
        TextView title = activity.findViewById(R.id.title2);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("今天去吃什么？", title.getText().toString());
        full.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.s2).getVisibility());
        assertEquals(View.GONE, title.getVisibility());
    }

    /**
     * With an accelerometer added and no-repeat on, six shakes must give each option once, each
     * shown as "当前摇到：" plus the option and saved in the shake history, and the page must then say
     * the round is over.
     */
    @Test
    public void aShakeDrawsAndNoRepeatModeEndsItsRound() {
        IndexActivity activity = Screens.start();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The shadow sensor manager has no accelerometer until one is added, and this one is added
        // before the shake page is opened.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Shadows.shadowOf(sensors).addSensor(accelerometer);
        ShakeFragment page = Screens.drawPage(activity, 3, ShakeFragment.class);
        Screens.view(page, R.id.iv_switch).performClick();
        Set<String> drawn = new HashSet<>();
        for (int i = 0; i < FOOD.size(); i++) {
            // (30, 0, 9.8) is about 3.2 times gravity, above the 2.5 that SensorManagerHelper
            // counts as a shake.
            Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{30f, 0f, 9.8f}).setTimestamp(i).build());
            // 1700 ms between shakes is longer than SensorManagerHelper's 1000 ms gap.
            Screens.idle(1700);
            String result = ((TextView) Screens.view(page, R.id.tv_result)).getText().toString();
            assertTrue(result, result.startsWith("当前摇到："));
            // substring(5) drops the five-character prefix "当前摇到：", leaving the option.
            drawn.add(result.substring(5));
            assertEquals(result.substring(5), lastHistory(3).getContent());
        }
        assertEquals(new HashSet<>(FOOD), drawn);
        assertEquals("本轮摇一摇已结束", ((TextView) Screens.view(page, R.id.chouqian_desc)).getText().toString());
    }

    /**
     * Adds the accelerometer before setup and clears the unlock, then leaves the shake page and
     * returns; one shake must add exactly one history entry, and after switching to an
     * eight-option subject one shake must open exactly one PayDialog.
     */
    @Test
    public void oneShakeDrawsOnceAfterThePageWasLeftAndSubjectChanged() {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class);
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Shadows.shadowOf(sensors).addSensor(accelerometer);
        // good is static and shared by all tests in a process; clearing it keeps the eight-option
        // draw behind the unlock.
        MyApplication.good = false;
        IndexActivity activity = controller.setup().get();
        Screens.idle(0);
        ShakeFragment page = Screens.drawPage(activity, 3, ShakeFragment.class);
        // Leaving the page and coming back is the case under test: the counts below require one
        // response per shake afterwards.
        Screens.drawPage(activity, 0, ChouQianFragtment.class);
        Screens.drawPage(activity, 3, ShakeFragment.class);
        int before = DataManager.INSTANCE.getList(3).size();
        Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{30f, 0f, 9.8f}).setTimestamp(1).build());
        Screens.idle(1700);
        assertEquals(before + 1, DataManager.INSTANCE.getList(3).size());

        page.setData("1,2,3,4,5,6,7,8", "八个");
        Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{30f, 0f, 9.8f}).setTimestamp(2).build());
        // Counted over every dialog shown so far, so a second offer from the same shake would make
        // the count two.
        long offers = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PayDialog).count();
        assertEquals(1, offers);
    }

    /**
     * Taps the third lot: ZhuajiuResultDialog shows it, the page reads "当前抓到：" plus the lot and
     * the grab history records it; restart in the dialog closes it and refills the grid with the
     * same six options, six child views after layout.
     */
    @Test
    public void grabShowsTheLotAndRestartReshuffles() {
        IndexActivity activity = Screens.start();
        ZhuajiuFragment page = Screens.drawPage(activity, 4, ZhuajiuFragment.class);
        RecyclerView grid = Screens.view(page, R.id.rlv_content);
        Screens.item(grid, 2).performClick();
        Screens.idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ZhuajiuResultDialog);
        String lot = ((TextView) dialog.findViewById(R.id.tv_tag)).getText().toString();
        assertTrue(FOOD.contains(lot));
        assertEquals("当前抓到：" + lot, ((TextView) Screens.view(page, R.id.tv_result)).getText().toString());
        assertEquals(lot, lastHistory(4).getContent());

        dialog.findViewById(R.id.iv_restart).performClick();
        assertFalse(dialog.isShowing());
        // Compared as sets, since the restart may change the order of the options.
        assertEquals(new HashSet<>(FOOD), new HashSet<>(((ZJAdapter) grid.getAdapter()).getData()));
        Screens.idle(0);
        assertEquals(FOOD.size(), grid.getChildCount());
    }
}
