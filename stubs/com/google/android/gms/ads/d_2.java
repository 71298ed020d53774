package com.google.android.gms.ads;

/**
 * Stand-in for the Google ad service, not rebuilt here: a blank ad, with the listener called as
 * the network would.
 */
public class d_2 {
    public static class a_2 {
        /** Adds a test device, which a blank ad does not need. */
        public a_2 b(String device) {
            return this;
        }

        /** Builds the request. */
        public d_2 a() {
            return new d_2();
        }
    }
}
