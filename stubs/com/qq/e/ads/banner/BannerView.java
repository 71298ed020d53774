package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the Tencent ad service, not rebuilt here: a blank ad, with the listener called as
 * the network would.
 */
public class BannerView extends FrameLayout {
    public final ADSize size;
    public final String appId;
    public final String posId;
    public int refreshSeconds;
    public boolean loaded;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.size = size;
        this.appId = appId;
        this.posId = posId;
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void loadAD() {
        loaded = true;
    }
}
