/*
 * Shows an exit prompt with Yes and No buttons that also lists the promoted apps from
 * UpdateUtils.fullAdData, read when show is called. A tapped item is passed as its app link to
 * RequestUtils.selectRateUs. Yes closes the app's activities and then ends the process.
 */
package jn.app.browser.Denmarkbrowser.exitdailog;

import android.app.Activity;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import jn.app.browser.Denmarkbrowser.Ads.rest.model.HomeAdsData;
import jn.app.browser.Denmarkbrowser.Ads.utils.RequestUtils;
import jn.app.browser.Denmarkbrowser.Ads.utils.UpdateUtils;

/**
 * Asks before leaving, listing the promoted apps of UpdateUtils.fullAdData; a tap on one opens it.
 */
public class ExitAppDialog {

    private final Activity activity;

    public ExitAppDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        final List<HomeAdsData.AppAd> apps = UpdateUtils.fullAdData;
        // Built in the list's order, so the clicked index `which` also indexes apps.
        String[] names = new String[apps.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = apps.get(i).getAppName();
        }
        new AlertDialog.Builder(activity)
                .setTitle("Do you want to exit?")
                .setItems(names, (dialog, which) -> RequestUtils.selectRateUs(activity, apps.get(which).getAppLink()))
                .setPositiveButton("Yes", (dialog, which) -> {
                    // finishAffinity exists from API 16. System.exit then ends the process on
                    // every version.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        activity.finishAffinity();
                    }
                    System.exit(0);
                })
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
