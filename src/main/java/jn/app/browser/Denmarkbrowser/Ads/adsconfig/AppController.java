package jn.app.browser.Denmarkbrowser.Ads.adsconfig;

import android.app.Application;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;

import jn.app.browser.Denmarkbrowser.AppConstant;
import jn.app.browser.Denmarkbrowser.BuildConfig;

/**
 * The application: holds the app-wide instance and loads the interstitial ads.
 */
public class AppController extends Application {

    /** Prefix of the album folders the editors save into. */
    public static String folderName = "Denmarkbrowser";
    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppController getInstance() {
        return instance;
    }

    // SKELETON album members: replaced by the album-picker work
    public java.util.List<Object> getImageByAlbum(String folderId) {
        return new java.util.ArrayList<>();
    }

    public String getSelectedFolderId() {
        return null;
    }

    public void addSelectedImage(jn.app.browser.Denmarkbrowser.Creation.ImageModel imageModel) {
    }

    public void clearAllSelection() {
    }

    public static void loadFB() {
        AdsConfig.mFBInterstitialAd = new InterstitialAd(instance, BuildConfig.fB_INTERSTITIAL_KEY);
        AdsConfig.mFBInterstitialAd.loadAd();
    }

    public static void loadAM() {
        AdsConfig.mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(instance);
        AdsConfig.mInterstitialAd.setAdUnitId(AppConstant.INTERTITIAL);
        AdsConfig.mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice(AppConstant.TEST_ID).build());
    }
}
