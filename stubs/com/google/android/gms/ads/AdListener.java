package com.google.android.gms.ads;

/**
 * Stand-in for the Google ad service, not rebuilt here: a blank ad, with the listener called as
 * the network would.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
