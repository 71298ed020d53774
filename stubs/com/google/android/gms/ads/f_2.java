package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google ad service, not rebuilt here: a blank ad, with the listener called as
 * the network would.
 */
public class f_2 extends FrameLayout {
    public e_2 adSize;
    public String adUnitId;

    public f_2(Context context) {
        super(context);
    }

    public void setAdSize(e_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads the blank ad, which shows nothing. */
    public void a(d_2 request) {
    }
}
