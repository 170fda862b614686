/*
 * Stand-in for the Google Mobile Ads SDK (not served from Maven Central; an ad service is not rebuilt).
 * An ad request carries nothing here.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
