/* Stand-in for the StartApp SDK (ad services are not rebuilt): the splash shows nothing and the banner is an empty view. */
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Activity activity) {
        super(activity);
    }
}
