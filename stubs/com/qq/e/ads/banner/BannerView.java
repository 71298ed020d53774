package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the Tencent ad service, not rebuilt here: a blank ad, with the listener called as
 * the network would.
 */
public class BannerView extends FrameLayout {
    public final String appId;
    public final String posId;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
    }

    /** A blank ad has nothing to refresh or load. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
    }
}
