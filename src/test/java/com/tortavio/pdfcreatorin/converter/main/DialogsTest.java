/*
 * Robolectric tests for the permission rationale dialog and the privacy policy screen. A small
 * host activity records each listener callback as a string. A test shows the dialog for a request
 * code, presses a button or cancels, and then compares the recorded list. The privacy test reads
 * the HTML handed to the screen's first content view, which is a WebView, and checks what text it
 * holds.
 */
package com.tortavio.pdfcreatorin.converter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * The host implements the listener, so the dialog fragment can report to its activity; calls
     * keeps the callbacks in the order they arrived.
     */
    public static class Host extends FragmentActivity implements PermissionsDialogFragment.PermissionsListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onRequestPermissions(int requestCode) {
            calls.add("request " + requestCode);
        }

        @Override
        public void onDismissPermission(int requestCode) {
            calls.add("dismiss " + requestCode);
        }
    }

    /**
     * Each call builds a new host, so its list starts empty. Idling the main looper lets the
     * fragment transaction commit and the dialog appear before any button is pressed.
     */
    private static Host showPermissionsDialog(int requestCode) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PermissionsDialogFragment.getInstance(requestCode).show(host.getSupportFragmentManager(), PermissionsDialogFragment.FRAGMENT_TAG);
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void permissionRationaleOkAsksAndCancelReportsTheRequestCode() {
        Host host = showPermissionsDialog(7);
        ConverterActivityTest.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("request 7"), host.calls);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A second host with code 9 checks that cancelling reports dismiss with that code, and
        // never request.
        host = showPermissionsDialog(9);
        ShadowDialog.getLatestDialog().cancel();
        // Cancel callbacks are posted, so the looper must run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("dismiss 9"), host.calls);
    }

    @Test
    public void privacyPolicyLoadsTheEnglishPolicyWithoutTheStatsIdLine() {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // This assumes the WebView is the first child of android.R.id.content, and takes the data
        // passed to its last loadDataWithBaseURL call.
        String page = shadowOf((WebView) content.getChildAt(0)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("privacy policy"));
        assertFalse(page.contains("STATS_ID"));
    }
}
