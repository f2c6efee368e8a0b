/* Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): no ad ever loads. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FailingAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        return false;
    }
}
