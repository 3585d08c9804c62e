/*
 * Checks with Robolectric that the consent screen asks for the ad choice only when none is kept or
 * a reset is asked for, and hands the choice to ConverterActivity as the "npa" extra. Each launch
 * builds a fresh activity, and converterIntent takes the activity it started and checks that it is
 * finishing. The launches must run in this order, because each relies on the choice left by the
 * one before.
 */
package com.tortavio.pdfcreatorin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tortavio.pdfcreatorin.R;
import com.tortavio.pdfcreatorin.converter.main.ConverterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentActivityTest {

    private static ConsentActivity launch(Intent intent) {
        return Robolectric.buildActivity(ConsentActivity.class, intent).setup().get();
    }

    private static Intent converterIntent(ConsentActivity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConverterActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return started;
    }

    @Test
    public void theChoiceIsAskedOnceKeptAndAskedAgainOnReset() {
        ConsentActivity first = launch(null);
        // Nothing starts before a button is pressed.
        assertNull(shadowOf(first).getNextStartedActivity());
        first.findViewById(R.id.cancelButton).performClick();
        // The default is false, so true can only come from the extra: cancel means
        // non-personalised ads.
        assertTrue(converterIntent(first).getBooleanExtra("npa", false));

        ConsentActivity second = launch(null);
        // With a choice kept, no buttons are shown and the converter starts at once.
        assertNull(second.findViewById(R.id.okButton));
        assertTrue(converterIntent(second).getBooleanExtra("npa", false));

        // The resetConsent extra brings the buttons back despite the kept choice.
        ConsentActivity reset = launch(new Intent().putExtra("resetConsent", true));
        assertNotNull(reset.findViewById(R.id.okButton));
        reset.findViewById(R.id.okButton).performClick();
        Intent personalised = converterIntent(reset);
        // The default is true, so false must come from the extra itself.
        assertFalse(personalised.getBooleanExtra("npa", true));
        assertTrue((personalised.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The new choice has replaced the old one.
        assertFalse(converterIntent(launch(null)).getBooleanExtra("npa", true));
    }
}
