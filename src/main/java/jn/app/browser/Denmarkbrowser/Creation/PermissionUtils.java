/*
 * Runtime permission helpers for the camera and storage. When the permissions are already held, or
 * the device is below Android M, a request method runs the PermissionSuccess callback at once.
 * Otherwise it asks the system, showing a Snackbar first when a rationale is due. The answer then
 * goes to the activity's onRequestPermissionsResult under one of the request codes.
 */
package jn.app.browser.Denmarkbrowser.Creation;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

public class PermissionUtils {


    /**
     * These codes let the activity tell results apart; the success callback is not run after a
     * grant made through the dialog.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_STORAGE = 1;
    private static final int REQUEST_PERMISSIONS = 2;


    /**
     * Both branches apply the same check: false for an empty array or for the first permission not
     * granted, and true otherwise.
     */
    private static boolean verifyPermissions(final Activity context, String[] permissions) {
        // At least one result must be checked.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (permissions.length == 0) {
                return false;
            }
            // Verify that each required permission has been granted, otherwise return false.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } else {
            if (permissions.length == 0) {
                return false;
            }
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }


    public static void requestCameraPermission(final Activity activity, final View view, String requestString, final PermissionSuccess permissionSuccess) {
        // Below M, permissions are granted at install, so the else branch reports success
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (verifyPermissions(activity, new String[]{Manifest.permission.CAMERA})) {
                permissionSuccess.successPer();
                return;
            }
            // This is true after an earlier denial without "don't ask again"; the request then
            // waits until the user taps OK on the indefinite Snackbar.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                Snackbar.make(view, requestString, Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, v ->
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA)).show();
            } else {

                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        } else {
            permissionSuccess.successPer();
        }
    }


    public static void requestExternalStoragePermission(final Activity activity, final View view, String requestString, final PermissionSuccess permissionSuccess) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (verifyPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                permissionSuccess.successPer();
                return;
            }
            // A rationale for either storage permission shows the Snackbar, and OK asks for both
            // permissions.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                Snackbar.make(view, requestString, Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, v -> ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE)).show();

            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            }
        } else {
            permissionSuccess.successPer();
        }


    }

    /**
     * The request is skipped only when both storage permissions are held, yet it also asks for the
     * camera. Below Android M nothing happens and the callback is not run.
     */
    public static void requestAllPermission(final Activity activity, final PermissionSuccess permissionSuccess){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (verifyPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                permissionSuccess.successPer();
                return;
            }
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
        }
    }


    public interface PermissionSuccess {
        void successPer();
    }
}
