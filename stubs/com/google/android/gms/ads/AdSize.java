/*
 * Stand-in for the Google Mobile Ads SDK (not served from Maven Central; an ad service is not rebuilt).
 * Banner sizes; only the smart banner is used.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
