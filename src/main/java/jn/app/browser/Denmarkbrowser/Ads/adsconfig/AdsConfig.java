/*
 * Keeps app-wide ad state in static fields and builds the screens' ad views. AppController.loadFB
 * and loadAM fill the two interstitial fields. The two show methods then hand each one a listener
 * and display it. The banner builders return a new view that has already started loading, and the
 * caller attaches it. The listener reports whether the banner filled. Both AdMob banner sizes go
 * through admobView, so they share one unit id and the test device.
 */
package jn.app.browser.Denmarkbrowser.Ads.adsconfig;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import jn.app.browser.Denmarkbrowser.AppConstant;
import jn.app.browser.Denmarkbrowser.BuildConfig;

/**
 * Ad state shared by the screens, and the builders of their banners and interstitials.
 */
public class AdsConfig {

    public static boolean isfirsttime = true;
    public static boolean isUpdateAvailable = false;
    public static String versioncode = "";
    public static int blinkAdsCountnew = 0;
    /**
     * Set only by AppController.loadFB, so setFBInterstitial needs loadFB to have run first.
     */
    public static InterstitialAd mFBInterstitialAd;
    /**
     * Set only by AppController.loadAM. setAdmobInterstitial shows it only once isLoaded is true.
     */
    public static com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * The SDK is started with the application id from BuildConfig before showSplash is called, so
     * the splash request goes out under that id.
     */
    public static void setStartAppSplashScreen(Activity activity, Bundle bundle) {
        StartAppSDK.init(activity, BuildConfig.startApp_APPLICATION_ID, false);
        StartAppAd.showSplash(activity, bundle);
    }

    /**
     * Shows the loaded AdMob interstitial; without one the listener hears onAdFailedToLoad, so the
     * caller moves on at once.
     */
    public static void setAdmobInterstitial(AdListener adListener) {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.setAdListener(adListener);
            mInterstitialAd.show();
        } else {
            // The no-fill code makes a missing ad reach the same listener callback as an ordinary
            // failed load.
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    /**
     * The FB interstitial is shown without an isLoaded check, unlike the AdMob path.
     */
    public static void setFBInterstitial(InterstitialAdListener interstitialAdListener) {
        mFBInterstitialAd.setAdListener(interstitialAdListener);
        mFBInterstitialAd.show();
    }

    /**
     * Standard banner size. The medium-rectangle variant below differs only in the AdSize it
     * passes.
     */
    public static View setAdmobBanner(Context context, AdListener adListener) {
        return admobView(context, AdSize.BANNER, adListener);
    }

    public static View setAdmobBanner_Medium_Rectangle(Activity activity, AdListener adListener) {
        return admobView(activity, AdSize.MEDIUM_RECTANGLE, adListener);
    }

    /**
     * Each call makes a fresh AdView and starts its request at once, so the view may be on screen
     * before any ad arrives.
     */
    private static View admobView(Context context, AdSize adSize, AdListener adListener) {
        AdView adView = new AdView(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(AppConstant.BANNER);
        adView.setAdListener(adListener);
        // The request always carries AppConstant.TEST_ID as a test device.
        adView.loadAd(new AdRequest.Builder().addTestDevice(AppConstant.TEST_ID).build());
        return adView;
    }

    public static View setFbBanner(Context context, com.facebook.ads.AdListener adListener) {
        // BANNER_HEIGHT_50 gives a fixed 50dp strip, and the key comes from BuildConfig.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, BuildConfig.fB_BANNER_KEY,
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(adListener);
        adView.loadAd();
        return adView;
    }

    /** Loads the native ad; the outcome reaches the listener, and the container is left as it is. */
    public static void setFbNative(Activity activity, RelativeLayout container, NativeAdListener nativeAdListener) {
        NativeAd nativeAd = new NativeAd(activity, BuildConfig.fB_NATIVE_KEY);
        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();
    }

    public static void setFbNativeBanner(Context context, RelativeLayout container, NativeAdListener nativeAdListener) {
        NativeBannerAd nativeBannerAd = new NativeBannerAd(context, BuildConfig.fB_NATIVE_BANNER_KEY);
        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }

    /**
     * Only the view is created here. No listener is set and no load is started in this method.
     */
    public static View setStartAppBanner(Activity activity) {
        return new Banner(activity);
    }
}
