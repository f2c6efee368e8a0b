package jn.app.browser.Denmarkbrowser.Ads.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class RequestUtils {

    /**
     * Opens link. A bare package name opens its store page, and the web store page when no store
     * app is installed.
     */
    public static void selectRateUs(Context context, String link) {
        if (link.contains("://")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + link)));
        }
    }
}
