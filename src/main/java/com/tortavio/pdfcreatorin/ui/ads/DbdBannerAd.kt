package com.tortavio.pdfcreatorin.ui.ads

import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * Loads the banner with the user's ads choice: npa asks for non-personalised ads.
 */
class DbdBannerAd(private val npa: Boolean) {

    fun showAd(adView: AdManagerAdView) {
        adView.loadAd(adRequest(npa))
    }
}

/**
 * An ad request that carries the "npa" extra when the user chose non-personalised ads.
 */
fun adRequest(npa: Boolean): AdManagerAdRequest {
    val builder = AdManagerAdRequest.Builder()
    if (npa) {
        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, Bundle().apply { putString("npa", "1") })
    }
    return builder.build()
}
