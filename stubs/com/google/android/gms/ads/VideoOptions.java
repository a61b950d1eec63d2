// Stand-in for Google Mobile Ads video options: carries nothing, since no ad is ever shown; not the Mobile Ads SDK.
package com.google.android.gms.ads;

public class VideoOptions {
    private VideoOptions() {
    }

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
