/*
 * Ad listener whose only effect is setting bHasAd to true once an ad loads; open and close events
 * do nothing.
 */
package com.obvora.drshogi;

import com.google.android.gms.ads.AdListener;

public class AdStatusListener extends AdListener{
    AdStatusListener() {
    }

    @Override
    public void onAdLoaded() {
        bHasAd = true;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdOpened() {

    }

    boolean bHasAd = false;
}
