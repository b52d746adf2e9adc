/*
 * Opens SetActivity and TouziActivity from the main page's buttons through Screens.open. It checks
 * that the unlock row opens PayDialog and that the two agreement rows start views of their URL
 * strings. It also checks that repeated taps on the die give values from 1 to 6.
 */
package com.lantetia.lucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.lantetia.lucky.tt.SetActivity;
import com.lantetia.lucky.tt.TouziActivity;
import com.lantetia.lucky.v2.IndexActivity;
import com.lantetia.lucky.view.PayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndDiceTest {

    @Test
    public void settingsOfferTheUnlockAndOpenTheAgreements() {
        IndexActivity index = Screens.start();
        SetActivity settings = Screens.open(index, Screens.main(index).requireView(), R.id.iv_set, SetActivity.class);
        settings.findViewById(R.id.unlock).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
        settings.findViewById(R.id.agreement).performClick();
        assertEquals(settings.getString(R.string.user_agreement_url), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.privacy).performClick();
        assertEquals(settings.getString(R.string.privacy_policy_url), shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void diceRollsOneToSix() {
        IndexActivity index = Screens.start();
        TouziActivity dice = Screens.open(index, Screens.main(index).requireView(), R.id.iv_ss, TouziActivity.class);
        TextView die = dice.findViewById(R.id.dice);
        Set<String> rolled = new HashSet<>();
        // Each roll gets 1700 ms to settle. With six faces, forty rolls all landing on one value
        // has a chance of 6 × (1/6)^40, so the test requires more than one distinct value.
        for (int i = 0; i < 40; i++) {
            die.performClick();
            Screens.idle(1700);
            rolled.add(die.getText().toString());
        }
        assertTrue(rolled.size() > 1);
        for (String n : rolled) {
            int value = Integer.parseInt(n);
            assertTrue(value >= 1 && value <= 6);
        }
    }
}
