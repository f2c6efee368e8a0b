package jn.app.browser.Denmarkbrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.File;

import jn.app.browser.Denmarkbrowser.Creation.ImageUtils;

// SKELETON: temporary, replaced by the real class
public class CompressImage extends ImageUtils {
    public static File tempImage(Context context, View view) {
        return null;
    }

    public static Bitmap getCompressedBitmap(String path) {
        return null;
    }

    public static String getPath(Uri uri, Context context) {
        return null;
    }
}
