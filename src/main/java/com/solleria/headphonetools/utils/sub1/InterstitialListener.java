/*
 * Receives an interstitial ad's outcome: loaded with the ad, closed, or failed.
 */
package com.solleria.headphonetools.utils.sub1;

public interface InterstitialListener {
    void onAdLoaded(InterstitialAd interstitialAd);

    void onAdClosed();

    void onAdFailed();
}
