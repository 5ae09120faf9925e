// Stand-in for the maker's interstitial-ad wrapper over AdMob, which can't be had: no ad ever
// loads, so load() reports onAdFailed.
package com.solleria.headphonetools.utils.sub1;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final InterstitialListener listener;

    public InterstitialAd(Activity activity, InterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed();
            }
        });
    }

    public void show() {
        listener.onAdClosed();
    }
}
