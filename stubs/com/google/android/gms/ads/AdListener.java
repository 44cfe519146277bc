// Stand-in for Google Mobile Ads' ad listener (the ad service is not rebuilt here): no ad is ever
// shown, so onAdClosed is never called.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
