/*
 * Holds the state that the converter screens share in a ViewModel: picked file and scan URIs, rich
 * text with its spans and styling, scan and crop URIs, and a history of URLs. The lists are handed
 * out by reference, so screens add to them, clear them and iterate them directly. In the URL
 * history, currentIndex sits on the entry last added or replaced. addUrl pushes onto it,
 * getPreviousUrl pops from it, and resetUrls empties it.
 */
package com.tortavio.pdfcreatorin.converter;

import androidx.lifecycle.ViewModel;

import com.tortavio.pdfcreatorin.converter.text.TextToPdfActivity;

import java.util.ArrayList;
import java.util.List;

public class ConverterViewModel extends ViewModel {

    private String richText = "";
    private List<String> files = new ArrayList<>();
    private List<String> scans = new ArrayList<>();
    private List<TextToPdfActivity.SpanData> spans = new ArrayList<>();

    private List<String> urls = new ArrayList<>();
    /**
     * Index of the current URL. It is -1 only while urls is empty; otherwise each mutator leaves
     * it on a valid entry, either the last appended one or the one replaced in place.
     */
    private int currentIndex = -1;

    /**
     * Default styling values; resetTextProperties writes these same numbers back, so a change here
     * must be made there too.
     */
    private int textColor = -16750849;
    private int backgroundColor = -331092;
    private float textSize = 1;

    private String scanUriString;
    private  String croppedUriString;

    public void addFile(String fileUri) {
        files.add(fileUri);
    }

    public void clearFiles() {
        files.clear();
    }

    public void addScan(String fileUri) {
        scans.add(fileUri);
    }

    public void clearScans() {
        scans.clear();
    }

    public void addUrl(String url) {
        if (url != null && !urls.isEmpty() && !url.equals(urls.get(currentIndex))) {
            if (isSameUrlWithDifferentProtocol(url, urls.get(currentIndex))) {
                urls.set(currentIndex, url);
            } else {
                urls.add(url);
                currentIndex = urls.size() - 1;
            }
        }
        else if(url != null && urls.isEmpty()) {
            urls.add(url);
            currentIndex = urls.size() - 1;
        }
    }


    private boolean isSameUrlWithDifferentProtocol(String url, String currentUrl) {
        if(url.equals(currentUrl))
        {
            return true;
        }


        if (url.contains("http://")) {
            url = url.substring(7, url.length());
        } else if (url.contains("https://")) {
            url = url.substring(8, url.length());
        }

        if (currentUrl.contains("http://")) {
            currentUrl = currentUrl.substring(7, currentUrl.length());
        } else if (currentUrl.contains("https://")) {
            currentUrl = currentUrl.substring(8, currentUrl.length());
        }


        if (url.contains("www.")) {
            url = url.substring(4, url.length());
        }

        if (currentUrl.contains("www.")) {
            currentUrl = currentUrl.substring(4, currentUrl.length());
        }


        // lastIndexOf finds this trailing slash itself, so exactly one character is removed.
        if ("/".equals(url.substring(url.length() - 1, url.length()))) {
            int lastSlashIndex = url.lastIndexOf("/");

            if (lastSlashIndex > -1) {
                url = url.substring(0, lastSlashIndex);
            }
        }

        if ("/".equals(currentUrl.substring(currentUrl.length() - 1, currentUrl.length()))) {
            int lastSlashIndex = currentUrl.lastIndexOf("/");

            if (lastSlashIndex > -1) {
                currentUrl = currentUrl.substring(0, lastSlashIndex);
            }
        }

        if (url.equals(currentUrl)) {
            return true;
        }

        return false;
    }


    public String getCurrentUrl() {
        if (currentIndex < 0 || urls.isEmpty()) {
            return null;
        } else {
            return urls.get(currentIndex);
        }
    }

    /**
     * Pops the history. With two or more entries it removes the current one and returns the new
     * last entry; for example, [a, b, c] at index 2 becomes [a, b] and returns b. A single entry
     * is returned but not removed, and an empty history gives null.
     */
    public String getPreviousUrl() {


        if(urls.size() == 1)
        {
            return urls.get(0);
        }
        else if (urls.isEmpty()) {
            return null;
        } else {
            urls.remove(currentIndex);
            currentIndex = urls.size() - 1;
            return getCurrentUrl();
        }
    }

    public void resetUrls() {
        urls.clear();
        currentIndex = -1;
    }

    /**
     * Clears the spans and restores the styling defaults; richText is left as it is.
     */
    public void resetTextProperties() {
        spans.clear();
        textColor = -16750849;
        backgroundColor = -331092;
        textSize = 1;
    }

    public void resetScanUris() {
        scanUriString = null;
        croppedUriString = null;
    }

    public String getRichText() {
        return richText;
    }

    /**
     * Returns the live list, not a copy; ImageToPdfActivity adds to it and clears it through this
     * reference.
     */
    public List<String> getFiles() {
        return files;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public List<TextToPdfActivity.SpanData> getSpans() {
        return spans;
    }

    public List<String> getUrls() {
        return urls;
    }

    public List<String> getScans() {
        return scans;
    }

    public String getScanUriString() {
        return scanUriString;
    }

    public String getCroppedUriString() {
        return croppedUriString;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCroppedUriString(String croppedUriString) {
        this.croppedUriString = croppedUriString;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public void setScanUriString(String scanUriString) {
        this.scanUriString = scanUriString;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
