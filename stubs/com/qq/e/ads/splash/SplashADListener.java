package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the Tencent ad service, not rebuilt here: a blank ad, with the listener called as
 * the network would.
 */
public interface SplashADListener {
    void onADPresent();

    void onADDismissed();

    void onNoAD(AdError adError);
}
