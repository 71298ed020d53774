package com.google.android.gms.ads;

/**
 * Stand-in for the Google ad service, not rebuilt here: a blank ad, with the listener called as
 * the network would.
 */
public abstract class b_2 {
    /** The ad loaded. */
    public void d() {
    }

    /** The ad was clicked. */
    public void n() {
    }
}
