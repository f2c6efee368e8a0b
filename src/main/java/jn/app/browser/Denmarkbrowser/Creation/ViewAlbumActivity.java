/*
 * Shows saved albums in two tabs, one FragmentViewAlbum per album name, each built with the
 * fromFrames flag from the launching intent. The screen also has a banner ad and a pulsing round
 * promo icon. onCreate reads the intent, stores the instance in the static localActivity, starts
 * the banner fallback chain, builds the tabs and starts two animations that restart each other.
 * onResume picks the next promo from UpdateUtils.homeAdsData and loads its icon with Glide.
 * Tapping the icon opens that promo's link through RequestUtils and advances the index shared in
 * AdsConfig. onStop clears the banner views.
 */
package jn.app.browser.Denmarkbrowser.Creation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import jn.app.browser.Denmarkbrowser.Ads.adsconfig.AdsConfig;
import jn.app.browser.Denmarkbrowser.Ads.receiver.ConnectivityChangeReceiver;
import jn.app.browser.Denmarkbrowser.Ads.utils.RequestUtils;
import jn.app.browser.Denmarkbrowser.Ads.utils.UpdateUtils;
import jn.app.browser.Denmarkbrowser.R;

@SuppressLint("StaticFieldLeak")
public class ViewAlbumActivity extends BaseActivity implements View.OnClickListener {


    /**
     * onBackPressed reads this flag and finishes the activity only while it is false. This class
     * never changes it from false.
     */
    public static boolean isMultiSelect = false;
    /**
     * SavePagerAdapter.addFragment fills this, keyed by pager position; this class only writes to
     * it.
     */
    private final SparseArray<FragmentViewAlbum> fragmentViewAlbumSparseArray = new SparseArray<>();
    /**
     * Static handle to the running instance, set in onCreate. It is passed as the Context to the
     * ad factories and to RequestUtils.
     */
    public static ViewAlbumActivity localActivity;
    private RelativeLayout adView;
    private TabLayout tabModules;
    private ViewPager viewPagerModules;
    private RelativeLayout llAdView;
    private ImageView imgAd;
    private boolean fromFrames;

    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.activity_viewfile);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A missing extras bundle or a missing key leaves fromFrames false. It has to be read
        // before setUpTabView, because each fragment receives it in its constructor.
        try {
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                fromFrames = extras.getBoolean("fromFrames", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        localActivity = ViewAlbumActivity.this;

        adView = (RelativeLayout) findViewById(R.id.adView);
        // Online, the banner chain starts with AdMob; offline, the banner area is collapsed at
        // once.
        if (ConnectivityChangeReceiver.isConnected()) {
            loadBannerAd(true, false, false);
        } else {
            adView.setVisibility(View.GONE);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Albums");
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
        }

        tabModules = (TabLayout) findViewById(R.id.tab_modules);
        viewPagerModules = (ViewPager) findViewById(R.id.view_pager_modules);

        setUpTabView();

        final Animation zoomOutImgAnimation =
                AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);

        final Animation zoomInImgAnimation =
                AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);

        llAdView = (RelativeLayout) findViewById(R.id.llAdView);
        imgAd = (ImageView) findViewById(R.id.imgAd);
        imgAd.setOnClickListener(this);

        // The two listeners below restart each other: the end of zoom-in starts zoom-out and the
        // end of zoom-out starts zoom-in, so the icon pulses without stopping. The listener is
        // attached just after the first start, which is enough because only onAnimationEnd does
        // any work.
        llAdView.startAnimation(zoomInImgAnimation);
        zoomInImgAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                llAdView.startAnimation(zoomOutImgAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        zoomOutImgAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                llAdView.startAnimation(zoomInImgAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any exception while checking or loading the promo is swallowed, and llAdView stays as it
        // was.
        try {
            if (ConnectivityChangeReceiver.isConnected()) {
                // The promo icon is shown only when the device is online and at least one circle
                // ad is loaded; otherwise it is hidden.
                if (UpdateUtils.homeAdsData != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() > 0) {
                    showBlinkingAds();
                } else {
                    llAdView.setVisibility(View.GONE);
                }
            } else {
                llAdView.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Advances the shared AdsConfig.blinkAdsCountnew before loading, so each resume shows the next
     * promo in turn and wraps to 0 at the end. For example, with 3 ads and index 2, the index
     * becomes 3, which is >= 3, so index 0 is shown.
     */
    private void showBlinkingAds() {

        AdsConfig.blinkAdsCountnew += 1;

        if (AdsConfig.blinkAdsCountnew >= UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {

            AdsConfig.blinkAdsCountnew = 0;

        }

        llAdView.setVisibility(View.VISIBLE);

        // The index has already been wrapped, and onResume calls this method only when size() > 0,
        // so the get stays in range.
        String adsImg = "http://media.example/" + UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(AdsConfig.blinkAdsCountnew).getAppIcon();


        Glide.with(this).load(adsImg).into(imgAd);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.imgAd:

                try {

                    // Opens the link of the promo on screen, then advances the index the same way
                    // showBlinkingAds does. For example, after a tap at index 1 of 3 the index is
                    // 2; the next showBlinkingAds moves it to 3, wraps it, and shows index 0.
                    RequestUtils.selectRateUs(localActivity, UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(AdsConfig.blinkAdsCountnew).getAppLink());
                    AdsConfig.blinkAdsCountnew += 1;

                    if (AdsConfig.blinkAdsCountnew >= UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
                        AdsConfig.blinkAdsCountnew = 0;
                    }

                } catch (Exception e) {
                    // An exception from the lookup or from selectRateUs is printed, and the index
                    // is left unchanged.
                    e.printStackTrace();
                }


                break;
        }

    }

    /**
     * Each tab's fragment is built with the same string resource that becomes its title. The
     * adapter records them in order, so tab 0 is Blend_Photo and tab 1 is Eye_Color.
     */
    private void setUpTabView() {
        SavePagerAdapter saveImagePagerAdapter = new SavePagerAdapter(getSupportFragmentManager());

        saveImagePagerAdapter.addFragment(new FragmentViewAlbum(getResources().getString(R.string.Blend_Photo), fromFrames), getResources().getString(R.string.Blend_Photo));
        saveImagePagerAdapter.addFragment(new FragmentViewAlbum(getResources().getString(R.string.Eye_Color), fromFrames), getResources().getString(R.string.Eye_Color));


        viewPagerModules.setAdapter(saveImagePagerAdapter);
        // A limit of 17 is far more than the two pages added, so both pages stay in memory when
        // the user switches tabs.
        viewPagerModules.setOffscreenPageLimit(17);
        viewPagerModules.setCurrentItem(0);
        // Creates one tab per adapter page, each titled by getPageTitle.
        tabModules.setupWithViewPager(viewPagerModules);

    }

    /**
     * Keeps fragments and titles in two parallel lists, where index i in one matches index i in
     * the other. addFragment appends to both together, keeping them the same length.
     */
    class SavePagerAdapter extends FragmentPagerAdapter {

        private final List<FragmentViewAlbum> fragmentArrayList = new ArrayList<>();
        private final List<String> fragmentTitleList = new ArrayList<>();

        SavePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        void addFragment(FragmentViewAlbum fragment, String title) {
            fragmentArrayList.add(fragment);
            fragmentTitleList.add(title);
            // size() - 1 is the index the fragment was just appended at, so the sparse array keys
            // match pager positions: the first call stores key 0 and the second stores key 1.
            fragmentViewAlbumSparseArray.put(fragmentArrayList.size() - 1, fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentArrayList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentArrayList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitleList.get(position);
        }
    }

    /**
     * Fallback chain across ad networks, selected by the flags. AdMob comes first; its load
     * failure retries with the Facebook banner, whose error tries the Facebook native banner,
     * whose error calls again with all flags false and reaches setStartAppBanner. Any exception
     * while building a banner hides adView.
     */
    private void loadBannerAd(boolean isAdmob, boolean isFb, boolean isFbNative) {
        try {
            if (isAdmob) {
                adView.addView(AdsConfig.setAdmobBanner(localActivity, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int adErrorCode) {
                        loadBannerAd(false, true, false);
                    }
                }));
            } else if (isFb) {
                adView.addView(AdsConfig.setFbBanner(localActivity, new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        loadBannerAd(false, false, true);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                }));
            } else if (isFbNative) {
                // Unlike the other branches, adView is passed in here, and no returned view is
                // added in this method.
                AdsConfig.setFbNativeBanner(localActivity, adView, new NativeAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        loadBannerAd(false, false, false);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }
                });
            } else {
                adView.addView(AdsConfig.setStartAppBanner(localActivity));
            }
        } catch (Exception e) {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        // Drops the banner views when the activity leaves the screen. loadBannerAd runs only from
        // onCreate, so a banner returns only when the activity is created again.
        super.onStop();
        try {
            adView.removeAllViews();
        } catch (Exception ignored) {

        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("RestrictedApi")
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * While isMultiSelect is true, back is consumed and the activity stays open. The superclass is
     * never called, so finish is the only way this method closes the screen.
     */
    public void onBackPressed() {
        if (!isMultiSelect) {
            finish();
        }
    }
}
