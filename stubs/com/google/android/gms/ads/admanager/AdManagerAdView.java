// Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): only the members this app calls.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The banner's place in a layout. No ad service answers here, so it stays empty. */
public class AdManagerAdView extends FrameLayout {

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdManagerAdRequest adRequest) {
    }
}
