// Stand-in for a Mobile Ads banner size, in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int height;

    AdSize(int height) {
        this.height = height;
    }

    /** The standard banner height of 50 dp; AdView takes the width it is given. */
    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(50);
    }
}
