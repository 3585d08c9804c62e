/*
 * Robolectric tests for the web page screen. Each navigation starts a new WebToPdfActivity with
 * its own intent, and next() builds that instance from the previous one's started intent. URLs are
 * entered in the dialog found by UrlDialogFragment.FRAGMENT_TAG. Shared text reaches the screen
 * from ConverterActivity, and convert prints the loaded URL under a fixed job name. PrintShadows
 * lists are static, so they are cleared before each test.
 */
package com.tortavio.pdfcreatorin.converter.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.tortavio.pdfcreatorin.PrintShadows;
import com.tortavio.pdfcreatorin.R;
import com.tortavio.pdfcreatorin.converter.main.ConverterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebToPdfActivityTest {

    @Before
    public void clearPrintJobs() {
        PrintShadows.jobNames.clear();
        PrintShadows.printedPages.clear();
    }

    /** Each navigation restarts the screen with its own intent: this builds that next instance. */
    private static WebToPdfActivity next(Activity previous) {
        // This consumes the next started intent of the previous instance and checks that it
        // targets this screen again.
        Intent intent = shadowOf(previous).getNextStartedActivity();
        assertEquals(WebToPdfActivity.class.getName(), intent.getComponent().getClassName());
        WebToPdfActivity activity = Robolectric.buildActivity(WebToPdfActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Types the URL into the dialog and presses select; the dialog is returned so a caller can
     * check whether it is still showing.
     */
    private static Dialog select(WebToPdfActivity activity, String url) {
        Dialog dialog = ((UrlDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UrlDialogFragment.FRAGMENT_TAG)).getDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(url);
        dialog.findViewById(R.id.selectButton).performClick();
        return dialog;
    }

    private static WebToPdfActivity enterUrl(WebToPdfActivity activity, String url) {
        select(activity, url);
        return next(activity);
    }

    private static String shownUrl(WebToPdfActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void enteredUrlsAndFollowedLinksLoadInOrderAndBackWalksBack() {
        ConverterActivity main = Robolectric.buildActivity(ConverterActivity.class).setup().get();
        main.findViewById(R.id.webToPdf).performClick();
        WebToPdfActivity activity = next(main);
        activity = enterUrl(activity, "https://example.com/one");
        assertEquals("https://example.com/one", shownUrl(activity));

        // The open button shows the URL dialog again; idling lets it attach before select looks it
        // up.
        activity.findViewById(R.id.openButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity = enterUrl(activity, "https://example.com/two");
        assertEquals("https://example.com/two", shownUrl(activity));

        WebView webView = activity.findViewById(R.id.webView);
        // Calling the client directly acts as a followed link, which must start a new instance for
        // that URL.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/three");
        activity = next(activity);
        assertEquals("https://example.com/three", shownUrl(activity));

        // Back walks two, then one, and stays on one at the start of the history.
        for (String expected : List.of("https://example.com/two", "https://example.com/one", "https://example.com/one")) {
            activity.findViewById(R.id.backButton).performClick();
            activity = next(activity);
            assertEquals(expected, shownUrl(activity));
        }
    }

    @Test
    public void anEmptyEntryAsksAgainAndTheDialogStillAnswersOnceRecreated() {
        // An instance given KEY_TEXT starts itself again; the controller is built from that
        // restart intent.
        Intent shared = new Intent().putExtra(WebToPdfActivity.KEY_TEXT, "https://example.com/one");
        Intent restart = shadowOf(Robolectric.buildActivity(WebToPdfActivity.class, shared).setup().get()).getNextStartedActivity();
        ActivityController<WebToPdfActivity> controller = Robolectric.buildActivity(WebToPdfActivity.class, restart).setup();
        controller.get().findViewById(R.id.openButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty entry leaves the dialog showing and starts nothing.
        assertTrue(select(controller.get(), "").isShowing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // After recreation, the restored dialog must still navigate for the new instance.
        WebToPdfActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/two", shownUrl(enterUrl(activity, "https://example.com/two")));
    }

    @Test
    public void sharedTextOpensHereAndConvertPrintsThePage() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.com/shared");
        ConverterActivity main = Robolectric.buildActivity(ConverterActivity.class, share).setup().get();
        // A share goes from ConverterActivity to the web screen, which restarts once more, so the
        // page is shown two hops away.
        WebToPdfActivity activity = next(next(main));
        assertEquals("https://example.com/shared", shownUrl(activity));

        activity.findViewById(R.id.convertButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One job named "PDF Converter Document" whose printed content is the shared URL.
        assertEquals(List.of("PDF Converter Document"), PrintShadows.jobNames);
        assertEquals(List.of("https://example.com/shared"), PrintShadows.printedPages);
    }
}
