/*
 * Exercises the consent dialog and the older home screen. The first test drives
 * PrivatePolicyDialog through both callbacks and its two clickable links. The second seeds two
 * subjects under the MAinModeZP key and opens MainActivity. From there it enters a mode through
 * the title menu, launches ZhuanPanActivity from the first row and spins its wheel. It then
 * deletes that row and reads the stored JSON back with Gson.
 */
package com.lantetia.lucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lantetia.lucky.entity.MainModel;
import com.lantetia.lucky.tt.MainActivity;
import com.lantetia.lucky.tt.ZhuanPanActivity;
import com.lantetia.lucky.util.PreferencesUtils;
import com.lantetia.lucky.v2.IndexActivity;
import com.lantetia.lucky.view.PrivatePolicyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Test
    public void consentDialogLinksTheAgreementsAndReportsTheAnswer() {
        IndexActivity activity = Screens.start();
        List<String> answers = new ArrayList<>();
        PrivatePolicyDialog.Click click = new PrivatePolicyDialog.Click() {
            @Override
            public void ok() {
                answers.add("ok");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        PrivatePolicyDialog dialog = new PrivatePolicyDialog(activity, click);
        dialog.show();
        TextView content = dialog.findViewById(R.id.updata_content);
        Spanned text = (Spanned) content.getText();
        // The content text must carry exactly two ClickableSpan links in this order; links[1] is
        // then expected to start a view of the privacy_policy_url string.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[1].onClick(content);
        // getNextStartedActivity takes the recorded intent off Robolectric's queue, so each
        // started activity can be read only once.
        assertEquals(activity.getString(R.string.privacy_policy_url), shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());

        // The same dialog object is shown again after ok; answers must then hold ok and cancel in
        // the order they were tapped.
        dialog.show();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals(Arrays.asList("ok", "cancel"), answers);

        // Built without a callback, the dialog must still close on ok without throwing.
        PrivatePolicyDialog silent = new PrivatePolicyDialog(activity);
        silent.show();
        silent.findViewById(R.id.tv_ok).performClick();
        assertFalse(silent.isShowing());
    }

    @Test
    public void theOlderHomeOpensAModeAndItsWheelDrawsAndDeletesTheTappedRow() {
        MainModel colours = new MainModel();
        colours.setTitle("颜色");
        colours.setContent("红,绿,蓝");
        MainModel days = new MainModel();
        days.setTitle("哪天");
        days.setContent("周六,周日");
        // The first build only provides a Context for writing preferences. The second build runs
        // setup after MAinModeZP holds both subjects, so its list shows two rows.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).create().get();
        PreferencesUtils.putString(home, PreferencesUtils.MAinModeZP, new Gson().toJson(Arrays.asList(colours, days)));
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each tap is followed by 300 ms of idle so that posted UI changes run before the next tap
        // and the title check.
        home.findViewById(R.id.tv_title).performClick();
        Screens.idle(300);
        home.findViewById(R.id.tv_txt2).performClick();
        Screens.idle(300);
        assertEquals("转盘模式", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = home.findViewById(R.id.rlv_content);
        assertEquals(2, list.getAdapter().getItemCount());

        Screens.item(list, 0).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(ZhuanPanActivity.class.getName(), play.getComponent().getClassName());
        ZhuanPanActivity wheel = Robolectric.buildActivity(ZhuanPanActivity.class, play).setup().get();
        // Drawing the wheel's view onto a 600 by 600 offscreen bitmap makes its drawing code run.
        wheel.findViewById(R.id.surface_pan).draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)));
        wheel.findViewById(R.id.iv_go).performClick();
        // 4100 ms of simulated time lets the spin finish; the result must be one of the first
        // subject's three options.
        Screens.idle(4100);
        String result = ((TextView) wheel.findViewById(R.id.tv_result)).getText().toString();
        assertTrue(result, Arrays.asList("红", "绿", "蓝").contains(result));

        // Deleting row 0 and confirming leaves one stored entry, the second subject.
        Screens.item(list, 0).findViewById(R.id.iv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        MainModel[] left = new Gson().fromJson(PreferencesUtils.getString(home, PreferencesUtils.MAinModeZP), MainModel[].class);
        assertEquals(1, left.length);
        assertEquals("哪天", left[0].getTitle());
    }
}
