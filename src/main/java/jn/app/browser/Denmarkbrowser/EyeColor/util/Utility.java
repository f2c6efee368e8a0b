/*
 * Checks storage read access for an activity and, when it is missing, starts the system request
 * for both read and write storage access.
 */
package jn.app.browser.Denmarkbrowser.EyeColor.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Utility {

    /** True when storage access is granted; otherwise asks for it and answers false. */
    public static boolean checkPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer arrives later through the activity's permission callback with request code
        // 123.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        return false;
    }
}
