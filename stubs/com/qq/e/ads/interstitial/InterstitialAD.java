package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Tencent ad service, not rebuilt here: a blank ad, with the listener called as
 * the network would.
 */
public class InterstitialAD {
    public final String appId;
    public final String posId;
    public InterstitialADListener listener;
    public int shows;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.appId = appId;
        this.posId = posId;
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onADReceive());
    }

    public void show() {
        shows++;
        listener.onADOpened();
        listener.onADExposure();
    }
}
