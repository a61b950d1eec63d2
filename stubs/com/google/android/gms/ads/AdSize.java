// Stand-in for Google Mobile Ads banner sizes: only BANNER; not the Mobile Ads SDK.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
