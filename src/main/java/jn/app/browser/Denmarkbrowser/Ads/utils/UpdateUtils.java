/*
 * Static holders for the HomeAdsData and a list of AppAd entries, shared across the app.
 */
package jn.app.browser.Denmarkbrowser.Ads.utils;

import java.util.List;

import jn.app.browser.Denmarkbrowser.Ads.rest.model.HomeAdsData;

public class UpdateUtils {

    public static HomeAdsData homeAdsData;
    public static List<HomeAdsData.AppAd> fullAdData;
}
