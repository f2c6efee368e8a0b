/*
 * Drives a photo editor that shows a base bitmap under a tinted overlay, a frame image and a
 * StickerView holding text and drawable stickers. Done renders the StickerView to a file and opens
 * FinalImageSaveActivityNew1. onCreate must run bindControls before clickEvents and
 * bindDataToAdapter, because those two wire views that bindControls finds. temp_sticker is the
 * text sticker that every color, font, shadow and edit control acts on. BackgroundAdapter and
 * FrameAdapter share positionVal for their highlight, and the sticker picker reads
 * InitialCropActivity.stickerArrayList, which fetchSticker refills. Banner and rotating circular
 * ads are shown alongside when a connection exists.
 */
package jn.app.browser.Denmarkbrowser.EyeColor.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.material.snackbar.Snackbar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jn.app.browser.Denmarkbrowser.Ads.adsconfig.AdsConfig;
import jn.app.browser.Denmarkbrowser.Ads.receiver.ConnectivityChangeReceiver;
import jn.app.browser.Denmarkbrowser.Ads.utils.RequestUtils;
import jn.app.browser.Denmarkbrowser.Ads.utils.UpdateUtils;
import jn.app.browser.Denmarkbrowser.Creation.FileUtil;
import jn.app.browser.Denmarkbrowser.Creation.ImageUtils;
import jn.app.browser.Denmarkbrowser.Creation.MyMediaScannerConnectionClient;
import jn.app.browser.Denmarkbrowser.Creation.PermissionUtils;
import jn.app.browser.Denmarkbrowser.DrawableSticker;
import jn.app.browser.Denmarkbrowser.FontProvider;
import jn.app.browser.Denmarkbrowser.Fragment_Sticker;
import jn.app.browser.Denmarkbrowser.InitialCropActivity;
import jn.app.browser.Denmarkbrowser.R;
import jn.app.browser.Denmarkbrowser.Sticker;
import jn.app.browser.Denmarkbrowser.StickerData;
import jn.app.browser.Denmarkbrowser.StickerView;
import jn.app.browser.Denmarkbrowser.TextSticker;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * Implements the seekbar listener for the overlay alpha bar, the click listener for the circular
 * ad image, and the media scanner callback interface.
 */
public class OverlayActivity1 extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener,
        MyMediaScannerConnectionClient.MediaScannerConnectionMaker {

    static {
        // Runs once, when the class is first loaded; if the native library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and the class fails to load.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Set to the running instance in onCreate; the ad helpers and the circular ad click receive it
     * as their Activity.
     */
    public static OverlayActivity1 localActivity;
    public static Bitmap finalEditedImage;
    /**
     * Starts as a resource id, not a color. bindControls replaces it with the resolved color
     * before picker3 or the radius bar can read it, and from then on it holds the shadow color
     * last picked.
     */
    int InitialColor = R.color.BG_Color;
    /**
     * Shadow radius passed with InitialColor to setTextShadowColor; the radius bar overwrites it
     * with its progress.
     */
    int InitialRadius = 2;
    Activity activity;
    Bitmap bitmap;
    String currentActivity;
    /**
     * Filled by clickEvents with 37 fully saturated hues, 0 to 360 in steps of 10, for picker1.
     */
    ArrayList<Integer> saturatedColorList = new ArrayList<>();
    /**
     * Filled by clickEvents with 111 colors, three saturations for each of the 37 hues, for
     * picker2 and picker3.
     */
    ArrayList<Integer> pastelColorList = new ArrayList<>();
    LinearLayout fontAdd, fontType, fontColor, fontShadow, fontEdit, linearFontView;
    RelativeLayout fontAddRel, fontTypeRel, fontColorRel, fontShadowRel, fontEditRel;
    LineColorPicker picker1, picker2, picker3;
    RecyclerView font_list;
    SeekBar radiusSeekbar;
    /**
     * Index of the highlighted font row as decimal text; the empty string means no font row is
     * highlighted.
     */
    String font_selection_position = "";
    /**
     * Recomputed from the chosen sticker's text size on each font size step, so it carries no
     * value between steps.
     */
    float font_size_counter = 0;
    private ImageView imgAd;
    /**
     * Gates the done button; onCreate sets it to true.
     */
    private boolean isImageChoose;
    /**
     * Set by saveImage while a save runs, so a second tap does not write a second file; cleared
     * when the save fails.
     */
    private boolean isSaving;
    private RelativeLayout adView;

    public static String urlForShareImage;
    /**
     * The text sticker that the color pickers, shadow controls, font list and edit dialog act on;
     * null until a text sticker is added or tapped.
     */
    TextSticker temp_sticker = null;
    public static OverlayActivity1 localActivity1;
    /**
     * Absolute path of the saved file, passed to the save screen under the imgFilePath extra.
     */
    private String imgFilePath = "";

    StickerView stickerView;
    LinearLayout text_color_view, text_color_view_back, text_font_view, text_font_view_back, text_shadow_view, text_shadow_view_back, captureLayout, btnText, btnFilter, btnOverlay, btnSticker, stickerCross, stickerCheck;


    ImageView imageView;
    ImageView imageViewOverlay;
    ImageView framelayimg;
    SeekBar myseekbar;

    RecyclerView recyclerView_filter;
    BackgroundAdapter backgroundAdapter;
    RecyclerView recyclerView_overlay;
    LinearLayoutManager linearLayoutManager;
    LinearLayoutManager linearLayoutManager_overlay;
    LinearLayoutManager linearLayoutManager_font;
    SmartTabLayout viewPagerTab;
    ViewPager viewPager;
    private RelativeLayout relSnackBar;

    FrameAdapter frameAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overlay);
        isImageChoose=true;
        activity = this;
        // Both static references point at this instance; code in this file passes them as the
        // Activity for ads, toasts and the rate link.
        localActivity1=OverlayActivity1.this;
        localActivity=OverlayActivity1.this;
        // Cleared to null here, so done opens the save screen only once saveImage records a file
        // path.
        imgFilePath=null;
        isSaving=false;
        // bindControls must come first: clickEvents sets listeners on the pickers, buttons and
        // bars that it finds, and bindDataToAdapter sets the adapter on recyclerView_filter, which
        // it also configures.
        bindControls();
        clickEvents();
        bindDataToAdapter();
        // Sets up viewPager and the tab strip that the sticker button later fills with pages.
        openDialog();
        // Fills the shared sticker list so the sticker picker has entries to select.
        new fetchSticker().execute();

        relSnackBar = (RelativeLayout) findViewById(R.id.relSnackBar);
        adView = (RelativeLayout) findViewById(R.id.adView);

        // The banner chain is tried only with a connection; otherwise its container is hidden for
        // the life of the screen.
        if (ConnectivityChangeReceiver.isConnected()) {
            loadBannerAd(true, false, false);
        } else {
            adView.setVisibility(View.GONE);
        }
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ImageView done = (ImageView) findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Locks the sticker view before the save; onResume unlocks it when the screen
                // comes back.
                stickerView.setLocked(true);
                if (isImageChoose) {
                    // saveImage runs only once the storage permission callback fires, and the
                    // save screen opens only once it has recorded the file. Any exception it
                    // throws is caught here, and isSaving is cleared so a later tap can try again.
                    PermissionUtils.requestExternalStoragePermission(activity, relSnackBar, getString(R.string.permission_read_external_storage_rationale), () -> {
                        try {
                            saveImage(false, false);
                            if (imgFilePath != null) {
                                startSaveImage();
                                OverlayActivity1.this.finish();
                            }
                        } catch (Exception e) {
                            isSaving = false;
                            Toast.makeText(getApplicationContext(), "Sorry! An error occurred.", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // The two animations restart each other from their end callbacks, so the circular ad
        // pulses in and out for as long as the screen lives.
        final Animation zoomOutImgAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
        final Animation zoomInImgAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);

        llAdView = (RelativeLayout) findViewById(R.id.llAdView);
        imgAd = (ImageView) findViewById(R.id.imgAd);
        imgAd.setOnClickListener(this);
        llAdView.startAnimation(zoomInImgAnimation);


        zoomInImgAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                llAdView.startAnimation(zoomOutImgAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });

        zoomOutImgAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                llAdView.startAnimation(zoomInImgAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });

    }
    private RelativeLayout llAdView;
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The circular ad is shown only with a connection and at least one ad entry. Any
            // exception during the check is swallowed and leaves the view as it was.
            if (ConnectivityChangeReceiver.isConnected() && UpdateUtils.homeAdsData != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() > 0) {
                showBlinkingAds();
            } else {
                llAdView.setVisibility(View.GONE);
            }
        } catch (Exception ignored) { }

        // Undoes the lock set by the done button or by a tap on captureLayout, so stickers can be
        // moved again.
        if (stickerView != null) {
            stickerView.setLocked(false);
        }

    }

    /**
     * The index advances before it is shown, wrapping at the list size. With 3 ads and index 2, it
     * becomes 3 and then 0, so index 0 is shown.
     */
    private void showBlinkingAds() {
        AdsConfig.blinkAdsCountnew++;
        if (AdsConfig.blinkAdsCountnew >= UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
            AdsConfig.blinkAdsCountnew = 0;
        }
        llAdView.setVisibility(View.VISIBLE);
        // Builds the icon address from a fixed host and the entry's icon name, and Glide loads it
        // into imgAd.
        String url = "http://ads.example/" + UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(AdsConfig.blinkAdsCountnew).getAppIcon();
        Glide.with(this).load(url).into(imgAd);
    }

    @Override
    public void onClick(View v) {
        // Opens the link of the ad now showing, then advances the shared index with the same wrap
        // as showBlinkingAds. Any exception, such as missing ad data, is only printed.
        if (v.getId() == R.id.imgAd) {
            try {
                RequestUtils.selectRateUs(OverlayActivity1.localActivity, UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(AdsConfig.blinkAdsCountnew).getAppLink());
                AdsConfig.blinkAdsCountnew++;
                if (AdsConfig.blinkAdsCountnew >= UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
                    AdsConfig.blinkAdsCountnew = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Tries one banner source per call and falls back on failure: an AdMob load error calls the
     * Facebook banner, a Facebook error calls the Facebook native banner, and a native error
     * reaches the final branch, AdsConfig.setStartAppBanner. The first true flag picks the branch;
     * with all flags false the last branch runs. An exception from any setup hides the container.
     */
    private void loadBannerAd(boolean isAdmob, boolean isFacebook, boolean isFacebookNative) {
        try {
            if (isAdmob) {
                adView.addView(AdsConfig.setAdmobBanner(OverlayActivity1.localActivity, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        loadBannerAd(false, true, false);
                    }
                }));
            } else if (isFacebook) {
                adView.addView(AdsConfig.setFbBanner(OverlayActivity1.localActivity, new com.facebook.ads.AdListener() {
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
            } else if (isFacebookNative) {
                AdsConfig.setFbNativeBanner(OverlayActivity1.localActivity, adView, new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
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
                });
            } else {
                adView.addView(AdsConfig.setStartAppBanner(OverlayActivity1.localActivity));
            }
        } catch (Exception ignored) {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the banner views when the screen leaves the foreground; failures are ignored.
        try {
            adView.removeAllViews();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bar runs 0 to 255, as set in bindControls, which matches ImageView image alpha.
        // Progress 150 draws the overlay at 150/255, about 59 percent opaque.
        imageViewOverlay.setAlpha(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * With a connection, opens the save screen after the interstitial closes or fails to load;
     * offline, it opens it at once. Each path passes the same extras: the file path, fromFrames
     * true, the header color id and orientation 0. imgFilePath must be set before this is called.
     */
    private void startSaveImage() {
        if (ConnectivityChangeReceiver.isConnected()) {
            AdsConfig.setAdmobInterstitial(new AdListener() {
                @Override
                public void onAdClosed() {
                    // runOnUiThread keeps the toast on the main thread, whichever thread the ad
                    // callback runs on.
                    runOnUiThread(() -> Toast.makeText(OverlayActivity1.localActivity1, getResources().getString(R.string.save_image), Toast.LENGTH_SHORT).show());
                    Intent intent = new Intent(getApplicationContext(), FinalImageSaveActivityNew1.class);
                    intent.putExtra("fromFrames", true);
                    intent.putExtra("imgFilePath", imgFilePath);
                    intent.putExtra("shareColor", R.color.Header_Color);
                    intent.putExtra("orientation", 0);
                    startActivity(intent);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    runOnUiThread(() -> Toast.makeText(OverlayActivity1.localActivity1, getResources().getString(R.string.save_image), Toast.LENGTH_SHORT).show());
                    Intent intent = new Intent(getApplicationContext(), FinalImageSaveActivityNew1.class);
                    intent.putExtra("fromFrames", true);
                    intent.putExtra("imgFilePath", imgFilePath);
                    intent.putExtra("shareColor", R.color.Header_Color);
                    intent.putExtra("orientation", 0);
                    startActivity(intent);
                }
            });
        } else {
            runOnUiThread(() -> Toast.makeText(OverlayActivity1.localActivity1, getResources().getString(R.string.save_image), Toast.LENGTH_SHORT).show());
            Intent intent = new Intent(getApplicationContext(), FinalImageSaveActivityNew1.class);
            intent.putExtra("fromFrames", true);
            intent.putExtra("imgFilePath", imgFilePath);
            intent.putExtra("shareColor", R.color.Header_Color);
            intent.putExtra("orientation", 0);
            startActivity(intent);
        }
    }
    /**
     * Renders the StickerView to a bitmap and writes it to a new media file; isThanks and
     * isRatingUs are passed through to savePhotoWithFlag.
     */
    private void saveImage(boolean isThanks, boolean isRatingUs) {
        File pictureFile = FileUtil.getOutputMediaFile(this);

        // A null output file or a save in progress returns without writing, and imgFilePath keeps
        // its previous value, which is null before the first successful save.
        if (pictureFile == null || isSaving) {
            return;
        }
        // Stays true after a successful save; only the null-bitmap branch here and the caller's
        // catch clear it.
        isSaving = true;

        Bitmap bitmap = stickerView.createBitmap();
        if (bitmap != null) {
            // ImageUtils.savedImage receives the result of cropBitmapTransparency, while the file
            // is written from the uncropped bitmap.
            ImageUtils.savedImage=ImageUtils.cropBitmapTransparency(bitmap);
            ImageUtils.savePhotoWithFlag(this, pictureFile, bitmap, isThanks, isRatingUs);
            // Set only after the write call, so a null value when saveImage returns means no file
            // was recorded.
            imgFilePath=pictureFile.getAbsolutePath();
        } else {
            Toast.makeText(this, getResources().getString(R.string.save_error), Toast.LENGTH_SHORT).show();
            isSaving = false;
        }
        // Runs on every save attempt that passed the guard, whether or not a bitmap was made, and
        // removes the bichooser folder under external storage.
        ImageUtils.deleteDirectory(new File(Environment.getExternalStorageDirectory().toString() + "/bichooser"));
    }

    /**
     * The media scan of a saved image has ended; this screen asks for no share or wallpaper step.
     */
    @Override
    public void onScanCompleted(boolean isShare, boolean isSetWallpaper) {
    }


    private void bindDataToAdapter() {
        frameAdapter = new FrameAdapter(getApplicationContext(), frameSmall);
        // FrameAdapter shows the frameSmall borders in the filter list; a tap applies the
        // matching frameBig frame.
        recyclerView_filter.setAdapter(frameAdapter);
    }

    /**
     * Builds an opaque color from a hue in degrees and a saturation and value from 0 to 1. For
     * example, HSVColor(120, 1, 1) gives pure green, 0xFF00FF00.
     */
    public static int HSVColor(float hue, float saturation, float value) {
        float[] hsv = new float[3];
        hsv[0] = hue;
        hsv[1] = saturation;
        hsv[2] = value;
        return Color.HSVToColor(255, hsv);
    }


    /**
     * Fills the color lists, copies them into arrays for the pickers, and attaches the listeners
     * of the editing tools; the views it uses must already be bound.
     */
    private void clickEvents() {
        // i takes the values 0, 10, ..., 360, which is 37 hues.
        for (int i = 0; i <= 360; i += 10) {
            int color = HSVColor(i, 1.0f, 1.0f);
            saturatedColorList.add(color);
        }

        // Each hue gets three pastel steps, at saturation 0.25, 0.5 and 0.75, so 37 times 3 gives
        // 111 colors, grouped by hue.
        for (int i = 0; i <= 360; i += 10) {
            pastelColorList.add(HSVColor(i, 0.25f, 1.0f));
            pastelColorList.add(HSVColor(i, 0.5f, 1.0f));
            pastelColorList.add(HSVColor(i, 0.75f, 1.0f));
        }

        // LineColorPicker takes an int array, so the boxed lists are copied out element by
        // element.
        int[] saturatedColors = new int[saturatedColorList.size()];
        int[] pastelColors = new int[pastelColorList.size()];
        for (int i = 0; i < saturatedColors.length; i++) {
            saturatedColors[i] = saturatedColorList.get(i);
        }
        for (int i = 0; i < pastelColors.length; i++) {
            pastelColors[i] = pastelColorList.get(i);
        }

        picker1.setColors(saturatedColors);
        picker2.setColors(pastelColors);
        // The shadow picker reuses the pastel palette.
        picker3.setColors(pastelColors);

        picker1.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // Picks made before any text sticker exists are ignored.
                if (temp_sticker != null) {
                    temp_sticker.setTextColor(color);
                    stickerView.invalidate();
                }

            }
        });

        picker2.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                if (temp_sticker != null) {
                    temp_sticker.setTextColor(color);
                    stickerView.invalidate();
                }
            }
        });
        picker3.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                if (temp_sticker != null) {
                    // Remembers the shadow color, so a later radius change keeps it.
                    InitialColor = color;
                    temp_sticker.setTextShadowColor(InitialRadius, InitialColor);
                    stickerView.invalidate();
                }
            }
        });

        radiusSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (temp_sticker != null) {
                    // Remembers the radius, so a later shadow color pick keeps it; the bar's
                    // progress is used directly as the radius.
                    InitialRadius = progress;
                    temp_sticker.setTextShadowColor(InitialRadius, InitialColor);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        stickerCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks indices 0 to 391, so the shared list must hold at least 392 entries, as
                // fetchSticker fills it. The name of each selected entry is looked up as a
                // drawable in this package and added as a new sticker.
                for (int i = 0; i <= 391; i++) {
                    if (InitialCropActivity.stickerArrayList.get(i).isSelected()) {
                        stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(getApplicationContext(), getResources().getIdentifier(InitialCropActivity.stickerArrayList.get(i).getName(), "drawable", getPackageName()))));
                    }

                }
                // Closes the picker and resets the selections and the count.
                stickerLayout();
            }
        });

        stickerCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without adding stickers; stickerLayout also clears every selection by
                // refilling the list.
                stickerLayout();
            }
        });

        btnSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The alpha bar is hidden by the sticker and text buttons and shown again by the
                // overlay button; the filter button leaves it as it is.
                myseekbar.setVisibility(View.GONE);
                changeColor(R.color.Header_Color, R.color.Button_Hover_Color, R.color.Header_Color, R.color.Header_Color);
                stickerFullLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);

                // Builds ten pages on every open. The tab provider set in openDialog has an icon
                // for positions 0 to 9 only, so the page count must match.
                FragmentPagerItems pages = new FragmentPagerItems(OverlayActivity1.this);
                pages.add(FragmentPagerItem.of("Fragment_Sticker1", Fragment_Sticker.class));
                pages.add(FragmentPagerItem.of("Fragment_Sticker2", Fragment_Sticker.class));
                pages.add(FragmentPagerItem.of("Fragment_Sticker3", Fragment_Sticker.class));
                pages.add(FragmentPagerItem.of("Fragment_Sticker4", Fragment_Sticker.class));
                pages.add(FragmentPagerItem.of("Fragment_Sticker5", Fragment_Sticker.class));
                pages.add(FragmentPagerItem.of("Fragment_Sticker6", Fragment_Sticker.class));
                pages.add(FragmentPagerItem.of("Fragment_Sticker7", Fragment_Sticker.class));
                pages.add(FragmentPagerItem.of("Fragment_Sticker8", Fragment_Sticker.class));
                pages.add(FragmentPagerItem.of("Fragment_Sticker9", Fragment_Sticker.class));
                pages.add(FragmentPagerItem.of("Fragment_Sticker10", Fragment_Sticker.class));

                // A new adapter is set on each open.
                viewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages));
                viewPagerTab.setViewPager(viewPager);
            }
        });




        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myseekbar.setVisibility(View.GONE);
                changeColor(R.color.Header_Color, R.color.Header_Color, R.color.Button_Hover_Color, R.color.Header_Color);
                // The changeVisibility arguments are in the order filter, overlay, text.
                changeVisibility(View.GONE, View.GONE, View.VISIBLE);

            }
        });


        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changeColor(R.color.Button_Hover_Color, R.color.Header_Color, R.color.Header_Color, R.color.Header_Color);
                changeVisibility(View.VISIBLE, View.GONE, View.GONE);

            }
        });



        btnOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myseekbar.setVisibility(View.VISIBLE);
                changeColor(R.color.Header_Color, R.color.Header_Color, R.color.Header_Color, R.color.Button_Hover_Color);
                changeVisibility(View.GONE, View.VISIBLE, View.GONE);
            }
        });

        // Each back button hides its sub-panel and shows the font toolbar again, which undoes
        // colorFont, typeFont or shadowFont.
        text_color_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_color_view.setVisibility(View.GONE);
                linearFontView.setVisibility(View.VISIBLE);
            }
        });

        text_shadow_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_shadow_view.setVisibility(View.GONE);
                linearFontView.setVisibility(View.VISIBLE);
            }
        });

        text_font_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_font_view.setVisibility(View.GONE);
                linearFontView.setVisibility(View.VISIBLE);
            }
        });

        // Each font tool button opens its tool and then highlights only its own row through
        // changeFontVisibility.
        fontAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the text dialog; the highlight changes at once, before the dialog is
                // answered.
                addNewTextSticker();
                changeFontVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
            }
        });

        fontColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorFont();
                changeFontVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
            }
        });

        fontType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeFont();
                changeFontVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
            }
        });

        fontEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no text sticker is chosen, editTextSticker shows a snackbar instead of a
                // dialog, but the edit row is still highlighted.
                editTextSticker();
                changeFontVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
            }
        });

        fontShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shadowFont();
                changeFontVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
            }
        });

    }

    /**
     * Shows one of the three bottom panels; callers pass VISIBLE for one panel and GONE for the
     * others.
     */
    public void changeVisibility(int filterVisible, int overlayVisible, int textvisible) {
        rel_filter.setVisibility(filterVisible);
        rel_overlay.setVisibility(overlayVisible);
        rel_text.setVisibility(textvisible);

    }

    RelativeLayout rel_filter, rel_overlay, rel_text;

    LinearLayout mainLayout, stickerFullLayout;


    /**
     * Finds every view and sets its starting state, plus the listeners that clickEvents does not
     * set: the overlay alpha bar, the overlay strip, the font list and the sticker tap callback.
     */
    private void bindControls() {

        imageView = (ImageView) findViewById(R.id.imageView);

        myseekbar = (SeekBar) findViewById(R.id.photoseekbar);
        // The max of 255 matches the image alpha range used in onProgressChanged.
        myseekbar.setMax(255);

        myseekbar.setProgress(150);
        myseekbar.setOnSeekBarChangeListener(this);
        // Resolves the color resource to an ARGB value, replacing the resource id set by the field
        // initializer.
        InitialColor = getResources().getColor(R.color.BG_Color);

        framelayimg = (ImageView) findViewById(R.id.framelayimg);

        btnFilter = (LinearLayout) findViewById(R.id.btnFilter);
        imageViewOverlay = (ImageView) findViewById(R.id.imageViewOverlay);

        // The overlay starts at the seekbar's alpha.
        imageViewOverlay.setAlpha(myseekbar.getProgress());


        captureLayout = (LinearLayout) findViewById(R.id.captureLayout);
        // A tap on the canvas area locks the sticker view, as the done button does.
        captureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerView.setLocked(true);
            }
        });
        btnSticker = (LinearLayout) findViewById(R.id.btnSticker);
        btnText = (LinearLayout) findViewById(R.id.btnText);
        btnOverlay = (LinearLayout) findViewById(R.id.btnOverlay);

        rel_text = (RelativeLayout) findViewById(R.id.rel_text);
        rel_filter = (RelativeLayout) findViewById(R.id.rel_filter);
        rel_overlay = (RelativeLayout) findViewById(R.id.rel_overlay);

        stickerCross = (LinearLayout) findViewById(R.id.stickerCross);
        stickerCheck = (LinearLayout) findViewById(R.id.stickerCheck);
        stickerCount = (TextView) findViewById(R.id.stickerCount);


        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        mainLayout.setVisibility(View.VISIBLE);

        stickerFullLayout = (LinearLayout) findViewById(R.id.stickerFullLayout);
        stickerFullLayout.setVisibility(View.GONE);

        recyclerView_filter = (RecyclerView) findViewById(R.id.recyclerView_filter);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView_filter.setLayoutManager(linearLayoutManager);

        recyclerView_overlay = (RecyclerView) findViewById(R.id.recyclerView_overlay);
        linearLayoutManager_overlay = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView_overlay.setLayoutManager(linearLayoutManager_overlay);


        stickerView = findViewById(R.id.sticker_view);
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        // The base image comes from FirstActivity.tempBit.
        imageView.setImageBitmap(FirstActivity.tempBit);



        backgroundAdapter = new BackgroundAdapter(getApplicationContext(), overlaySmall);
        recyclerView_overlay.setAdapter(backgroundAdapter);
        // The overlay panel is the one open at start.
        changeVisibility(View.GONE, View.VISIBLE, View.GONE);

        picker1 = (LineColorPicker) findViewById(R.id.picker1);
        picker2 = (LineColorPicker) findViewById(R.id.picker2);
        picker3 = (LineColorPicker) findViewById(R.id.picker3);
        font_list = (RecyclerView) findViewById(R.id.font_list);
        linearLayoutManager_font = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        font_list.setLayoutManager(linearLayoutManager_font);

        text_font_view_back = (LinearLayout) findViewById(R.id.text_font_view_back);
        text_font_view = (LinearLayout) findViewById(R.id.text_font_view);
        text_color_view_back = (LinearLayout) findViewById(R.id.text_color_view_back);
        text_color_view = (LinearLayout) findViewById(R.id.text_color_view);
        text_shadow_view_back = (LinearLayout) findViewById(R.id.text_shadow_view_back);
        text_shadow_view = (LinearLayout) findViewById(R.id.text_shadow_view);
        radiusSeekbar = (SeekBar) findViewById(R.id.radiusSeekbar);
        linearFontView = (LinearLayout) findViewById(R.id.linearFontView);

        fontAdd = (LinearLayout) findViewById(R.id.fontAdd);
        fontColor = (LinearLayout) findViewById(R.id.fontColor);
        fontType = (LinearLayout) findViewById(R.id.fontType);
        fontEdit = (LinearLayout) findViewById(R.id.fontEdit);
        fontShadow = (LinearLayout) findViewById(R.id.fontShadow);

        fontAddRel = (RelativeLayout) findViewById(R.id.fontAddRel);
        fontColorRel = (RelativeLayout) findViewById(R.id.fontColorRel);
        fontTypeRel = (RelativeLayout) findViewById(R.id.fontTypeRel);
        fontEditRel = (RelativeLayout) findViewById(R.id.fontEditRel);
        fontShadowRel = (RelativeLayout) findViewById(R.id.fontShadowRel);



        // The font list shows each name from FontProvider drawn in its own typeface.
        fontProvider = new FontProvider(getResources());
        fontsAdapter = new FontsAdapter(this, fontProvider.getFontNames(), fontProvider);
        font_list.setAdapter(fontsAdapter);

        // No font tool row is highlighted at start.
        changeFontVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // Only text stickers become temp_sticker; tapping a drawable sticker leaves the
                // current text target as it is.
                if (sticker instanceof TextSticker) {
                    stickerView.replace(sticker);
                    temp_sticker = (TextSticker) sticker;
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {



            }
        });

    }

    /**
     * Callers pass Button_Hover_Color for the active tab and Header_Color for the rest.
     */
    private void changeColor(int myBtnFilter, int myBtnSticker, int myBtnText, int myBtnOverlay) {

        // getColor resolves each resource id to a color before it is set as the tab background.
        int filterColor = getResources().getColor(myBtnFilter);
        int stickerColor = getResources().getColor(myBtnSticker);
        int textColor = getResources().getColor(myBtnText);
        int overlayColor = getResources().getColor(myBtnOverlay);


        btnFilter.setBackgroundColor(filterColor);
        btnSticker.setBackgroundColor(stickerColor);
        btnText.setBackgroundColor(textColor);
        btnOverlay.setBackgroundColor(overlayColor);


    }

    /**
     * Inflates the custom tab header into the view with id tab, finds the sticker pager and tab
     * strip, and sets a tab provider that gives each of the ten sticker pages its icon.
     */
    private void openDialog() {


        final ViewGroup rootView = (ViewGroup) findViewById(R.id.tab);
        rootView.addView(LayoutInflater.from(this)
                .inflate(R.layout.demo_custom_tab_icons, rootView, false));

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);

        final LayoutInflater inflater = LayoutInflater.from(viewPagerTab.getContext());
        viewPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                ImageView icon = (ImageView) inflater.inflate(R.layout.custom_tab_icon,
                        container, false);


                switch (position) {
                    case 0:
                        icon.setImageDrawable(getResources()
                                .getDrawable(R.drawable.sticker_icon_a));
                        break;
                    case 1:
                        icon.setImageDrawable(getResources()
                                .getDrawable(R.drawable.sticker_icon_b));
                        break;
                    case 2:
                        icon.setImageDrawable(getResources()
                                .getDrawable(R.drawable.sticker_icon_c));
                        break;
                    case 3:
                        icon.setImageDrawable(getResources()
                                .getDrawable(R.drawable.sticker_icon_d));
                        break;
                    case 4:
                        icon.setImageDrawable(getResources()
                                .getDrawable(R.drawable.sticker_icon_e));
                        break;
                    case 5:
                        icon.setImageDrawable(getResources()
                                .getDrawable(R.drawable.sticker_icon_f));
                        break;
                    case 6:
                        icon.setImageDrawable(getResources()
                                .getDrawable(R.drawable.sticker_icon_g));
                        break;
                    case 7:
                        icon.setImageDrawable(getResources()
                                .getDrawable(R.drawable.sticker_icon_h));
                        break;
                    case 8:
                        icon.setImageDrawable(getResources()
                                .getDrawable(R.drawable.sticker_icon_i));
                        break;
                    case 9:
                        icon.setImageDrawable(getResources()
                                .getDrawable(R.drawable.sticker_icon_j));
                        break;
                    default:
                        // Positions outside 0 to 9 throw, so the pager must not hold more than ten
                        // pages.
                        throw new IllegalStateException("Invalid position: " + position);
                }

                return icon;
            }

        });



    }

    TextView stickerCount;

    /**
     * Shows the given text as the sticker count; stickerLayout sets it back to 0.
     */
    public void stickerCounting(String sticker) {
        stickerCount.setText(sticker);
    }

    /**
     * Returns from the sticker picker to the main panel and zeroes both the count shown and the
     * shared InitialCropActivity.stickerValue. It then refills the sticker list, which clears
     * every selection.
     */
    public void stickerLayout() {

        stickerFullLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);

        stickerCount.setText("0");
        InitialCropActivity.stickerValue = 0;

        new fetchSticker().execute();

    }


    /**
     * Sets the highlight row of each font tool button; callers pass VISIBLE for the tool just
     * opened and GONE for the rest.
     */
    public void changeFontVisibility(int fontAddVisible, int fontColorVisible, int fontTypeVisible, int fontEditVisible, int fontShadowVisible) {
        fontAddRel.setVisibility(fontAddVisible);
        fontColorRel.setVisibility(fontColorVisible);
        fontTypeRel.setVisibility(fontTypeVisible);
        fontEditRel.setVisibility(fontEditVisible);
        fontShadowRel.setVisibility(fontShadowVisible);
    }

    /**
     * The shadow, color and font tools each swap the font toolbar for their own panel; the
     * matching back button swaps them back.
     */
    public void shadowFont() {
        text_shadow_view.setVisibility(View.VISIBLE);
        linearFontView.setVisibility(View.GONE);
    }

    public void colorFont() {
        text_color_view.setVisibility(View.VISIBLE);
        linearFontView.setVisibility(View.GONE);
    }

    public void typeFont() {
        text_font_view.setVisibility(View.VISIBLE);
        linearFontView.setVisibility(View.GONE);
    }

    FontProvider fontProvider;
    FontsAdapter fontsAdapter;


    /**
     * Derives the new maximum size from half the current text size, minus one step: a text size of
     * 40 gives 40 / 2 - 1 = 19. With no text sticker chosen, only a snackbar is shown.
     */
    private void decreaseFontSize() {
        if (temp_sticker == null) {
            Snackbar.make(captureLayout, getString(R.string.alert), Snackbar.LENGTH_SHORT).show();
        } else {
            font_size_counter = temp_sticker.getTextSize() / 2;
            font_size_counter--;
            temp_sticker.setMaxTextSize(font_size_counter);
            stickerView.invalidate();
        }
    }

    /**
     * Works like decreaseFontSize but goes one step up: a text size of 40 gives 40 / 2 + 1 = 21.
     */
    private void increaseFontSize() {
        if (temp_sticker == null) {
            Snackbar.make(captureLayout, getString(R.string.alert), Snackbar.LENGTH_SHORT).show();
        } else {
            font_size_counter = temp_sticker.getTextSize() / 2;
            font_size_counter++;
            temp_sticker.setMaxTextSize(font_size_counter);
            stickerView.invalidate();
        }
    }

    /**
     * Opens a text dialog filled with the chosen sticker's text; Set replaces the text and resizes
     * it, while Cancel only closes the dialog.
     */
    private void editTextSticker() {

        if (temp_sticker == null) {
            Snackbar.make(captureLayout, getString(R.string.alert), Snackbar.LENGTH_SHORT).show();
        } else {
            // The dialog accepts 2 to 100 characters and does not allow empty input, so an empty
            // entry cannot be set.
            new MaterialDialog.Builder(this)
                    .title("Set Text")
                    .inputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PERSON_NAME |
                            InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                    .inputRange(2, 100)

                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .negativeText("Cancel")
                    .positiveText("Set")
                    .input("", temp_sticker.getText().toString(), false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            temp_sticker.setText(input.toString());
                            temp_sticker.resizeText();
                            stickerView.invalidate();
                        }
                    })
                    .show();

        }

    }


    /**
     * Uses the same dialog as editTextSticker but starts empty; Set passes the text to
     * loadSticker, so nothing is added when the dialog is cancelled.
     */
    private void addNewTextSticker() {
        new MaterialDialog.Builder(this)
                .title("Set Text")
                .inputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_PERSON_NAME |
                        InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .inputRange(2, 100)

                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .negativeText("Cancel")
                .positiveText("Set")
                .input("", "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        loadSticker(input.toString());
                    }
                })
                .show();

    }


    /**
     * The last text sticker built by loadSticker.
     */
    TextSticker sticker;

    /**
     * Builds a text sticker on a transparent drawable, sizes the text and adds the sticker to the
     * view. The new sticker becomes temp_sticker, so the color, font and shadow tools act on it
     * right away.
     */
    public void loadSticker(String textSticker) {
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background);
        sticker = new TextSticker(getApplicationContext());
        sticker.setDrawable(drawable);
        sticker.setText(textSticker);
        sticker.resizeText();
        stickerView.addSticker(sticker);
        temp_sticker = sticker;
    }


    /**
     * Outside the sticker picker, asks before leaving; Yes opens FirstActivity and finishes, so
     * unsaved edits are dropped. Inside the picker, back only closes the picker through
     * stickerLayout.
     */
    @Override
    public void onBackPressed() {
        if (stickerFullLayout.getVisibility() == View.GONE) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setMessage("Are you sure you want to exit without save?");
            alertDialogBuilder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(OverlayActivity1.this, FirstActivity.class);
                            startActivity(i);
                            finish();
                        }
                    });

            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The dialog cannot be dismissed by back or by an outside tap, so one of the two
            // buttons must be chosen.
            alertDialogBuilder.setCancelable(false);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            stickerLayout();
        }

    }

    /**
     * Lists the overlay thumbnails from overlaySmall. A tap puts the full overlay at the same
     * index of overlayBig on imageViewOverlay, so the two arrays must stay index-aligned.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {
        Context context;
        int[] imageIds;

        public BackgroundAdapter(Context context, int[] imageIds) {
            this.imageIds = imageIds;
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_background, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


            // An empty positionVal means nothing is highlighted; otherwise only the row whose
            // position equals it gets the visible stroke.
            if (positionVal.equals("")) {
                holder.border.setBackground(getResources().getDrawable(R.drawable.stroke_invisible));
            } else {
                // positionVal must parse as an int whenever it is not empty; the tap handlers here
                // and in FrameAdapter write it only through String.valueOf.
                if (position == Integer.parseInt(positionVal)) {
                    holder.border.setBackground(getResources().getDrawable(R.drawable.stroke_visible));
                } else {

                    holder.border.setBackground(getResources().getDrawable(R.drawable.stroke_invisible));
                }
            }

            holder.imageView.setImageResource(imageIds[position]);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageViewOverlay.setImageResource(overlayBig[position]);
                    positionVal = String.valueOf(position);
                    // notifyDataSetChanged rebinds every row, so the old highlight is cleared and
                    // the new one is drawn.
                    notifyDataSetChanged();

                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows the thumbnail array, which holds 27 overlays.
            return imageIds.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            RelativeLayout border;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                border = (RelativeLayout) itemView.findViewById(R.id.border);
            }
        }
    }

    /**
     * Follows the BackgroundAdapter pattern for frames: it shows frameSmall and puts frameBig at
     * the tapped index on framelayimg. It reads and writes the same positionVal field.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {
        Context context;
        int[] imageIds;

        public FrameAdapter(Context context, int[] imageIds) {
            this.imageIds = imageIds;
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_background, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


            if (positionVal.equals("")) {
                holder.border.setBackground(getResources().getDrawable(R.drawable.stroke_invisible));
            } else {
                if (position == Integer.parseInt(positionVal)) {
                    holder.border.setBackground(getResources().getDrawable(R.drawable.stroke_visible));
                } else {

                    holder.border.setBackground(getResources().getDrawable(R.drawable.stroke_invisible));
                }
            }

            holder.imageView.setImageResource(imageIds[position]);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    framelayimg.setImageResource(frameBig[position]);
                    positionVal = String.valueOf(position);
                    notifyDataSetChanged();

                }
            });
        }

        @Override
        public int getItemCount() {
            return imageIds.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            RelativeLayout border;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                border = (RelativeLayout) itemView.findViewById(R.id.border);
            }
        }
    }

    /**
     * Draws each font name in its own typeface; a tap sets that typeface on temp_sticker and moves
     * the highlight.
     */
    public class FontsAdapter extends RecyclerView.Adapter<FontsAdapter.ViewHolder> {
        LayoutInflater inflater;
        FontProvider fontProvider;
        List<String> fontNames;
        Context context;

        public FontsAdapter(Context context, List<String> fontNames, FontProvider fontProvider) {
            this.inflater = LayoutInflater.from(context);
            this.fontProvider = fontProvider;
            this.context = context;
            this.fontNames = fontNames;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_font, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


            // An empty font_selection_position means no row shows its border.
            if (font_selection_position.equals("")) {
                holder.border.setVisibility(View.GONE);
            } else {
                if (position == Integer.parseInt(font_selection_position)) {
                    holder.border.setVisibility(View.VISIBLE);
                } else {
                    holder.border.setVisibility(View.GONE);
                }
            }


            holder.textView.setTypeface(fontProvider.getTypeface(fontNames.get(position)));
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no text sticker chosen, the tap only shows a snackbar and the highlight
                    // stays where it was.
                    if (temp_sticker == null) {
                        Snackbar.make(captureLayout, getString(R.string.alert), Snackbar.LENGTH_SHORT).show();
                    } else {
                        font_selection_position = String.valueOf(position);
                        temp_sticker.setTypeface(fontProvider.getTypeface(fontNames.get(position)));
                        stickerView.invalidate();
                        // Rebinds all rows, so only the new selection shows its border.
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return fontNames.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView;
            RelativeLayout border;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.textView);
                border = (RelativeLayout) itemView.findViewById(R.id.border);
            }
        }
    }


    // Refills the shared sticker list with the drawable names s0..s391, all unselected.
    public class fetchSticker extends AsyncTask<String, Void, Void> {

        /**
         * Runs on a background thread. An exception while adding is printed and the task still
         * ends normally, leaving the list partly filled.
         */
        @Override
        protected Void doInBackground(String... strings) {
            try {

                for(int i = 0; i <= 391; i++) {
                    InitialCropActivity.stickerArrayList.add(new StickerData("s"+i,false));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPreExecute() {
            // Clears the list on the main thread before the background loop starts, so each run
            // replaces the list instead of appending a second set.
            InitialCropActivity.stickerArrayList.clear();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


        }
    }


    /**
     * Full-size overlays, index-aligned with overlaySmall: 27 entries each, with numbers 13 and 25
     * absent from both.
     */
    int[] overlayBig = new int[]{R.drawable.o0, R.drawable.o1, R.drawable.o2, R.drawable.o3, R.drawable.o4, R.drawable.o5
            , R.drawable.o6, R.drawable.o7, R.drawable.o8, R.drawable.o9, R.drawable.o10, R.drawable.o11, R.drawable.o12
            , R.drawable.o14, R.drawable.o15, R.drawable.o16, R.drawable.o17, R.drawable.o18, R.drawable.o19, R.drawable.o20,
            R.drawable.o21, R.drawable.o22, R.drawable.o23, R.drawable.o24, R.drawable.o26, R.drawable.o27, R.drawable.o28};

    /**
     * Thumbnails shown by BackgroundAdapter; entry p pairs with overlayBig[p].
     */
    int[] overlaySmall = new int[]{R.drawable.so0, R.drawable.so1, R.drawable.so2, R.drawable.so3, R.drawable.so4, R.drawable.so5
            , R.drawable.so6, R.drawable.so7, R.drawable.so8, R.drawable.so9, R.drawable.so10, R.drawable.so11, R.drawable.so12
            , R.drawable.so14, R.drawable.so15, R.drawable.so16, R.drawable.so17, R.drawable.so18, R.drawable.so19, R.drawable.so20,
            R.drawable.so21, R.drawable.so22, R.drawable.so23, R.drawable.so24, R.drawable.so26, R.drawable.so27, R.drawable.so28};

    /**
     * frameBig and frameSmall are index-aligned, with 17 entries each (frames 2 to 18).
     * FrameAdapter shows frameSmall[p] and applies frameBig[p].
     */
    int[] frameBig = new int[]{ R.drawable.mirror_frame_2
            , R.drawable.mirror_frame_3 , R.drawable.mirror_frame_4 , R.drawable.mirror_frame_5 , R.drawable.mirror_frame_6 , R.drawable.mirror_frame_7 , R.drawable.mirror_frame_8
            , R.drawable.mirror_frame_9 , R.drawable.mirror_frame_10 , R.drawable.mirror_frame_11 , R.drawable.mirror_frame_12 , R.drawable.mirror_frame_13 , R.drawable.mirror_frame_14
            , R.drawable.mirror_frame_15 , R.drawable.mirror_frame_16 , R.drawable.mirror_frame_17 , R.drawable.mirror_frame_18};

    int[] frameSmall = new int[]{ R.drawable.border2
            , R.drawable.border3 , R.drawable.border4 , R.drawable.border5 , R.drawable.border6 , R.drawable.border7 , R.drawable.border8
            , R.drawable.border9 , R.drawable.border10 , R.drawable.border11 , R.drawable.border12 , R.drawable.border13 , R.drawable.border14
            , R.drawable.border15 , R.drawable.border16 , R.drawable.border17 , R.drawable.border18};

    /**
     * The highlighted row of the overlay and frame strips as decimal text, empty for none; both
     * adapters read and write this one field.
     */
    String positionVal = "";
}
