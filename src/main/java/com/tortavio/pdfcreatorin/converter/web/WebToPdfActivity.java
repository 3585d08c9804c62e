/*
 * Shows web pages in a WebView and prints the current page through the Android print framework.
 * Navigation goes through the shared ConverterViewModel's url list. An entered url, an incoming
 * intent or a tapped link is added to the view model, then the activity finishes and restarts with
 * its own intent, and onCreate loads whatever the view model reports as current. Converting loads
 * that url into a separate WebView and hands it to the PrintManager once the page has finished.
 * Back press clears the urls and returns to ConverterActivity.
 */
package com.tortavio.pdfcreatorin.converter.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.print.PrintAttributes;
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
import com.tortavio.pdfcreatorin.converter.main.ConverterActivity;
import com.tortavio.pdfcreatorin.converter.main.SDKDialogFragment;

public class WebToPdfActivity extends AppCompatActivity implements View.OnClickListener,
        UrlDialogFragment.UrlListener, SDKDialogFragment.SdkListener {

    private static final String TAG = "WebToPdfActivity";

    public static final String KEY_TEXT = "KEY_TEXT";

    private static final int PERMISSIONS_REQUEST_CODE = 834;

    private ConverterViewModel viewModel;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_to_pdf);
        viewModel = new ViewModelProvider(this, PDFConverterApplication.viewModelFactory)
                .get(ConverterViewModel.class);

        setupWebView();

        findViewById(R.id.convertButton).setOnClickListener(this);
        findViewById(R.id.openButton).setOnClickListener(this);
        findViewById(R.id.backButton).setOnClickListener(this);

        String initialUrl = getIntent().getStringExtra(WebToPdfActivity.KEY_TEXT);
        if (!TextUtils.isEmpty(initialUrl)) {
            // Removing the extra matters because onUrlEntered restarts with this same intent;
            // without it, the new instance would handle the url again and restart endlessly.
            getIntent().removeExtra(WebToPdfActivity.KEY_TEXT);
            onUrlEntered(initialUrl);
        } else {
            // Only when no url was passed in and none is stored is the user asked for one.
            if (viewModel.getCurrentUrl() == null) {
                openUrlDialog();
            }
        }

        // Runs on every path, so a restart after a url was added shows the view model's current
        // url.
        webView.loadUrl(viewModel.getCurrentUrl());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only intents that carry KEY_TEXT change the page, and their url takes the same
        // add-and-restart path as typed input.
        if (intent.getExtras() != null && intent.getExtras().containsKey(WebToPdfActivity.KEY_TEXT)) {
            onUrlEntered(intent.getStringExtra(WebToPdfActivity.KEY_TEXT));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.convertButton) {
            convert();
        } else if (v.getId() == R.id.openButton) {
            openUrlDialog();
        } else if (v.getId() == R.id.backButton) {
            back();
        }
    }

    @Override
    public void onSdkSelected() {

    }

    @Override
    public void onCancelSelected(boolean dontAskAgain) {

    }

    private void convert() {
        doWebViewPrint();
    }

    /**
     * Clears the visited urls and returns to the converter screen.
     */
    @Override public void onBackPressed() {
        // Default back navigation is replaced: the stored urls are cleared, this activity
        // finishes, and the converter screen is started explicitly.
        viewModel.resetUrls();

        finish();
        startActivity(new Intent(this, ConverterActivity.class));
    }

    @Override
    public void onUrlEntered(String url) {
        // The url is recorded before the restart so that the new onCreate can load it from the
        // view model.
        viewModel.addUrl(url);

        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    private void openUrlDialog() {
        UrlDialogFragment.getInstance(this).show(getSupportFragmentManager(), UrlDialogFragment.FRAGMENT_TAG);
    }

    private void setupWebView() {
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Tapped links are not loaded in this WebView. The url is recorded and the
                // activity restarts, so every page shown passes through onCreate, and returning
                // true tells the WebView the load was handled.
                viewModel.addUrl(url);

                Intent intent = getIntent();
                finish();
                startActivity(intent);
                return true;
            }
        });
    }

    private void back() {
        // Restarts only when a previous url exists and the list is not empty, and the restarted
        // onCreate loads the view model's current url; otherwise the button has no effect.
        if (viewModel.getPreviousUrl() != null) {
            if (!viewModel.getUrls().isEmpty()) {
                Intent intent = getIntent();
                finish();
                startActivity(intent);
                return;
            }
        }

    }

    /**
     * Loads the current url in a new web view and, once the page has finished loading,
     * starts the print job for it in createWebPrintJob.
     */
    private void doWebViewPrint() {
        // A separate WebView makes the print from a fresh load of the url rather than from the
        // visible view.
        WebView print = new WebView(this);

        print.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this view follow redirects itself instead of taking the
                // record-and-restart path of the visible view.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                createWebPrintJob(view);
                webView = null;
            }
        });

        String url;
        // The view model's current url is preferred; the visible WebView's url is used only when
        // that is null.
        if ((url = viewModel.getCurrentUrl()) == null && webView != null) {
            url = webView.getUrl();
        }

        if (url != null) {
            print.loadUrl(url);
            webView = print;
        } else {
            // With no url from either source, nothing is loaded and a short toast is shown.
            Toast.makeText(this, R.string.reload, Toast.LENGTH_SHORT).show();
        }
    }

    private void createWebPrintJob(WebView webView) {

        try {
            PrintManager printManager= (PrintManager) getSystemService(Context.PRINT_SERVICE);
            // The same job name is used for the print job and the print document adapter.
            String printJobName = getString(R.string.app_name) + " Document";
            // Default PrintAttributes leave the page settings to the print dialog; any exception
            // from the print setup becomes a failure toast.
            printManager.print(printJobName, webView.createPrintDocumentAdapter(printJobName),
                    new PrintAttributes.Builder().build());

        } catch (Exception e) {
            Toast.makeText(this, R.string.failed_print, Toast.LENGTH_SHORT).show();
        }

    }
}
