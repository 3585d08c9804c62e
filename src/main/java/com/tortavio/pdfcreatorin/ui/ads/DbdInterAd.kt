package com.tortavio.pdfcreatorin.ui.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback

/**
 * An interstitial that is loaded once and shown once it has loaded. The completion callback runs
 * when the ad closes, or at once when there is no ad to show.
 */
class DbdInterAd(private val adUnitId: String, private val npa: Boolean) {

    private var interstitialAd: AdManagerInterstitialAd? = null

    fun loadInterstitial(context: Context) {
        AdManagerInterstitialAd.load(context, adUnitId, adRequest(npa), object : AdManagerInterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: AdManagerInterstitialAd) {
                interstitialAd = ad
            }
        })
    }

    fun showInterstitial(activity: Activity, onDone: () -> Unit) {
        val ad = interstitialAd ?: return onDone()
        interstitialAd = null
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() = onDone()

            override fun onAdFailedToShowFullScreenContent(error: AdError) = onDone()
        })
        ad.show(activity)
    }
}
