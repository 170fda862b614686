package com.vellarix.musicplayer;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

/**
 * Tells the fragment's handler with message 121 that the banner has loaded, so it shows its ad bar.
 */
public class BannerAdListner extends AdListener {
    private Handler handler;

    public BannerAdListner(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdLoaded() {
        // 121 must match what the receiving handler checks for. The message runs on that handler's
        // thread.
        handler.sendEmptyMessage(121);
    }
}
