package com.tortavio.pdfcreatorin.ui;

import static org.junit.Assert.assertEquals;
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

    @Test
    public void firstStartAsksThenOpensTheMainScreenWithTheChoice() {
        ConsentActivity activity = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        activity.findViewById(R.id.cancelButton).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConverterActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("npa", false));
        assertTrue(activity.isFinishing());
    }
}
