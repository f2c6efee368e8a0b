package jn.app.browser.Denmarkbrowser.EyeColor.widget;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A photo together with a copy of it fitted into a width x height area, keeping its proportions.
 */
public class Image {

    private final Bitmap originalBitmap;
    private final Bitmap bitmap;
    private final float scale;

    public Image(Context context, int width, int height, Bitmap bitmap) {
        originalBitmap = bitmap;
        scale = Math.min(1f * width / bitmap.getWidth(), 1f * height / bitmap.getHeight());
        this.bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
                (int) (bitmap.getHeight() * scale), true);
    }

    /** The photo as it was given. */
    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    /** The fitted copy; it is the original itself when that already fits exactly. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Size of the fitted copy over the original's. */
    public float getScale() {
        return scale;
    }
}
