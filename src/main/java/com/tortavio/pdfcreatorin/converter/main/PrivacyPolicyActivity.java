/*
 * Displays the privacy policy in a WebView built in code, picking a text asset by the device
 * language: Hindi, German, or English for anything else. Text read from the asset has three fixed
 * placeholder lines ending in STATS_ID removed and is then loaded as HTML. If the asset cannot be
 * read, a bundled HTML asset is loaded by URL instead.
 */
package com.tortavio.pdfcreatorin.converter.main;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class PrivacyPolicyActivity extends AppCompatActivity {

    private static final String TAG = "PrivacyPolicyActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);

        String text;

        // Only the language code is compared, so regional variants such as de-AT also get the
        // German asset.
        if (Locale.getDefault().getLanguage().equals("hi")){

            text = loadAssetTextAsString(this, "index.txt");

        } else if (Locale.getDefault().getLanguage().equals("de")){

            text = loadAssetTextAsString(this, "index_de.txt");

        } else {

            text = loadAssetTextAsString(this, "index_en.txt");
        }

        // loadAssetTextAsString returns null when opening or reading the asset throws, which
        // switches to loading the HTML asset by URL.
        if(text == null) {
            webView.loadUrl("file:///android_asset/index.html");
        } else {

            // All three replacements run whatever the language, and a line that does not occur
            // leaves the text unchanged.
            text = text.replace("Your stats id: STATS_ID", "");

            text = text.replace("\u0906\u092a\u0915\u0947 \u0906\u0902\u0915\u0921\u093c\u0947 \u0906\u0908.\u0921\u0940.: STATS_ID", "");

            text = text.replace("Ihre Statistik-ID: STATS_ID", "");

            // Loads the text with the given MIME type and encoding; the base and history URLs are
            // null.
            webView.loadDataWithBaseURL(null, text, "text/HTML", "UTF-8", null);
        }

        setContentView(webView);
    }

    /**
     * Joins lines with '\n' only between them, so "a\nb\n" comes back as "a\nb" and an empty asset
     * gives an empty string, not null; null is returned only after an IOException.
     */
    private String loadAssetTextAsString(Context context, String name) {
        BufferedReader in = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream is = context.getAssets().open(name);
            in = new BufferedReader(new InputStreamReader(is));

            String str;
            boolean isFirst = true;
            while ((str = in.readLine()) != null) {
                if (isFirst) isFirst = false;
                else buf.append('\n');
                buf.append(str);
            }
            return buf.toString();
        } catch (IOException e) {
            Log.e(TAG, "Error opening asset " + name);
        } finally {
            // Closing the reader also closes the asset stream it wraps; if open() throws, in is
            // still null and nothing is closed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error closing asset " + name);
                }
            }
        }

        return null;
    }
}
