// Stand-in for the Mobile Ads start-up status: nothing in it is read.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
