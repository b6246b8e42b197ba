// Stand-in for a Mobile Ads banner size, in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The given width and the standard banner height of 50 dp. */
    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
