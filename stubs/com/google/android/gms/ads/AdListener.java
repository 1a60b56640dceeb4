// A stand-in for Google Mobile Ads' AdListener, not the real library: the callbacks the ad
// stand-ins report, each empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
