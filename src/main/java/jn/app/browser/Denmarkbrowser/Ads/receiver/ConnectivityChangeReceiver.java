/*
 * Reports whether the device has a connected active network. onReceive does nothing, so answers
 * come only from isConnected.
 */
package jn.app.browser.Denmarkbrowser.Ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import jn.app.browser.Denmarkbrowser.Ads.adsconfig.AppController;

/**
 * Registered for connectivity changes; isConnected reads the system's active network each time.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * Reads through AppController's instance, so the application's onCreate must have run. Having
     * no active network gives false.
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
