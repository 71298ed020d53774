package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google ad service, not rebuilt here: a blank ad, with the listener called as
 * the network would.
 */
public class d_2 {
    public final List<String> testDevices;

    private d_2(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class a_2 {
        private final List<String> testDevices = new ArrayList<>();

        /** Adds a test device. */
        public a_2 b(String device) {
            testDevices.add(device);
            return this;
        }

        /** Builds the request. */
        public d_2 a() {
            return new d_2(testDevices);
        }
    }
}
