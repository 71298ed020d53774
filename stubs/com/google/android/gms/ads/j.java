package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google ad service, not rebuilt here: a blank ad, with the listener called as
 * the network would.
 */
public class j {
    public static String appId;

    /** Initialises the service with the app id. */
    public static void a(Context context, String appId) {
        j.appId = appId;
    }
}
