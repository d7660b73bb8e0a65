// Stand-in for the ad SDK's ad request, which is not rebuilt here: with no ad to load, it carries
// nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
