/*
 * Walks the first launch in Robolectric: it builds the consent screen, taps OK, builds the main
 * activity from the intent that tap started, and runs queued main looper work before reading the
 * UI. It then checks the toolbar title, the ad view, the visibility of seven buttons and the
 * menu's size and consent entry, and prints what it found.
 */
package com.tortavio.pdfcreatorin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.tortavio.pdfcreatorin.converter.main.ConverterActivity;
import com.tortavio.pdfcreatorin.ui.ConsentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: the launcher, a consent choice, then the main screen, whose buttons
 * and menu it prints.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheMainScreen() {
        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        consent.findViewById(R.id.okButton).performClick();

        // Building from the recorded intent passes the npa extra that the OK tap set (false) on to
        // the main screen.
        ConverterActivity main = Robolectric.buildActivity(ConverterActivity.class,
                shadowOf(consent).getNextStartedActivity()).setup().get();
        // Runs whatever setup posted to the main looper before the views and menu are read.
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals("PDF Converter", toolbar.getTitle());
        assertTrue(main.findViewById(R.id.adManagerAdView) instanceof AdManagerAdView);
        List<String> buttons = new ArrayList<>();
        for (int id : new int[]{R.id.webToPdf, R.id.imageToPdf, R.id.textToPdf, R.id.richTextToPdf, R.id.scanToPdf,
                R.id.createPdfForm, R.id.createPdf}) {
            // An id whose view is not a Button throws ClassCastException here, and a missing one
            // makes getVisibility throw.
            Button button = main.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            buttons.add(button.getText().toString());
        }
        Menu menu = toolbar.getMenu();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            items.add(menu.getItem(i).getTitle().toString());
        }
        // An exact count, so adding or removing a menu item means changing this number.
        assertEquals(8, items.size());
        assertTrue(items.contains("Ads consent (GDPR)"));
        System.out.println("Main screen of " + toolbar.getTitle() + ": buttons " + buttons + ", menu " + items);
    }
}
