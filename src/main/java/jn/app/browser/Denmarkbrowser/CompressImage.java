package jn.app.browser.Denmarkbrowser;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jn.app.browser.Denmarkbrowser.Creation.ImageUtils;

/**
 * The bitmap helpers of ImageUtils (resize, sideBlur) plus the temporary file that carries an
 * edited image from one screen to the next.
 */
public class CompressImage extends ImageUtils {

    /**
     * Draws the view as it is laid out into a bitmap and writes it as a PNG to the app's cache,
     * replacing the previous one. Returns the file, or null when it could not be written.
     */
    public static File tempImage(Context context, View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(context.getCacheDir(), "temp_image.png");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Decodes the file written by tempImage. Returns null when the file cannot be decoded.
     */
    public static Bitmap getCompressedBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * File path of a picked image: a content uri is looked up in the DATA column of the media
     * store, a file uri gives its own path. Anything else gives null.
     */
    public static String getPath(Uri uri, Context context) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            String path = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
                cursor.close();
            }
            return path;
        } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
}
