package jn.app.browser.Denmarkbrowser.Ads.rest.model;

import java.util.List;

/**
 * The home data the server sends (and the cache file keeps), read by Gson.
 */
public class HomeAdsData {

    private List<Policy> policyList;
    private List<AppAd> advDetailCircleAds;
    private List<AppAd> fullAdsSubList;

    public List<Policy> getPolicyList() {
        return policyList;
    }

    public List<AppAd> getAdvDetailCircleAds() {
        return advDetailCircleAds;
    }

    public List<AppAd> getFullAdsSubList() {
        return fullAdsSubList;
    }

    public static class Policy {
        private String policy;

        public String getPolicy() {
            return policy;
        }
    }

    /** An app promoted by its name, icon path and store link. */
    public static class AppAd {
        private String appName;
        private String appIcon;
        private String appLink;

        public String getAppName() {
            return appName;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public String getAppLink() {
            return appLink;
        }
    }
}
