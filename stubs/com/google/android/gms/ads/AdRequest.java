// Stand-in for the Google Mobile Ads SDK (AdRequest): an ad service, not rebuilt and not the real
// service. It only records what the app puts into a request, as for a test device.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    private final List<String> testDevices;
    private final boolean flag;

    private AdRequest(List<String> testDevices, boolean flag) {
        this.testDevices = testDevices;
        this.flag = flag;
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();
        private boolean flag;

        public Builder addTestDevice(String id) {
            testDevices.add(id);
            return this;
        }

        /**
         * The call the app makes on the builder; the stand-in just records the value.
         */
        public Builder a(boolean b) {
            flag = b;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new ArrayList<>(testDevices), flag);
        }
    }
}
