/*
 * Shared constants and process-wide mutable state: string keys, color resource ids, view
 * visibility values, the app link with its share text, and two static bitmaps.
 */
package jn.app.browser.Denmarkbrowser.Creation;

import android.graphics.Bitmap;
import android.view.View;

import jn.app.browser.Denmarkbrowser.R;

public class Const {
    public final static String imgList = "imgList";
    public final static String imgId = "imgId";
    public final static String gotoActivity = "gotoActivity";
    public final static String imgSharePath = "imgSharePath";
    /**
     * These are resource ids, not color values; they must be resolved through Resources before use
     * as colors.
     */
    public static final int transparentColor = R.color.transparent;
    public static final int selectedColor = R.color.Header_Color;
    public static final int visibleLayout = View.VISIBLE;
    public static final int goneLayout = View.GONE;
    public static String APP_URL = "https://play.google.com/store/apps/details?id=com.ugandaapps.blandphoto";
    /**
     * The text is built once when the class is initialised, so assigning a new APP_URL later does
     * not change it.
     */
    public static final String SHARE_APP = "Hey Friends see this amazing app for photo editing mazic. Download this amazing app and have fun with your pic : \n\n" + APP_URL;
    /**
     * Static bitmaps live as long as the process, and every screen that reads them sees the same
     * instances.
     */
    public static Bitmap squareBitMainLauncher = null;
    public static Bitmap originalBmp = null;
}
