/*
 * Stand-in for the Google Mobile Ads SDK (not served from Maven Central; an ad service is not rebuilt).
 * Listener for ad events, with empty defaults as the callers override only what they need.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
