package jn.app.browser.Denmarkbrowser.EyeColor.widget;

import android.content.Context;
import android.graphics.Bitmap;

// SKELETON: temporary, replaced by the real class
public class Image {
    public Image(Context context, int width, int height, Bitmap bitmap) {
    }

    public Bitmap getOriginalBitmap() {
        return null;
    }
}
