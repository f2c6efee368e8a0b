/*
 * Holds one app-wide flag, isShownUpdateDialog, which starts false.
 */
package jn.app.browser.Denmarkbrowser.Ads.rest.model;

public class VersionData {

    public static boolean isShownUpdateDialog = false;
}
