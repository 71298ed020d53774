package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Tencent ad service, not rebuilt here: a blank ad, with the listener called as
 * the network would.
 */
public class SplashAD {
    public final String appId;
    public final String posId;

    /** Fetches the blank splash ad, which is shown and then ends. */
    public SplashAD(Activity activity, View skipView, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.appId = appId;
        this.posId = posId;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADPresent();
            listener.onADDismissed();
        });
    }
}
