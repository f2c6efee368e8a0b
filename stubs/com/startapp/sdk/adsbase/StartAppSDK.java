/* Stand-in for the StartApp SDK (ad services are not rebuilt): the splash shows nothing and the banner is an empty view. */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
