/*
 * Drives the image screen with Robolectric through the HTML it loads into its WebView. The first
 * test answers the picker opened at start with single-URI and ClipData results, then checks
 * clearing, the escaping and order of image sources, and a print that PrintShadows records. The
 * second sends a share intent to the main screen and follows the intent it starts into the image
 * screen.
 */
package com.tortavio.pdfcreatorin.converter.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.tortavio.pdfcreatorin.PrintShadows;
import com.tortavio.pdfcreatorin.R;
import com.tortavio.pdfcreatorin.converter.main.ConverterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageToPdfActivityTest {

    /**
     * Reads the last HTML given to loadDataWithBaseURL, that is, what the activity rendered most
     * recently.
     */
    public static String shownPage(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void pickedImagesShowOnOnePageClearEmptiesItAndConvertPrintsIt() {
        // The static lists outlive earlier tests, so they are emptied to make index 0 this test's
        // print.
        PrintShadows.jobNames.clear();
        PrintShadows.printedPages.clear();
        ImageToPdfActivity activity = Robolectric.buildActivity(ImageToPdfActivity.class).setup().get();
        // setup() opens the picker at once, so its intent is the first result request.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", picker.getAction() + " " + picker.getType());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://images/1")));
        activity.findViewById(R.id.clearButton).performClick();
        // Clear leaves no img tag, and image 1 stays away after later picks.
        assertFalse(shownPage(activity).contains("<img"));

        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://images/2")));
        // The & and quotes must come out as &amp; and &#39;, or they would break the single-quoted
        // src attribute.
        ClipData several = ClipData.newRawUri("", Uri.parse("content://images/3?a=1&b='2'"));
        several.addItem(new ClipData.Item(Uri.parse("content://images/4")));
        Intent result = new Intent();
        result.setClipData(several);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        String page = shownPage(activity);
        // (?s) lets . span line breaks; the pattern also fixes the order 2, 3, 4 across the
        // single-URI and ClipData results.
        assertTrue(page.matches("(?s).*src='content://images/2'.*src='content://images/3\\?a=1&amp;b=&#39;2&#39;'.*"
                + "src='content://images/4'.*"));
        assertFalse(page.contains("images/1"));

        activity.findViewById(R.id.convertButton).performClick();
        // Idling runs the onPageFinished that the WebView shadow posted, which calls print.
        shadowOf(Looper.getMainLooper()).idle();
        // The app name, then the formatter's shape: four year digits and three millisecond digits.
        assertTrue(PrintShadows.jobNames.get(0).matches("PDF Converter \\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d_\\d{3}"));
        // The printed page equals the shown page, so the print WebView got the same HTML.
        assertEquals(page, PrintShadows.printedPages.get(0));
    }

    @Test
    public void aSharedImageOpensHere() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://shared/picture.png"));
        ConverterActivity main = Robolectric.buildActivity(ConverterActivity.class, share).setup().get();
        // The main screen forwards a shared image to the image screen at start; that intent is
        // passed on unchanged, so the image screen must read the URI from it.
        Intent opened = shadowOf(main).getNextStartedActivity();
        ImageToPdfActivity activity = Robolectric.buildActivity(ImageToPdfActivity.class, opened).setup().get();
        assertTrue(shownPage(activity).contains("src='content://shared/picture.png'"));
    }
}
