/*
 * Checks the ad helpers: adRequest adds an AdMobAdapter extras bundle holding npa "1" only for a
 * non-personalised request, and an interstitial that never loaded still runs its completion
 * callback.
 */
package com.tortavio.pdfcreatorin.ui.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void onlyANonPersonalisedChoiceAddsTheNpaExtra() {
        assertEquals("1", DbdBannerAdKt.adRequest(true).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertNull(DbdBannerAdKt.adRequest(false).getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void withoutALoadedInterstitialTheCallbackRunsAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AdManagerInterstitialAd.load as shown always reports failure, so no ad is held.
        DbdInterAd interAd = new DbdInterAd("ad-unit", true);
        interAd.loadInterstitial(activity);
        // A one-element array lets the lambda count its calls.
        int[] done = {0};
        interAd.showInterstitial(activity, () -> {
            done[0]++;
            return Unit.INSTANCE;
        });
        // The callback ran once, before showInterstitial returned.
        assertEquals(1, done[0]);
    }
}
