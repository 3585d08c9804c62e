/*
 * Tests the main screen with Robolectric: each test builds a new ConverterActivity, then checks
 * the intents it starts, its dialogs and its toasts. start builds the activity and idles the
 * looper, nextStarted reduces an intent to a comparable string, and tapDialogButton presses a
 * button of the newest dialog of either AlertDialog type. The rate tests count starts from one in
 * each test and rely on the counter in SharedPreferences persisting across start() calls. Package
 * manager shadows add activities so that launch intents, store links or the chooser resolve.
 */
package com.tortavio.pdfcreatorin.converter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.tortavio.pdfcreatorin.R;
import com.tortavio.pdfcreatorin.converter.image.ImageToPdfActivity;
import com.tortavio.pdfcreatorin.converter.rich_text.RichTextToPdfActivity;
import com.tortavio.pdfcreatorin.converter.scan.ScanToPdfActivity;
import com.tortavio.pdfcreatorin.converter.text.TextToPdfActivity;
import com.tortavio.pdfcreatorin.converter.web.WebToPdfActivity;
import com.tortavio.pdfcreatorin.ui.ConsentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConverterActivityTest {

    private ConverterActivity start() {
        ConverterActivity activity = Robolectric.buildActivity(ConverterActivity.class).setup().get();
        // Idling lets work posted during setup, such as showing the rate dialog fragment, finish
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String nextStarted(ConverterActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit intents compare by class name; implicit ones as action, a space and data, so a
        // store link reads as the VIEW action followed by its market: URI.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }

    /** Taps a button of the latest dialog, a platform or an AppCompat AlertDialog. */
    static void tapDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The screen's dialogs come from both the platform and the AppCompat AlertDialog classes,
        // which share no getButton type, so each needs its own cast.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        }
        // Idle so the click's effects, such as a dismissed fragment or a started activity, settle
        // before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean rateDialogShown(ConverterActivity activity) {
        // The prompt counts as shown while its fragment is present under FRAGMENT_TAG.
        return activity.getSupportFragmentManager().findFragmentByTag(RateDialogFragment.FRAGMENT_TAG) != null;
    }

    @Test
    public void eachButtonStartsItsScreen() {
        ConverterActivity activity = start();
        // Parallel arrays: button i must start screen i.
        int[] ids = {R.id.webToPdf, R.id.imageToPdf, R.id.textToPdf, R.id.richTextToPdf, R.id.scanToPdf};
        Class<?>[] screens = {WebToPdfActivity.class, ImageToPdfActivity.class, TextToPdfActivity.class,
                RichTextToPdfActivity.class, ScanToPdfActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // nextStarted consumes the intent each click starts, so each step checks exactly one
            // start.
            activity.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(activity));
        }
    }

    @Test
    public void ratePromptComesOnEveryFifthStartUntilRatedOrDeclined() {
        // Starts one to four give counter values 1 to 4; none is a multiple of five, so no prompt.
        for (int i = 1; i < 5; i++) {
            assertTrue(!rateDialogShown(start()));
        }
        ConverterActivity fifth = start();
        // The fifth start gives counter 5, and 5 % 5 == 0 shows the prompt.
        assertTrue(rateDialogShown(fifth));
        tapDialogButton(DialogInterface.BUTTON_NEUTRAL);
        // Later leaves no trace but an extra written on the activity's own intent.
        assertEquals(RateDialogFragment.VALUE_LATER, fifth.getIntent().getIntExtra(RateDialogFragment.KEY_RATE_ACTION, -1));
        // Later does not stop the counter, so starts six to nine pass quietly and the tenth is due
        // again.
        for (int i = 1; i < 5; i++) {
            start();
        }
        ConverterActivity tenth = start();
        assertTrue(rateDialogShown(tenth));
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Rating opens the store page of this app's own package.
        assertEquals("android.intent.action.VIEW market://details?id=com.tortavio.pdfcreatorin", nextStarted(tenth));
        // These ten starts cover counts 11 to 20, two of them multiples of five, yet none shows
        // the prompt, so rating stopped the counter.
        for (int i = 1; i <= 10; i++) {
            assertTrue(!rateDialogShown(start()));
        }
    }

    @Test
    public void noThanksStopsTheRatePrompt() {
        ConverterActivity activity = start();
        // The first start made count 1; the next ten cover 2 to 11, including 5 and 10, and none
        // prompts.
        activity.noThanks();
        for (int i = 1; i <= 10; i++) {
            assertTrue(!rateDialogShown(start()));
        }
    }

    @Test
    public void withoutAnAppStoreEachStoreLinkShowsAToastAndTheVideoFallsBackToTheChooser() {
        ConverterActivity activity = start();
        // With checkActivities(true), startActivity throws ActivityNotFoundException for intents
        // that nothing resolves, as on a device without a store app.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals(activity.getString(R.string.no_app_store_app), ShadowToast.getTextOfLatestToast());
        // Both buttons ask for confirmation first; the positive button then tries a store link
        // that fails, adding one toast each.
        for (int id : new int[]{R.id.createPdf, R.id.createPdfForm}) {
            activity.findViewById(id).performClick();
            tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        }
        // The rate item, the two buttons, this item and the pdfManager entry in other apps each
        // fail once, which gives the five toasts counted below.
        shadowOf(activity).clickMenuItem(R.id.action_pdf_manager);
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        shadowOf(activity).clickMenuItem(R.id.other_apps);
        // Idle so the dialog fragment is shown and its views exist before findViewById.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.pdfManager).performClick();
        assertEquals(5, ShadowToast.shownToastCount());

        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        // A chooser activity that handles ACTION_CHOOSER gives the video link somewhere to resolve
        // while activity checks stay on.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chooser, choose);
        shadowOf(activity).clickMenuItem(R.id.action_video);
        // Here the video intent arrives wrapped in a chooser as EXTRA_INTENT, unlike
        // menuItemsStartTheirIntents, where the VIEW intent starts directly.
        Intent video = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(video.getDataString().startsWith("https://www.youtube.com/"));
    }

    @Test
    public void menuItemsStartTheirIntents() {
        ConverterActivity activity = start();

        shadowOf(activity).clickMenuItem(R.id.action_share_app);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text must name this app's store details path.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.tortavio.pdfcreatorin"));

        shadowOf(activity).clickMenuItem(R.id.action_contact);
        // Contact is wrapped in a chooser; the mail intent is its EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Scheme and scheme-specific part are joined, so the mailto address must equal the email
        // string resource.
        assertEquals("mailto:" + activity.getString(R.string.email), mail.getData().getScheme() + ":" + mail.getData().getSchemeSpecificPart());

        shadowOf(activity).clickMenuItem(R.id.action_video);
        assertTrue(nextStarted(activity).startsWith("android.intent.action.VIEW https://www.youtube.com/"));

        shadowOf(activity).clickMenuItem(R.id.action_privacy_policy);
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted(activity));

        shadowOf(activity).clickMenuItem(R.id.action_gdpr_compliance);
        Intent consent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConsentActivity.class.getName(), consent.getComponent().getClassName());
        // resetConsent makes ConsentActivity ask again instead of forwarding at once to the main
        // screen.
        assertTrue(consent.getBooleanExtra("resetConsent", false));
    }

    @Test
    public void appsThatAreNotInstalledAreOfferedInTheStore() {
        ConverterActivity activity = start();
        int[] ids = {R.id.createPdf, R.id.createPdfForm};
        // Nothing is installed in this test, so every launch intent is null and each path ends in
        // a store VIEW intent.
        String[] apps = {"com.tortavio.pdfcreator", "com.tortavio.formcreator"};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            tapDialogButton(DialogInterface.BUTTON_POSITIVE);
            assertEquals("android.intent.action.VIEW market://details?id=" + apps[i], nextStarted(activity));
        }
        // The menu entry takes the same confirm-then-store route as the buttons.
        shadowOf(activity).clickMenuItem(R.id.action_pdf_manager);
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("android.intent.action.VIEW market://details?id=com.tortavio.pdf_manager", nextStarted(activity));
    }

    @Test
    public void otherAppsLaunchAnInstalledAppOrOpenItsStorePage() {
        // A fake installed app: an activity in that package with a MAIN and LAUNCHER filter makes
        // getLaunchIntentForPackage return an intent to it.
        ComponentName creator = new ComponentName("com.tortavio.pdfcreator", "com.tortavio.pdfcreator.Main");
        ConverterActivity activity = start();
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(creator);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(creator, launcher);

        shadowOf(activity).clickMenuItem(R.id.other_apps);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.pdfCreator).performClick();
        // The dialog launches the installed app instead of opening its store page.
        assertEquals(creator, shadowOf(activity).getNextStartedActivity().getComponent());

        activity.findViewById(R.id.createPdf).performClick();
        // The button starts the app at once with no confirmation, unlike the not-installed case.
        assertEquals(creator, shadowOf(activity).getNextStartedActivity().getComponent());

        shadowOf(activity).clickMenuItem(R.id.other_apps);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.pdfManager).performClick();
        // pdfManager has no launcher activity here, so its store page opens.
        assertEquals("android.intent.action.VIEW market://details?id=com.tortavio.pdf_manager", nextStarted(activity));
        // Proves the click started exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
