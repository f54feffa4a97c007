// Stand-in for the ad service's AdListener: the callbacks that an interstitial makes.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only three callbacks here; the real AdListener also has onAdFailedToLoad and onAdClicked.
     */
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
