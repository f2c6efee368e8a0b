/* Stand-in for the StartApp SDK (ad services are not rebuilt): the splash shows nothing and the banner is an empty view. */
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.os.Bundle;

public class StartAppAd {
    public static void showSplash(Activity activity, Bundle savedInstanceState) {
    }
}
