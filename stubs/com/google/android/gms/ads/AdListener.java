/* Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): no ad ever loads. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
