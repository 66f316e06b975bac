// Stand-in for Google's ad SDK, which is not served here: an interstitial that never loads, since
// the ad network cannot be reached, so isLoaded() is always false and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Drops the listener and request; the SDK calls its listener when an ad loads or closes.
 */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
