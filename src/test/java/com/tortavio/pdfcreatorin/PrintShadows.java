/*
 * Shadows for tests that let the print path run with no print service. LoadingWebView records each
 * load's page and posts onPageFinished to the main looper, so a test must idle the looper before
 * the print happens. Its createPrintDocumentAdapter wraps the recorded page in a PageAdapter.
 * RecordingPrintManager appends the job name and that page to two static lists, which outlive
 * single tests, so tests clear them first.
 */
package com.tortavio.pdfcreatorin;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Test shadows: a WebView whose loads finish (onPageFinished) on the next main looper turn, and a
 * PrintManager that records each job's name and the page its WebView had loaded.
 */
public class PrintShadows {

    /**
     * Parallel lists: entry i of each comes from the same print call.
     */
    public static final List<String> jobNames = new ArrayList<>();
    public static final List<String> printedPages = new ArrayList<>();

    /** A print adapter that remembers the URL or HTML of the WebView that made it. */
    static class PageAdapter extends PrintDocumentAdapter {
        /**
         * Fixed when the adapter is made, so a later load into the same WebView leaves it
         * unchanged.
         */
        final String page;

        PageAdapter(String page) {
            this.page = page;
        }

        /**
         * Left empty because RecordingPrintManager never lays out or writes the document.
         */
        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                             LayoutResultCallback callback, Bundle extras) {
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                            WriteResultCallback callback) {
        }
    }

    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        @RealObject
        private WebView realWebView;
        private String page;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // super keeps ShadowWebView's own record of the load, which tests read back.
            super.loadUrl(url);
            // For a URL load the recorded page is the URL itself.
            finishLoading(url, url);
        }

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            // The super call records the load that ImageToPdfActivityTest reads with
            // getLastLoadDataWithBaseURL.
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            // For an HTML load the base URL goes to onPageFinished and the HTML becomes the page.
            finishLoading(baseUrl, data);
        }

        private void finishLoading(String url, String page) {
            this.page = page;
            // Posted rather than called, so the caller's code after the load call runs before
            // onPageFinished, as with a real asynchronous load.
            new Handler(Looper.getMainLooper()).post(() -> {
                // A WebView without a client still records its page but gets no callback.
                if (getWebViewClient() != null) {
                    getWebViewClient().onPageFinished(realWebView, url);
                }
            });
        }

        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
            return new PageAdapter(page);
        }
    }

    @Implements(PrintManager.class)
    public static class RecordingPrintManager {

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobNames.add(printJobName);
            // The cast expects an adapter made by LoadingWebView; any other adapter throws
            // ClassCastException.
            printedPages.add(((PageAdapter) documentAdapter).page);
            // No PrintJob is returned; RichTextToPdfActivity ignores the result of print.
            return null;
        }
    }
}
