package com.google.android.gms.ads;

/**
 * Stand-in for the Google ad service, not rebuilt here: a blank ad, with the listener called as
 * the network would.
 */
public class e_2 {
    public static final e_2 g = new e_2();
    public static final e_2 i = new e_2();
    public static final e_2 k = new e_2();
}
