// Stand-in for Google Mobile Ads initialisation: does nothing; not the Mobile Ads SDK.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
