// Stand-in for Google's ad SDK, which is not served here: the listener that InterstitialAd calls.
// The ad network cannot be reached, so nothing ever calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
