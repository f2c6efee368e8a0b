/*
 * Works out where edited images are saved and names new image files. getOutputMediaFile picks the
 * album that matches the current MainActivity fragment type and adds a timestamped .jpg name.
 * getAlbumDir puts that album in the shared Pictures directory when external storage is mounted,
 * or in private app storage otherwise, and creates it on demand. formatSize turns a byte count
 * into KB or MB text.
 */
package jn.app.browser.Denmarkbrowser.Creation;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jn.app.browser.Denmarkbrowser.Ads.adsconfig.AppController;
import jn.app.browser.Denmarkbrowser.MainActivity;
import jn.app.browser.Denmarkbrowser.R;

public class FileUtil {
    public static Uri selectedImageUri;

    private static boolean isSDAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private static String getPicturesDir(String folderName) {
        return checkFolderExists(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), folderName));
    }

    private static String getFilesDir(Context context, String folderName) {
        return checkFolderExists(new File(context.getFilesDir().getPath(), folderName));
    }

    private static String checkFolderExists(File path) {
        // An empty string on failure becomes a File with an empty path in getAlbumDir, not null.
        return (path.exists() || path.mkdirs()) ? path.getAbsolutePath() : "";
    }

    public static File getAlbumDir(Context context, String folderName) {
        if (isSDAvailable()) {
            return new File(getPicturesDir(folderName));
        } else {
            return new File(getFilesDir(context, folderName));
        }
    }

    /**
     * Every album name begins with AppController.folderName, so different string resources map to
     * sibling folders that share one prefix.
     */
    public static String getAlbumFolderName(String folderName) {
        folderName = AppController.folderName + "_" + folderName;
        return folderName;
    }

    public static File getOutputMediaFile(Context context) {

        File mediaStorageDir;
        // Any fragment type other than Blend_Photo is saved to the Eye_Color album.
        if (MainActivity.fragmentType == MainActivity.FragmentType.Blend_Photo) {
            mediaStorageDir = FileUtil.getAlbumDir(context.getApplicationContext(), FileUtil.getAlbumFolderName(context.getString(R.string.Blend_Photo)));
        } else {
            mediaStorageDir = FileUtil.getAlbumDir(context.getApplicationContext(), FileUtil.getAlbumFolderName(context.getString(R.string.Eye_Color)));
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        // Names resolve only to the second, so two saves within the same second get the same path.
        String mImageName = mediaStorageDir.getAbsolutePath() + File.separator + timeStamp + ".jpg";

        if (!TextUtils.isEmpty(mImageName))
            return new File(mImageName);
        return null;
    }

    /**
     * Same rounding as the ads formatSize: 2,097,152 bytes is 2048 KB, and 2.00 is above 1, so the
     * result is "2.00 MB"; 1,048,576 bytes gives exactly 1.00, which is not above 1, so the result
     * is "1024.00 KB".
     */
    public static String formatSize(int size) {

        String suffix;

        size /= 1024;

        DecimalFormat formatter = new DecimalFormat("0.00");
        double mbSize = size;
        mbSize /= 1024;
        if (mbSize > 1) {
            suffix = " MB";
            return formatter.format(mbSize) + suffix;
        } else {
            suffix = " KB";
            return formatter.format(size) + suffix;
        }
    }
}
