package com.briritec.android;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows a placement's interstitial once it has loaded, and hands each callback on to the caller's listener.
 */
final class ForwardingInterstitialListener extends PlacementInterstitialListener {

    private final AdListener adListener;

    ForwardingInterstitialListener(Briritec briritec, InterstitialAd interstitialAd, AdListener adListener) {
        super(briritec, interstitialAd);
        this.adListener = adListener;
    }

    @Override
    public void onAdLoaded() {
        adListener.onAdLoaded();
        super.onAdLoaded();
    }

    @Override
    public void onAdOpened() {
        adListener.onAdOpened();
    }

    @Override
    public void onAdClosed() {
        adListener.onAdClosed();
    }
}
