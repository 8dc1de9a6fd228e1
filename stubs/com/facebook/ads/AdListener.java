package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network AdListener (no ads are loaded, so it is never
 * called).
 */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
