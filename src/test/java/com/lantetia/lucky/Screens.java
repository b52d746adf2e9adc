/*
 * Shared helpers for the Robolectric tests. start builds IndexActivity, and idle moves the main
 * looper's clock forward. main, drawPage, view and item locate fragments and views once queued
 * work has run. confirm, onlySubject and open handle dialogs, seed preferences before a launch,
 * and follow a started intent to its activity. Helpers that tap or launch idle afterwards, so
 * callers can assert right away.
 */
package com.lantetia.lucky;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lantetia.lucky.entity.MainModel;
import com.lantetia.lucky.tt.MyApplication;
import com.lantetia.lucky.util.PreferencesUtils;
import com.lantetia.lucky.v2.IndexActivity;
import com.lantetia.lucky.v2.MainFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** Test helper: starts the app as a user does and reaches its pages and views. */
final class Screens {
    private Screens() {
    }

    static IndexActivity start() {
        // MyApplication.good is a static field, so its value could carry over between tests in one
        // run; start sets it false before each launch.
        MyApplication.good = false;
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle(0);
        return activity;
    }

    static void idle(long millis) {
        // idleFor advances the paused looper's clock by millis and runs the messages due in that
        // span. The following idle runs whatever they posted at the new time, so idle(0) runs only
        // work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainFragment main(IndexActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) return (MainFragment) f;
        }
        throw new AssertionError("no MainFragment");
    }

    /** Taps the draw mode's tab (0 lots .. 4 grab) and returns its page. */
    static <T extends Fragment> T drawPage(IndexActivity activity, int tab, Class<T> page) {
        ViewGroup tabs = activity.findViewById(R.id.tablayout);
        // After the tap, 1000 ms of idle lets the page switch finish before the fragments are read
        // from MainFragment's child fragment manager.
        tabs.getChildAt(tab).performClick();
        idle(1000);
        for (Fragment f : main(activity).getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) return page.cast(f);
        }
        throw new AssertionError("no " + page);
    }

    static <T extends View> T view(Fragment page, int id) {
        return page.requireView().findViewById(id);
    }

    static View item(RecyclerView list, int position) {
        // Scrolling and idling binds the row first; findViewHolderForAdapterPosition returns null
        // for an unbound row, and itemView would then throw NullPointerException.
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the positive button of the latest alert dialog. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is either the platform AlertDialog or the AndroidX one. These are
        // unrelated classes, so each needs its own cast; any other dialog throws
        // ClassCastException.
        View ok = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
        idle(0);
    }

    /** Saves one subject as the only one of all five draw modes, before the app starts. */
    static void onlySubject(String title, String options) {
        MainModel model = new MainModel();
        model.setTitle(title);
        model.setContent(options);
        String json = new Gson().toJson(Collections.singletonList(model));
        // The same single-subject JSON goes under all five mode keys.
        for (String key : Arrays.asList(PreferencesUtils.MAinModeCQ, PreferencesUtils.MAinModeZP, PreferencesUtils.MAinModeKP,
                PreferencesUtils.MAinModeSK, PreferencesUtils.MAinModeZJ)) {
            PreferencesUtils.putString(RuntimeEnvironment.getApplication(), key, json);
        }
    }

    /** Taps the button under root and starts the screen that it asks for. */
    static <T extends Activity> T open(Activity from, View root, int button, Class<T> screen) {
        root.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity returns null when nothing was started, which fails here with
        // NullPointerException; a different screen fails the assertion instead.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(0);
        return activity;
    }
}
