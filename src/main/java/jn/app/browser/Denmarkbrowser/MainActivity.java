/*
 * Home screen that sends the user to the eye-colour editor, the photo-blend picker, saved
 * creations, the store listing or the privacy page, and fills the spare space with ads. onCreate
 * asks for storage access, wires the buttons and starts a banner chain that moves to the next ad
 * network each time one fails. onStart fetches the home ad data into the shared
 * UpdateUtils.homeAdsData and saves the raw JSON to a file. When offline or when the fetch fails,
 * it reloads that file instead. onResume then shows one rotating circle ad picked by
 * AdsConfig.blinkAdsCountnew, and may show the update dialog.
 */
package jn.app.browser.Denmarkbrowser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import jn.app.browser.Denmarkbrowser.Ads.adsconfig.AdsConfig;
import jn.app.browser.Denmarkbrowser.Ads.adsconfig.AppController;
import jn.app.browser.Denmarkbrowser.Ads.receiver.ConnectivityChangeReceiver;
import jn.app.browser.Denmarkbrowser.Ads.rest.ApiClient;
import jn.app.browser.Denmarkbrowser.Ads.rest.ApiInterface;
import jn.app.browser.Denmarkbrowser.Ads.rest.model.HomeAdsData;
import jn.app.browser.Denmarkbrowser.Ads.rest.model.VersionData;
import jn.app.browser.Denmarkbrowser.Ads.utils.FileUtil;
import jn.app.browser.Denmarkbrowser.Ads.utils.RequestUtils;
import jn.app.browser.Denmarkbrowser.Ads.utils.UpdateUtils;
import jn.app.browser.Denmarkbrowser.Creation.Const;
import jn.app.browser.Denmarkbrowser.Creation.ViewAlbumActivity;
import jn.app.browser.Denmarkbrowser.EyeColor.Activity.FirstActivity;
import jn.app.browser.Denmarkbrowser.EyeColor.util.Utility;
import jn.app.browser.Denmarkbrowser.exitdailog.ExitAppDialog;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to the feature the user chose just before this screen hands off; being public static, it
     * stays readable after this activity is gone.
     */
    public static FragmentType fragmentType;
    /**
     * Holds 101 once the eye-colour button is tapped with permission granted.
     */
    protected int id;
    /**
     * Same object as this; the listeners use it as the Context for ads, Glide and string lookups.
     */
    MainActivity localActivity;
    /**
     * When true, back relaunches this screen with CLEAR_TOP instead of the exit dialog or
     * quitting.
     */
    boolean isClicked = false;
    /**
     * Kept in a field so the update dialog's own button handlers can dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * llAdView holds the pulsing circle ad; adView is the container that receives whichever banner
     * the chain loads.
     */
    private RelativeLayout llAdView, adView;
    private ImageView imgAd;
    /**
     * Anchor view for the privacy and no-internet snackbars.
     */
    RelativeLayout relSnackBar;

    /**
     * Which of the two editing features was picked from this screen.
     */
    public static enum FragmentType {
        Blend_Photo,
        Eye_Color;
    }

    public static Bitmap mImage;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The splash ad runs once per process, because the static flag is cleared before the call
        // and later creations of this screen skip it.
        if (AdsConfig.isfirsttime) {
            AdsConfig.isfirsttime = false;
            AdsConfig.setStartAppSplashScreen(this, bundle);
        }

        setContentView(R.layout.activity_main);

        localActivity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Both networks start loading before any button can be tapped, so the feature buttons'
        // interstitial calls can find an ad.
        AppController.loadFB();
        AppController.loadAM();

        // On API 23 and up, when read access is missing, read and write are requested under code
        // 2; a denial is handled in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        }

        adView = findViewById(R.id.adView);
        // Write, wallpaper and read are requested under code 124 when write is missing; the switch
        // in onRequestPermissionsResult has no case for 124, so that answer is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (PackageManager.PERMISSION_GRANTED != checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            ActivityCompat.requestPermissions(this, new String[]{
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.SET_WALLPAPER, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    124);
        }

        // Each animation starts the other from its end listener, so the circle ad zooms in and out
        // in an endless loop.
        final Animation zoomOutImagAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
        final Animation zoomInImagAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);

        llAdView = findViewById(R.id.llAdView);
        imgAd = findViewById(R.id.imgAd);
        relSnackBar = findViewById(R.id.relSnackBar);

        imgAd.setOnClickListener(this);
        llAdView.startAnimation(zoomInImagAnimation);

        zoomInImagAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llAdView.startAnimation(zoomOutImagAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        zoomOutImagAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llAdView.startAnimation(zoomInImagAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Runs only when Utility.checkPermission passes. When online, FirstActivity is opened from
        // the interstitial callback, whether the ad closes or fails to load. When offline, it
        // opens at once, and in each path this screen finishes.
        this.findViewById(R.id.btn_eyecolor)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (Utility.checkPermission(MainActivity.this)) {

                            fragmentType = MainActivity.FragmentType.Eye_Color;
                            id = 101;

                            if (ConnectivityChangeReceiver.isConnected()) {
                                AdsConfig.setAdmobInterstitial(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        startActivity(new Intent(MainActivity.this, FirstActivity.class));
                                        finish();
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        startActivity(new Intent(MainActivity.this, FirstActivity.class));
                                        finish();
                                    }
                                });
                            } else {
                                startActivity(new Intent(MainActivity.this, FirstActivity.class));
                                finish();
                            }
                        }
                    }
                });

        // Needs read access. It uses the same interstitial gate as eye colour but does not finish,
        // so back returns here, and it slides the new screen in from the left.
        this.findViewById(R.id.btnBlend).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isAllowed()) {
                    if (ConnectivityChangeReceiver.isConnected()) {
                        AdsConfig.setAdmobInterstitial(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                fragmentType = MainActivity.FragmentType.Blend_Photo;

                                Intent intent = new Intent(getApplicationContext(), ImageSelectionActivity.class);
                                // Both extras carry the string "1" under the Const keys for the
                                // picker to read.
                                intent.putExtra(Const.imgId, "1");
                                intent.putExtra(Const.gotoActivity, "1");
                                startActivity(intent);
                                overridePendingTransition(R.anim.anim_slide_in_left,
                                        R.anim.anim_slide_out_left);
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                fragmentType = MainActivity.FragmentType.Blend_Photo;

                                Intent intent = new Intent(getApplicationContext(), ImageSelectionActivity.class);
                                intent.putExtra(Const.imgId, "1");
                                intent.putExtra(Const.gotoActivity, "1");
                                startActivity(intent);
                                overridePendingTransition(R.anim.anim_slide_in_left,
                                        R.anim.anim_slide_out_left);
                            }
                        });
                    } else {
                        fragmentType = MainActivity.FragmentType.Blend_Photo;

                        Intent intent = new Intent(getApplicationContext(), ImageSelectionActivity.class);
                        intent.putExtra(Const.imgId, "1");
                        intent.putExtra(Const.gotoActivity, "1");
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    }
                }
            }
        });
        findViewById(R.id.creation).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the album of saved work with no ad in front of it.
                MainActivity.this.startActivity(new Intent(MainActivity.this, ViewAlbumActivity.class));
            }
        });
        findViewById(R.id.quote).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The market URI opens a store app for this package. If nothing handles it,
                // ActivityNotFoundException falls back to the web page for the same package id.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        findViewById(R.id.btnprivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectivityChangeReceiver.isConnected()) {
                    // Each check guards the next, so get(0).getPolicy() is reached only with
                    // non-null data, a non-empty list and a non-empty first policy URL; otherwise
                    // a snackbar explains why nothing opens.
                    if (UpdateUtils.homeAdsData != null &&
                            UpdateUtils.homeAdsData.getPolicyList() != null &&
                            UpdateUtils.homeAdsData.getPolicyList().size() != 0 &&
                            !TextUtils.isEmpty(UpdateUtils.homeAdsData.getPolicyList().get(0).getPolicy())) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UpdateUtils.homeAdsData.getPolicyList().get(0).getPolicy())));
                    } else {
                        Snackbar.make(relSnackBar, MainActivity.this.localActivity.getString(R.string.no_privacy), Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(relSnackBar, MainActivity.this.localActivity.getString(R.string.no_internet_message), Snackbar.LENGTH_LONG).show();
                }
            }
        });
        // The banner chain starts with the FB native ad; offline, the container is hidden. Any
        // exception is swallowed so an ad failure cannot abort onCreate.
        try {
            if (ConnectivityChangeReceiver.isConnected()) {
                loadBannerAd(true, false, false);
            } else {
                adView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The circle ad is shown only when online and at least one circle ad exists. If the
            // list itself is null, the exception is caught before GONE is set, so the view keeps
            // its last state.
            if (ConnectivityChangeReceiver.isConnected() && UpdateUtils.homeAdsData != null && (UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() > 0)) {
                showBlinkingAds();
            } else {
                llAdView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        // Shown at most once per process, because showUpdateDialog sets
        // VersionData.isShownUpdateDialog after showing.
        if (AdsConfig.isUpdateAvailable && !VersionData.isShownUpdateDialog) {
            showUpdateDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A cancelled request has no results. Case 2 retries read access alone under code 5, and
        // case 5 asks again each time it comes back denied, until the user chooses never to be
        // asked again.
        switch (requestCode) {
            case 2:
                // Index 0 is read access in both request codes because it is listed first each
                // time; the write result at index 1 is never checked.
                if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}
                                , 5);
                    }
                }
                break;
            case 5:
                if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                    }
                }
        }

    }

    /**
     * ContextCompat makes this work below API 23, where permissions granted at install time report
     * as granted.
     */
    private boolean isAllowed() {
        return (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onBackPressed() {
        // There are three outcomes. isClicked relaunches this screen. When online with full ad
        // data set by arrangeHomeAdsData, the exit dialog is shown. Otherwise every activity in
        // the task is finished and the process is ended.
        if (isClicked) {
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if (ConnectivityChangeReceiver.isConnected() && UpdateUtils.fullAdData != null) {
            new ExitAppDialog(this).show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // finishAffinity exists only from API 16, but System.exit below runs on every
                // version.
                finishAffinity();
            }
            System.exit(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the ad data is refreshed each time this screen returns to the
        // foreground.
        if (ConnectivityChangeReceiver.isConnected()) {
            ApiClient.getClient().create(ApiInterface.class).getHomeAdsData(getPackageName()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        // An error response gives a null body, and then nothing happens: neither
                        // new data nor the saved file is loaded.
                        if (response.body() != null) {
                            String responseData = response.body().string();
                            // Shared data is replaced before saving, so the file only receives
                            // content that Gson parsed to a non-null object.
                            UpdateUtils.homeAdsData = new Gson().fromJson(responseData, HomeAdsData.class);
                            if (UpdateUtils.homeAdsData != null) {
                                arrangeHomeAdsData();
                                // This saved copy is what checkAdsInLocal reads when offline or
                                // after a failed fetch.
                                FileUtil.saveFileToSdCard(FileUtil.getHomeAdFile(MainActivity.this), responseData);
                            } else {
                                checkAdsInLocal();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any read or parse error on a response that did arrive falls back to the
                        // saved file.
                        checkAdsInLocal();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    try {
                        t.printStackTrace();
                    } catch (Exception e) {
                    }
                    // A network failure also falls back to the saved file.
                    checkAdsInLocal();
                }
            });
        } else {
            checkAdsInLocal();
        }
    }

    /**
     * Rebuilds homeAdsData from the file saved in onStart. A missing or unparseable file leaves the
     * current value as it is. Empty content parses to null, so arrangeHomeAdsData is skipped. Lines
     * are rejoined with a newline because readLine strips terminators.
     */
    private void checkAdsInLocal() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(FileUtil.getHomeAdFile(this)));
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            // A read error leaves line at its earlier value; on the first read it stays null, so
            // the content is empty.
            try {
                line = reader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
            while (line != null) {
                stringBuilder.append(line).append("\n");
                try {
                    line = reader.readLine();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            UpdateUtils.homeAdsData = new Gson().fromJson(stringBuilder.toString(), HomeAdsData.class);
            if (UpdateUtils.homeAdsData != null) {
                arrangeHomeAdsData();
            }
        } catch (FileNotFoundException | JsonParseException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed in finally, so it is released on both the success and the
            // parse-failure paths.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Full-screen ads are copied to UpdateUtils.fullAdData only when the list is non-empty; a null
     * or empty list keeps the previous value, which onBackPressed uses to choose the exit dialog.
     */
    private void arrangeHomeAdsData() {
        if (UpdateUtils.homeAdsData.getFullAdsSubList() != null && UpdateUtils.homeAdsData.getFullAdsSubList().size() != 0) {
            UpdateUtils.fullAdData = UpdateUtils.homeAdsData.getFullAdsSubList();
        }
    }

    /**
     * The index advances before display and wraps at the list size. With 3 ads and the counter at
     * 2, it becomes 3, which is at least 3, so it resets to 0. Each resume therefore shows the
     * next icon in turn.
     */
    private void showBlinkingAds() {
        AdsConfig.blinkAdsCountnew = AdsConfig.blinkAdsCountnew + 1;
        if (AdsConfig.blinkAdsCountnew >= UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
            AdsConfig.blinkAdsCountnew = 0;
        }
        llAdView.setVisibility(View.VISIBLE);
        // The ad's icon path is appended to a fixed server base and loaded into imgAd by Glide.
        String uri = "http://adserver.example/" + UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(AdsConfig.blinkAdsCountnew).getAppIcon();
        Glide.with(localActivity).load(uri).into(imgAd);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgAd) {
            try {
                // Opens the link of the ad now on screen, then advances the index with the same
                // wrap rule as showBlinkingAds. A null list or data is caught and only logged.
                RequestUtils.selectRateUs(localActivity, UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(AdsConfig.blinkAdsCountnew).getAppLink());
                AdsConfig.blinkAdsCountnew = AdsConfig.blinkAdsCountnew + 1;
                if (AdsConfig.blinkAdsCountnew >= UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
                    AdsConfig.blinkAdsCountnew = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exactly one flag picks the network, and each failure callback calls again with the next
     * flag: FB native, then Admob medium rectangle, then FB banner, then all false for the
     * StartApp banner, which has no further fallback. Any exception hides the container.
     */
    private void loadBannerAd(boolean isFBNative, boolean isAdmob, boolean isFBBanner) {
        try {
            if (isFBNative) {
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(ContextCompat.getColor(this, android.R.color.white));
                // A white fill with a 2-pixel border frames only the native ad.
                shape.setStroke(2, 0xFF4267B2);
                adView.setBackground(shape);

                AdsConfig.setFbNative(localActivity, adView, new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        loadBannerAd(false, true, false);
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
                });
            } else if (isAdmob) {
                // Clears the native-ad frame before adding a plain banner view.
                adView.setBackground(null);
                adView.addView(AdsConfig.setAdmobBanner_Medium_Rectangle(localActivity,
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                loadBannerAd(false, false, true);
                            }
                        }));
            } else if (isFBBanner) {
                adView.setBackground(null);
                adView.addView(AdsConfig.setFbBanner(localActivity,
                        new com.facebook.ads.AdListener() {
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
                        }));
            } else {
                adView.setBackground(null);
                // Last step of the chain, reached when all three flags are false.
                adView.addView(AdsConfig.setStartAppBanner(localActivity));
            }
        } catch (Exception e) {
            adView.setVisibility(View.GONE);
        }
    }

    private void showUpdateDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // The title shows AdsConfig.versioncode. Update opens this package's store page through
        // RequestUtils.selectRateUs, while No Thanks only dismisses.
        alertDialogBuilder.setTitle("New Version " + AdsConfig.versioncode + " Available");
        alertDialogBuilder.setMessage(getResources().getString(R.string.getUpdateData));
        alertDialogBuilder.setPositiveButton("Update",
                (dialog, which) -> {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    RequestUtils.selectRateUs(localActivity, getPackageName());
                });
        alertDialogBuilder.setNegativeButton("No Thanks",
                (dialog, which) -> {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                });
        try {
            alertDialog = alertDialogBuilder.create();
            // Showing is posted to the UI thread. The shown flag is set only after show, so a
            // failed create leaves it false and the next onResume tries again.
            runOnUiThread(() -> {
                if (alertDialog != null) {
                    alertDialog.show();
                    VersionData.isShownUpdateDialog = true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
