/*
 * Acts as the launcher screen: it wires each conversion tile to its converter activity, routes
 * image or text content opened or shared from other apps into the image or web converter, and
 * handles the options menu. onCreate must set the content view before init() and startAds() look
 * up views by id. The rate dialog opens only on a fresh start when SharedPrefUtils allows it, and
 * its buttons call back into rate(), later() and noThanks() here. Every tile tap and every menu
 * selection ends by asking the interstitial ad to show.
 */
package com.tortavio.pdfcreatorin.converter.main;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.tortavio.pdfcreatorin.PDFConverterApplication;
import com.tortavio.pdfcreatorin.R;
import com.tortavio.pdfcreatorin.converter.ConverterViewModel;
import com.tortavio.pdfcreatorin.converter.image.ImageToPdfActivity;
import com.tortavio.pdfcreatorin.converter.rich_text.RichTextToPdfActivity;
import com.tortavio.pdfcreatorin.converter.scan.ScanToPdfActivity;
import com.tortavio.pdfcreatorin.converter.text.TextToPdfActivity;
import com.tortavio.pdfcreatorin.converter.web.WebToPdfActivity;
import com.tortavio.pdfcreatorin.ui.ConsentActivity;
import com.tortavio.pdfcreatorin.ui.ads.DbdBannerAd;
import com.tortavio.pdfcreatorin.ui.ads.DbdInterAd;
import com.tortavio.pdfcreatorin.utils.SharedPrefUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;

/*
* rateAction: 0: No thanks, 1: Later, 2: Rate now
*/

/**
 * Main activity of the app.
 */

public class ConverterActivity extends AppCompatActivity implements View.OnClickListener, RateDialogFragment.RateDialogFragmentListener {


    //region intent data type

    private  class IntentDataType {
        /**
         * Holds either a content Uri or a piece of text: each constructor sets the other field to
         * null, and checkIntent treats a null uri as the text case.
         */
        final Uri uri;
        final String text;

        IntentDataType(Uri _uri) {
            uri = _uri;
            text = null;
        }

        IntentDataType(String _text) {
            uri = null;
            text = _text;
        }
    }

    //endregion
    //region data members

    private ConverterViewModel viewModel;
    /**
     * Assigned in onCreateOptionsMenu, so it stays null until the menu has been inflated.
     */
    private MenuItem gdprMenuItem;

    //endregion

    //region Activity overrides

    Boolean npa = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before startAds runs so the banner and the interstitial are built with the same
        // flag; it is false when the launching intent has no such extra.
        npa = getIntent().getBooleanExtra("npa", false);
        setContentView(R.layout.activity_converter);

        // Created before init() so the onClick handlers can reset its state as soon as a tile is
        // tapped.
        viewModel = new ViewModelProvider(this, PDFConverterApplication.viewModelFactory).get(ConverterViewModel.class);
        init();

        setSupportActionBar(findViewById(R.id.toolbar));
        // A launch that carries image or text content goes straight on to the matching converter.
        checkIntent(getIntent());

        // A null state means a fresh start, not a recreation; a shown DialogFragment is restored
        // by the fragment manager, so checking here keeps a second rate dialog from opening on
        // rotation.
        if (savedInstanceState == null) {
            if (SharedPrefUtils.isRate(this)) {
                openRateDialogFragment();
            }
        }

        // Must come after setContentView, because startAds looks up the banner container by its
        // view id.
        startAds();
        startFirebase();

    }

    //region Firebase
    private FirebaseAnalytics mFirebaseAnalytics;
    //endregion

    private void startAds(){

        // The completion callback is empty, so the banner and interstitial requests below are made
        // without waiting for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Both ad objects receive npa, so the flag from the launching intent applies to the banner
        // and the interstitial alike.
        dbdBannerAd = new DbdBannerAd(npa);
        dbdBannerAd.showAd(findViewById(R.id.adManagerAdView));

        dbdInterAd = new DbdInterAd("ca-app-pub-0000000000000000/0000000000", npa);
        // Loaded up front so showInter has an ad ready when the first tile or menu item is used.
        dbdInterAd.loadInterstitial(this);
    }

    private void startFirebase(){
        // Stores the analytics instance for this activity; nothing else in this class reads it.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    DbdBannerAd dbdBannerAd;
    DbdInterAd dbdInterAd;
    /**
     * Called after every tile click and menu selection; the null check covers calls made before
     * startAds has created the interstitial, and the completion callback just returns null.
     */
    void showInter(){
        if(dbdInterAd != null) {
            dbdInterAd.showInterstitial(this, () -> {
                return null;
            });
        }
    }

    private void openRateDialogFragment() {
        // Any dialog already under the rate tag is removed in the same transaction, so two rate
        // dialogs cannot stack; addToBackStack lets Back pop the transaction that shows it.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(RateDialogFragment.FRAGMENT_TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        RateDialogFragment.getInstance().show(ft, RateDialogFragment.FRAGMENT_TAG);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity can be handed a new intent while it is already running, and content
        // arriving that way is routed the same way as at creation.
        checkIntent(intent);
    }

    private void checkIntent(Intent intent) {
        // noinspection ConstantConditions
        IntentDataType intentDataType = handleIntent(intent);
        // A non-null uri means image content, passed on to the image converter as a string extra;
        // otherwise the text goes to the web converter under its KEY_TEXT extra.
        if (intentDataType != null) {
            if (intentDataType.uri != null) {
                Intent i = new Intent(this, ImageToPdfActivity.class);
                i.putExtra(ImageToPdfActivity.KEY_URI, intentDataType.uri.toString());
                startActivity(i);
            } else {
                Intent i = new Intent(this, WebToPdfActivity.class);
                i.putExtra(WebToPdfActivity.KEY_TEXT, intentDataType.text);
                startActivity(i);
            }
        }
    }

    /**
     * Only intents with a MIME type and a non-MAIN action are mapped: image types with VIEW take
     * the data Uri, image types with SEND take the EXTRA_STREAM extra, and text types with either
     * action take EXTRA_TEXT. For example, type "image/png" with ACTION_SEND yields a holder with
     * the streamed Uri. Any other combination gives null, and so does any exception.
     */
    private ConverterActivity.IntentDataType handleIntent(Intent intent) {
        try {
            // Excluding ACTION_MAIN keeps an ordinary launcher start from triggering a conversion.
            if (intent != null && intent.getType() != null && !Intent.ACTION_MAIN.equals(intent.getAction())) {
                if ((intent.getType().startsWith("image/"))) {
                    if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                        Uri contentUri = intent.getData();
                        return new IntentDataType(contentUri);

                    } else if (Intent.ACTION_SEND.equals(intent.getAction())) {

                        // getExtras() is null when the sender attached no extras; the exception
                        // that follows is caught below and turned into a null result.
                        Uri uri = (Uri) intent.getExtras().get(Intent.EXTRA_STREAM);
                        return new IntentDataType(uri);

                    }
                } else if (intent.getType().startsWith("text/")) {
                    if (Intent.ACTION_VIEW.equals(intent.getAction())) {

                        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                        return new IntentDataType(text);

                    } else if (Intent.ACTION_SEND.equals(intent.getAction())) {
                        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                        return new IntentDataType(text);
                    }
                }
            }
            // Reached for any type other than image or text, or for an action other than VIEW or
            // SEND.
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.converter_menu, menu);

        // Looked up after inflation so the field refers to the consent item of this menu instance.
        gdprMenuItem = menu.findItem(R.id.action_gdpr_compliance);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every id, including ones not matched below, falls through to showInter and returns true,
        // so the selection is never passed on to the superclass.
        int id = item.getItemId();
        if (id == R.id.action_pdf_manager) {
            managePDFFiles();
        } else if (id == R.id.action_video) {

            openTutorialVideo();

        } else if (id == R.id.action_share_app) {

            shareApp();

        } else if (id == R.id.action_rate) {

            rate();

        } else if (id == R.id.action_contact) {

            contact();

        } else if (id == R.id.action_privacy_policy) {

            privacyPolicy();

        } else if (id == R.id.action_gdpr_compliance) {

            final Intent intent = new Intent(this, ConsentActivity.class);
            // The consent screen is opened with resetConsent set to true.
            intent.putExtra("resetConsent", true);
            startActivity(intent);

        } else if (id == R.id.other_apps) {
            OtherAppsDialogFragment.Companion.getInstance().show(getSupportFragmentManager(), "OtherAppsDialogFragment");
        }

        showInter();
        return true;
    }

    //endregion

    //region View.OnClickListener Implementation

    @Override
    public void onClick(View v) {
        // Each tile resets only the ViewModel state its converter uses before starting it: URLs
        // for web, text properties for both text converters and scans for scanning; image
        // conversion starts with no reset.
        if (v.getId() == R.id.webToPdf) {

            viewModel.resetUrls();
            convertWeb();

        } else if (v.getId() == R.id.imageToPdf) {

            convertImage();

        } else if (v.getId() == R.id.richTextToPdf) {

            viewModel.resetTextProperties();
            convertRichText();

        } else if (v.getId() == R.id.textToPdf) {

            viewModel.resetTextProperties();
            convertText();

        } else if (v.getId() == R.id.scanToPdf) {

            viewModel.clearScans();
            convertScan();
        } else if (v.getId() == R.id.createPdfForm) {

            createPDFForm();
        } else if (v.getId() == R.id.createPdf) {
            createPDF();
        }

        // Runs for every click that reaches this listener, even for an id not matched above.
        showInter();
    }

    //endregion

    //region RateDialogFragment.RateDialogFragmentListener implementation

    @Override
    public void later() {

    }

    @Override
    public void rate() {
        // Reached from the rate dialog's button and from the menu's rate item; both paths call
        // stopRateDialog before opening the store page for this package, and a toast is shown when
        // no app can handle the market link.
        stopRateDialog();

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, R.string.no_app_store_app, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void noThanks() {
        // Declining also stops the rate counter, while later() leaves it untouched.
        stopRateDialog();
    }

    //endregion

    //region Helpers

    private void shareApp() {
        // Shares a plain-text message with the app name as subject and the store listing link
        // appended after the message text.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_message) + "https://play.google.com/store/apps/details?id=com.tortavio.pdfcreatorin" + "\n\n");
        startActivity(shareIntent);
    }

    private void init() {
        // Must run after setContentView, since setupViews looks up views in the inflated layout.
        setupViews();
    }

    private void setupViews() {
        // All seven tiles share this activity as their listener and are told apart by view id in
        // onClick.
        findViewById(R.id.webToPdf).setOnClickListener(this);
        findViewById(R.id.imageToPdf).setOnClickListener(this);
        findViewById(R.id.textToPdf).setOnClickListener(this);
        findViewById(R.id.richTextToPdf).setOnClickListener(this);
        findViewById(R.id.scanToPdf).setOnClickListener(this);
        findViewById(R.id.createPdfForm).setOnClickListener(this);
        findViewById(R.id.createPdf).setOnClickListener(this);
    }

    private void convertWeb() {
        startActivity(new Intent(this, WebToPdfActivity.class));
    }

    private void convertImage() {
        startActivity(new Intent(this, ImageToPdfActivity.class));

    }

    private void convertRichText() {
        startActivity(new Intent(this, RichTextToPdfActivity.class));
    }

    private void convertText() {
        startActivity(new Intent(this, TextToPdfActivity.class));
    }

    private void convertScan() {
        startActivity(new Intent(this, ScanToPdfActivity.class));
    }

    private void createPDFForm() {
        // getLaunchIntentForPackage returns null when the companion app is not installed; in that
        // case a dialog offers its store page instead, with a toast when no store app can open the
        // link.
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.tortavio.formcreator");

        if (intent != null) {
            startActivity(intent);

        } else {

            new AlertDialog.Builder(this)
                    .setTitle(R.string.form_creator)
                    .setMessage(getString(R.string.form_creator_message, "PDF Form Creator"))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", "com.tortavio.formcreator"))));
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(ConverterActivity.this, R.string.no_app_store_app, Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    private void createPDF() {
        // Same install check and store fallback as createPDFForm, for another companion package.
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.tortavio.pdfcreator");

        if (intent != null) {
            startActivity(intent);

        } else {

            new AlertDialog.Builder(this)
                    .setTitle(R.string.pdf_creator)
                    .setMessage(getString(R.string.form_creator_message, "PDF Creator"))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", "com.tortavio.pdfcreator"))));
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(ConverterActivity.this, R.string.no_app_store_app, Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    private void managePDFFiles() {
        // Same install check and store fallback as createPDFForm, for the PDF manager package.
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.tortavio.pdf_manager");

        if (intent != null) {
            startActivity(intent);

        } else {

            new AlertDialog.Builder(this)
                    .setTitle(R.string.pdf_manager)
                    .setMessage(getString(R.string.form_creator_message, "PDF Manager"))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", "com.tortavio.pdf_manager"))));
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(ConverterActivity.this, R.string.no_app_store_app, Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    private void stopRateDialog() {
        // Shared by rate() and noThanks(); later() does not call it.
        SharedPrefUtils.stopRateCounter(this);
    }

    private void openTutorialVideo() {
        String url = "https://www.youtube.com/watch?v=ITwtTIOxe24" + "&feature=youtu.be";
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            // If no app handles the VIEW intent directly, the same intent is retried through a
            // chooser.
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(Intent.createChooser(appIntent, getString(R.string.tutorial_video)));
        }
    }

    private void contact() {
        // ACTION_SENDTO with a mailto Uri limits the handlers to email apps; the address and the
        // subject both come from string resources.
        final Intent emailIntent = new Intent( android.content.Intent.ACTION_SENDTO, Uri.fromParts( "mailto", getString(R.string.email), null));

        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.email_title));
        startActivity(Intent.createChooser(emailIntent, getString(R.string.email_chooser)));
    }

    private void privacyPolicy() {
        // Built with the base context rather than the activity.
        startActivity(new Intent(getBaseContext(), PrivacyPolicyActivity.class));
    }

    //endregion

}
