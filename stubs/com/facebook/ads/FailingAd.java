/* Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): no ad ever loads. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * What every ad of this stand-in does on load: it reports NO_FILL to its listener on the main
 * thread, as the SDK reports a load that found no ad.
 */
abstract class FailingAd implements Ad {
    AdListener listener;

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }
}
