// A stand-in for Google Mobile Ads' AdRequest, not the real library: a plain request with no
// targeting; nothing is sent over the network.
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
