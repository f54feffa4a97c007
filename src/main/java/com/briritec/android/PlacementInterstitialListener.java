/*
 * Ad listener that shows its interstitial as soon as the ad reports that it has loaded.
 */
package com.briritec.android;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows a placement's interstitial once it has loaded.
 */
class PlacementInterstitialListener extends AdListener {

    private final InterstitialAd interstitialAd;

    PlacementInterstitialListener(Briritec briritec, InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdLoaded() {
        // The show runs inside the loaded callback, so each successful load leads straight to
        // display with no separate call.
        interstitialAd.show();
    }
}
