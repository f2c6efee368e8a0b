/*
 * Static helpers that find storage locations and save text. Album folders go in the shared
 * Pictures directory when external storage is mounted, and otherwise under the app's private files
 * directory; either folder is created on demand. Fixed data files sit directly in the private
 * files directory. saveFileToSdCard writes a string as UTF-8 to a given file, and formatSize turns
 * a byte count into KB or MB text.
 */
package jn.app.browser.Denmarkbrowser.Ads.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import jn.app.browser.Denmarkbrowser.Ads.adsconfig.AppController;

import okhttp3.internal.Util;

public class FileUtil {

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

    /**
     * Returns the absolute path when the folder already exists or mkdirs succeeds, otherwise an
     * empty string; callers wrap either result in a File, so a failed create gives a File with an
     * empty path, not null.
     */
    private static String checkFolderExists(File path) {
        return (path.exists() || path.mkdirs()) ? path.getAbsolutePath() : "";
    }

    /**
     * Only the mounted state picks the branch; a Pictures folder that could not be created still
     * takes the first branch.
     */
    public static File getAlbumDir(Context context, String folderName) {
        if (isSDAvailable()) {
            return new File(getPicturesDir(folderName));
        } else {
            return new File(getFilesDir(context, folderName));
        }
    }

    public static File getFontsFileDir(Context context) {
        return new File(getFilesDir(context, "typefaces"));
    }

    private static String getFilesDir(Context context) {
        return context.getFilesDir().getPath();
    }

    public static File getHomeAdFile(Context context) {
        return new File(getFilesDir(context), "HomeAdData");
    }

    public static File getTypefaceFile(Context context) {
        return new File(getFilesDir(context), "TypefaceData");
    }


    public static File getStoreAdFile(Context context) {
        return new File(getFilesDir(context), "StoreAdData");
    }

    /**
     * Replaces any existing content of outputFile. Open and write failures are only printed and
     * not rethrown, so the caller gets no sign that the save failed.
     */
    public static void saveFileToSdCard(File outputFile, String jsonResponse) {
        try {
            FileOutputStream out = new FileOutputStream(outputFile);
            out.write(jsonResponse.getBytes(Util.UTF_8));
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static Uri selectedImageUri;

    /**
     * Prefixes the shared AppController.folderName and an underscore, e.g. "Blend" becomes
     * AppController.folderName + "_Blend".
     */
    public static String getAlbumFolderName(String folderName) {
        folderName = AppController.folderName + "_" + folderName;
        return folderName;
    }

    /**
     * Integer division first drops the sub-kilobyte remainder: 3,500,000 becomes 3417 KB,
     * 3417/1024 ≈ 3.34, so the result is "3.34 MB"; 500,000 becomes 488, and 0.48 is not above 1,
     * so the result is "488.00 KB".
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
