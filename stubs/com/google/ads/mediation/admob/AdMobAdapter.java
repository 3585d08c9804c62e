// Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): the adapter class that keys the
// request's extras (such as "npa").
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
