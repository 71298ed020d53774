package com.google.android.gms.ads;

/**
 * Stand-in for the Google ad service, not rebuilt here: a blank ad, with the listener called as
 * the network would.
 */
public class AdRequest {
    public static class Builder {
        /** Adds a test device, which a blank ad does not need. */
        public Builder addTestDevice(String device) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
