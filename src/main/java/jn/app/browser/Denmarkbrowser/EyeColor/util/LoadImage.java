package jn.app.browser.Denmarkbrowser.EyeColor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

// SKELETON: temporary, replaced by the real class
public class LoadImage {
    public static Bitmap decodeSampledBitmapFromResource(Context context, Uri uri, int width, int height) {
        return null;
    }
}
