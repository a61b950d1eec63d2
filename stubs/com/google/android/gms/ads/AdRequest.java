// Stand-in for a Google Mobile Ads request: carries nothing, since no ad is ever loaded; not the Mobile Ads SDK.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
