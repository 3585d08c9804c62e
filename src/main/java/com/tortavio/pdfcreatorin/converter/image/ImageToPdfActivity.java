/*
 * Collects image URIs and prints them to a PDF through the Android print framework. Images arrive
 * from an intent extra, from onNewIntent or from the system picker. Each one is appended to the
 * view model's file list, and the whole list is re-rendered as an HTML page in the layout's
 * WebView. Converting builds a second, offscreen WebView with the same HTML and, once its page has
 * loaded, hands its print adapter to PrintManager. Because the list lives in the view model, it
 * survives recreation and is cleared only on a fresh launch or by the clear button.
 */
package com.tortavio.pdfcreatorin.converter.image;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.tortavio.pdfcreatorin.PDFConverterApplication;
import com.tortavio.pdfcreatorin.R;
import com.tortavio.pdfcreatorin.converter.ConverterViewModel;
import com.tortavio.pdfcreatorin.converter.main.SDKDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImageToPdfActivity extends AppCompatActivity implements View.OnClickListener, SDKDialogFragment.SdkListener {

    private static final String TAG = "ImageToPdfActivity";

    //Request code & permission for selecting a file
    private static final int REQUEST_CODE_IMAGE = 834;
    private static final int PERMISSIONS_REQUEST_CODE = 835;

    /**
     * Intent extra that carries one image URI string; onCreate and onNewIntent both read it.
     */
    public static final String KEY_URI = "KEY_URI";

    /**
     * Normally the layout's WebView. doWebViewPrint swaps in the print WebView, onPageFinished
     * sets this to null, and setupWebView in onResume points it back at the layout view.
     */
    private WebView webView;
    /**
     * Millisecond timestamp added to print job names, so jobs started in different milliseconds
     * get different names.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss_SSS", Locale.getDefault());
    /**
     * Reused for every page rebuild; loadImage resets its length before appending.
     */
    private final StringBuilder stringBuilder = new StringBuilder();

    protected ConverterViewModel viewModel;

    /**
     * Zeroes all margins and centres each image, capping it at the full width and one viewport
     * height so each image fits one screen.
     */
    private static final String HTML_START = "<html>\n<head>\n" +
            "    <style>\n" +
            "        * {\n" +
            "            margin: 0;\n" +
            "            padding: 0;\n" +
            "        }\n" +
            "        .imgbox {\n" +
            "            display: grid;\n" +
            "            width: 100%;\n" +
            "        }\n" +
            "        .center-fit {\n" +
            "            max-width: 100%;\n" +
            "            max-height: 100vh;\n" +
            "            margin: auto;\n" +
            "        }\n" +
            "    </style>\n" +
            "</head>\n" +
            "<body>";
    private static final String HTML_END = "</body>\n" +
            "</html>";
    /**
     * Each image URI is placed between these two fragments as a single-quoted src attribute.
     */
    private static final String HTML_DIV_START = "<div class=\"imgbox\">\n" + "    <img class=\"center-fit\" src='";
    private static final String HTML_DIV_END = "'>\n</div></br>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_to_pdf);
        // Goes through the application's factory, which returns its one cached ConverterViewModel
        // rather than a new instance for this activity.
        viewModel = new ViewModelProvider(this,
                PDFConverterApplication.viewModelFactory).get(ConverterViewModel.class);
        setupWebView();

        // Only a fresh launch clears the list; after recreation, the images already held are drawn
        // again instead.
        if (savedInstanceState == null) {
            viewModel.clearFiles();
        }

        findViewById(R.id.convertButton).setOnClickListener(this);
        findViewById(R.id.openButton).setOnClickListener(this);
        findViewById(R.id.clearButton).setOnClickListener(this);


        // Order of choice: a shared URI is added and shown; otherwise an empty list opens the
        // picker; otherwise the existing list is redrawn.
        String sharedUriStr = getIntent().getStringExtra(KEY_URI);
        if (!TextUtils.isEmpty(sharedUriStr)) {
            getIntent().removeExtra(KEY_URI);
            loadImage(webView, sharedUriStr);
        } else if (images().isEmpty()) {
            openFileSelection();
        } else {
            loadImage(webView);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey(KEY_URI)) {
            loadImage(webView, intent.getStringExtra(KEY_URI));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupWebView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.convertButton) {
            convert();
        } else if (view.getId() == R.id.openButton) {
            openFileSelection();
        } else if (view.getId() == R.id.clearButton) {
            clearFiles();
        }
    }

    private void convert() {
        doWebViewPrint();
    }

    protected void openFileSelection() {
        Intent intent = new Intent();
        intent.setType("image/*");
        // Lets the picker return several images at once; these then come back as ClipData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, REQUEST_CODE_IMAGE);
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(this, getString(R.string.no_file_manager), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent resultData) {
        if (requestCode == REQUEST_CODE_IMAGE && resultCode == RESULT_OK) {
            if (resultData != null) {
                // Multiple selections arrive as ClipData and each URI is added in turn,
                // re-rendering the page each time; a single pick comes through getData.
                if (resultData.getClipData() != null) {
                    for (int i = 0; i < resultData.getClipData().getItemCount(); i++) {
                        Uri uri = resultData.getClipData().getItemAt(i).getUri();
                        loadImage(webView, uri.toString());
                    }
                }
                else {
                    Uri uri = resultData.getData();
                    if (uri != null) {
                        loadImage(webView, uri.toString());
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, resultData);
    }


    private void setupWebView() {
        webView = findViewById(R.id.webView);
    }

    private void doWebViewPrint() {

        // Create a WebView object specifically for printing

        WebView webView = new WebView(this);
        // Printing waits for onPageFinished, so the print adapter is built from the loaded page.
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                createWebPrintJob(view);
                ImageToPdfActivity.this.webView = null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false lets this WebView load any navigation itself.
                return false;
            }
        });

        // Generate an HTML document on the fly:
        loadImage(webView);


        // Storing the offscreen WebView in the field keeps a reference to it while it loads;
        // onPageFinished clears it again.
        ImageToPdfActivity.this.webView = webView;
    }


    private void createWebPrintJob(WebView webView) {

        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        String job = formatter.format(new Date());
        final String jobName = getString(R.string.app_name) + " " + job;
        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);

        // Create a print job with name and adapter instance
        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());

    }

    /**
     * The live list of images that this screen shows.
     */
    protected List<String> images() {
        return viewModel.getFiles();
    }

    /*******************
     *  Loading image *
     * *****************/

    private void clearFiles() {
        // Empties the shared list itself, then redraws an empty page.
        images().clear();
        loadImage(webView);
    }

    private void loadImage(WebView webView, String imageSrc) {
        // Appends without checking for duplicates, so picking the same image twice shows it and
        // prints it twice.
        images().add(imageSrc);
        loadImage(webView);
    }

    private void loadImage(WebView webView) {
        // Rebuilds the whole document from the list on each call, so one load reflects every
        // addition or clear.
        stringBuilder.setLength(0);
        stringBuilder.append(HTML_START);

        for (String image: images()) {
            // Escape the URI so it cannot break out of the src attribute
            stringBuilder.append(HTML_DIV_START)
                    .append(TextUtils.htmlEncode(String.valueOf(image)))
                    .append(HTML_DIV_END);
        }
        stringBuilder.append(HTML_END);
        // Loads the page as UTF-8 HTML with empty base and history URLs.
        webView.loadDataWithBaseURL("", stringBuilder.toString(), "text/html","utf-8","");
    }

    @Override
    public void onCancelSelected(boolean sdk) {

    }

    @Override
    public void onSdkSelected() {

    }

}
