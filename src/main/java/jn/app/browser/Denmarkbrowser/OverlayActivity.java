/*
 * Runs a photo-decorating screen: it loads one image, lets the user lay an overlay of adjustable
 * opacity and a frame over it, add picture stickers and styled text stickers, then saves the
 * composed StickerView to a file and opens the final save screen. onCreate looks up the views in
 * bindControls before clickEvents and bindDataToAdapter attach listeners and adapters to them,
 * then starts fetchSticker to fill the shared InitialCropActivity.stickerArrayList that the
 * sticker picker reads. Every text tool acts on temp_sticker, the text sticker last added or
 * tapped. The frame and overlay adapters share positionVal to mark the tapped thumbnail, and
 * banner and interstitial ads run around this flow.
 */
package jn.app.browser.Denmarkbrowser;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import jn.app.browser.Denmarkbrowser.Creation.Const;
import jn.app.browser.Denmarkbrowser.Creation.FileUtil;
import jn.app.browser.Denmarkbrowser.Creation.ImageUtils;
import jn.app.browser.Denmarkbrowser.Creation.MyMediaScannerConnectionClient;
import jn.app.browser.Denmarkbrowser.Creation.PermissionUtils;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * Implements the opacity seek bar listener itself, and MediaScannerConnectionMaker so it can
 * receive onScanCompleted once a saved file has been scanned.
 */
public class OverlayActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener,
        MyMediaScannerConnectionClient.MediaScannerConnectionMaker {


    /**
     * imageView shows the loaded photo, imageViewOverlay the chosen overlay at the seek bar's
     * alpha, and framelayimg the chosen frame.
     */
    ImageView imageView, imageViewOverlay, framelayimg;

    /**
     * Drives imageViewOverlay's alpha; bindControls gives it the range 0 to 255 and a starting
     * value of 150.
     */
    SeekBar myseekbar;
    LinearLayout captureLayout;
    LinearLayout btnOverlay, btnFilter, btnText, btnSticker;
    /**
     * recyclerView_filter lists frame thumbnails through FrameAdapter, and recyclerView_overlay
     * lists overlay thumbnails through BackgroundAdapter.
     */
    RecyclerView recyclerView_filter, recyclerView_overlay;
    RelativeLayout rel_text, rel_filter, rel_overlay;

    LinearLayoutManager linearLayoutManager, linearLayoutManager_overlay;

    /**
     * stickerFullLayout is the full-screen sticker picker, and it replaces mainLayout while open;
     * stickerCheck adds the picked stickers and stickerCross closes the picker without adding any.
     */
    LinearLayout stickerCross, stickerCheck, mainLayout, stickerFullLayout;

    TextView stickerCount;

    Toolbar toolbar;
    ViewPager viewPager;
    StickerView stickerView;
    SmartTabLayout viewPagerTab;


    LineColorPicker picker1, picker2, picker3;
    /**
     * Holds a resource id until bindControls resolves it into an actual color; after that it is
     * the current shadow color, kept so that radius changes reuse it.
     */
    int InitialColor = R.color.BG_Color;
    /**
     * Default shadow radius, always sent together with InitialColor to setTextShadowColor, so
     * changing either one keeps the other.
     */
    int InitialRadius = 2;
    /**
     * Filled once in clickEvents: 37 fully saturated hues here, and 111 lighter tints in
     * pastelColorList.
     */
    ArrayList<Integer> saturatedColorList = new ArrayList<Integer>();
    ArrayList<Integer> pastelColorList = new ArrayList<Integer>();

    FrameAdapter frameAdapter;
    BackgroundAdapter backgroundAdapter;
    Bitmap bitmap;

    /**
     * Value of the Const.gotoActivity extra; only "1" makes bindControls load a photo from the
     * path extra.
     */
    String currentActivity;

    FontsAdapter fontsAdapter;

    FontProvider fontProvider;

    RecyclerView font_list;

    LinearLayoutManager linearLayoutManager_font;
    /**
     * Index of the highlighted font as text, or empty when no font has been picked; FontsAdapter
     * parses it back to an int.
     */
    String font_selection_position = "";

    /**
     * Each sub-panel pairs with a back button that hides it and shows the text toolbar
     * linearFontView again.
     */
    LinearLayout text_font_view_back, text_font_view, text_color_view_back, text_color_view, text_shadow_view_back, text_shadow_view;

    SeekBar radiusSeekbar;

    LinearLayout linearFontView, fontAdd, fontColor, fontType, fontEdit, fontShadow;

    /**
     * Markers that changeFontVisibility shows or hides to flag which of the five text tools is
     * active.
     */
    RelativeLayout fontAddRel, fontColorRel, fontTypeRel, fontEditRel, fontShadowRel;

    Activity activity;

    /**
     * Most recent text sticker built by loadSticker; the text tools work through temp_sticker,
     * which loadSticker points at the same object.
     */
    TextSticker sticker;

    /**
     * Working value used only by the font size methods; it is recomputed from the sticker's
     * current size on every call.
     */
    float font_size_counter = 0;

    /**
     * Full-size overlays applied by BackgroundAdapter at the index tapped in overlaySmall; both
     * arrays hold 27 entries in matching order.
     */
    int[] overlayBig = {R.drawable.o0, R.drawable.o1, R.drawable.o2, R.drawable.o3, R.drawable.o4, R.drawable.o5,
            R.drawable.o6, R.drawable.o7, R.drawable.o8, R.drawable.o9, R.drawable.o10, R.drawable.o11, R.drawable.o12,
            R.drawable.o14, R.drawable.o15, R.drawable.o16, R.drawable.o17, R.drawable.o18, R.drawable.o19,
            R.drawable.o20, R.drawable.o21, R.drawable.o22, R.drawable.o23, R.drawable.o24, R.drawable.o26,
            R.drawable.o27, R.drawable.o28};
    /**
     * Overlay thumbnails; entry i must show the same overlay that overlayBig[i] applies.
     */
    int[] overlaySmall = {R.drawable.so0, R.drawable.so1, R.drawable.so2, R.drawable.so3, R.drawable.so4,
            R.drawable.so5, R.drawable.so6, R.drawable.so7, R.drawable.so8, R.drawable.so9, R.drawable.so10,
            R.drawable.so11, R.drawable.so12, R.drawable.so14, R.drawable.so15, R.drawable.so16, R.drawable.so17,
            R.drawable.so18, R.drawable.so19, R.drawable.so20, R.drawable.so21, R.drawable.so22, R.drawable.so23,
            R.drawable.so24, R.drawable.so26, R.drawable.so27, R.drawable.so28};
    /**
     * Parallel to frameSmall: FrameAdapter shows frameSmall[position] and applies
     * frameBig[position], so both must stay 17 entries long and in matching order.
     */
    int[] frameBig = {R.drawable.mirror_frame_2, R.drawable.mirror_frame_3, R.drawable.mirror_frame_4,
            R.drawable.mirror_frame_5, R.drawable.mirror_frame_6, R.drawable.mirror_frame_7, R.drawable.mirror_frame_8,
            R.drawable.mirror_frame_9, R.drawable.mirror_frame_10, R.drawable.mirror_frame_11,
            R.drawable.mirror_frame_12, R.drawable.mirror_frame_13, R.drawable.mirror_frame_14,
            R.drawable.mirror_frame_15, R.drawable.mirror_frame_16, R.drawable.mirror_frame_17,
            R.drawable.mirror_frame_18};
    int[] frameSmall = {R.drawable.border2, R.drawable.border3, R.drawable.border4, R.drawable.border5,
            R.drawable.border6, R.drawable.border7, R.drawable.border8, R.drawable.border9, R.drawable.border10,
            R.drawable.border11, R.drawable.border12, R.drawable.border13, R.drawable.border14, R.drawable.border15,
            R.drawable.border16, R.drawable.border17, R.drawable.border18};

    /**
     * Index of the last tapped frame or overlay thumbnail as text, or empty before any tap;
     * FrameAdapter and BackgroundAdapter both read and write it, so the highlight follows
     * whichever list was tapped last.
     */
    String positionVal = "";

    /**
     * Set in onCreate and used as the Context for banner ads and for the toasts raised from
     * interstitial callbacks.
     */
    public static OverlayActivity localActivity;

    private RelativeLayout adView;

    /**
     * Absolute path of the file the latest save wrote; confirmDoneClick passes it to the next
     * screen as the imgFilePath extra.
     */
    private String imgFilePath = "";

    /**
     * Checked by the done button before saving; onCreate sets it to true.
     */
    private boolean isImageChoose;

    static {
        // Loads the native library once, when the class is initialized; if the library cannot be
        // found, UnsatisfiedLinkError propagates and the class cannot be used.
        System.loadLibrary("NativeImageProcessor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overlay);
        isImageChoose = true;
        activity = this;

        // bindControls must run before clickEvents and bindDataToAdapter, because both attach
        // listeners and adapters to views that it looks up.
        bindToolbar();
        bindControls();

        clickEvents();

        bindDataToAdapter();

        // Builds the sticker tab strip and finds viewPager, which the sticker button listener
        // fills later, so this only has to run before that button is tapped.
        openDialog();


        // Only a completed saveImage assigns this, so done opens the next screen only once a file
        // was written.
        imgFilePath = null;
        // localActivity must be set before loadBannerAd runs, because every ad call passes it as
        // the Context.
        OverlayActivity.localActivity = this;

        adView = findViewById(R.id.adView);
        // Online, the chain starts with the AdMob banner and loadBannerAd falls through to the
        // next source on failure; offline, the banner slot is hidden. Any exception here is
        // swallowed and leaves the slot as it was.
        try {
            if (ConnectivityChangeReceiver.isConnected())
                loadBannerAd(true, false, false);
            else
                adView.setVisibility(View.GONE);
        } catch (Exception e) {
        }

        // Fills the shared sticker list so that both the picker and the stickerCheck loop find all
        // of their entries.
        new fetchSticker().execute();

        isSaving = false;

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Holds the snackbar that explains why storage permission is requested.
        relSnackBar = findViewById(R.id.relSnackBar);

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Locks the sticker view for the capture; onResume unlocks it when this screen
                // comes back to the front.
                stickerView.setLocked(true);

                if (isImageChoose)
                    PermissionUtils.requestExternalStoragePermission(OverlayActivity.this, relSnackBar, getString(R.string.permission_read_external_storage_rationale), () -> {
                        try {
                            saveImage(false, false);
                            // The next screen opens only with the file saved.
                            if (imgFilePath != null)
                                confirmDoneClick();
                        } catch (Exception e) {
                            // Clearing the flag lets a later tap on done try the save again.
                            isSaving = false;
                            Toast.makeText(getApplicationContext(), "Sorry! An error occurred.", Toast.LENGTH_SHORT).show();
                        }
                    });
                else
                    Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Guards saveImage against starting a second save. It is set when a save begins and cleared
     * only on a null render or on an exception in the done callback.
     */
    private boolean isSaving;
    private RelativeLayout relSnackBar;

    /**
     * Tries one banner source per call, picked by the first true flag: AdMob, then a Facebook
     * banner, then a Facebook native banner, and with all three false the
     * AdsConfig.setStartAppBanner fallback. Each failure callback calls back with the next flag
     * set, so a run of failures walks the chain once: AdMob fails, then Facebook, then native,
     * then the call with all flags false adds the fallback.
     */
    private void loadBannerAd(boolean admob, boolean facebook, boolean facebookNative) {
        try {
            if (admob) {
                adView.addView(AdsConfig.setAdmobBanner(localActivity, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // An AdMob load failure moves on to the Facebook banner.
                        loadBannerAd(false, true, false);
                    }
                }));
            } else if (facebook) {
                adView.addView(AdsConfig.setFbBanner(localActivity, new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        loadBannerAd(false, false, true);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded callback
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                }));
            } else if (facebookNative) {
                // Unlike the other sources, AdsConfig places the native banner into adView itself
                // instead of returning a view to add.
                AdsConfig.setFbNativeBanner(localActivity, adView, new NativeAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Native ad failed to load
                        loadBannerAd(false, false, false);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Native ad is loaded and ready to be displayed
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Native ad clicked
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Native ad impression
                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        // Native ad finished downloading all assets
                    }
                });

            } else adView.addView(AdsConfig.setStartAppBanner(localActivity));
        } catch (Exception ignore) {
            // Hides the slot so the layout does not keep an empty banner area after an exception.
            adView.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Removes every banner view added by loadBannerAd; any exception raised here is
            // ignored.
            adView.removeAllViews();
        } catch (Exception ignored) {
        }
    }

    private void bindToolbar() {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // ImageView.setAlpha(int) takes 0 to 255, matching the seek bar's max, so progress 150
        // draws the overlay at about 59% opacity (150/255).
        imageViewOverlay.setAlpha(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Opens FinalImageSaveActivityNew with the saved path and closes this screen. Online, it first
     * shows an interstitial and continues only from its closed or failed-to-load callback, so the
     * next screen waits for the ad; offline, it continues at once. All three branches send the
     * same extras: fromFrames true, imgFilePath, the Header_Color resource id as shareColor, and
     * orientation 0.
     */
    private void confirmDoneClick() {
        if (ConnectivityChangeReceiver.isConnected())
            AdsConfig.setAdmobInterstitial(new AdListener() {
                @Override
                public void onAdClosed() {
                    // runOnUiThread makes the toast run on the main thread, whatever thread the ad
                    // callback arrives on.
                    OverlayActivity.this.runOnUiThread(() -> Toast.makeText(OverlayActivity.localActivity, getResources().getString(R.string.save_image), Toast.LENGTH_SHORT).show());
                    Intent intent = new Intent(getApplicationContext(), FinalImageSaveActivityNew.class);
                    intent.putExtra("fromFrames", true);
                    intent.putExtra("imgFilePath", imgFilePath);
                    intent.putExtra("shareColor", R.color.Header_Color);
                    intent.putExtra("orientation", 0);
                    startActivity(intent);
                    // finish removes this editor, so pressing back on the next screen does not
                    // return here.
                    finish();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    OverlayActivity.this.runOnUiThread(() -> Toast.makeText(OverlayActivity.localActivity, getResources().getString(R.string.save_image), Toast.LENGTH_SHORT).show());
                    Intent intent = new Intent(getApplicationContext(), FinalImageSaveActivityNew.class);
                    intent.putExtra("fromFrames", true);
                    intent.putExtra("imgFilePath", imgFilePath);
                    intent.putExtra("shareColor", R.color.Header_Color);
                    intent.putExtra("orientation", 0);
                    startActivity(intent);
                    finish();
                }
            });
        else {
            this.runOnUiThread(() -> Toast.makeText(OverlayActivity.localActivity, getResources().getString(R.string.save_image), Toast.LENGTH_SHORT).show());
            Intent intent = new Intent(getApplicationContext(), FinalImageSaveActivityNew.class);
            intent.putExtra("fromFrames", true);
            intent.putExtra("imgFilePath", imgFilePath);
            intent.putExtra("shareColor", R.color.Header_Color);
            intent.putExtra("orientation", 0);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Renders the whole StickerView to a bitmap, writes it to the new file from
     * FileUtil.getOutputMediaFile and records its path in imgFilePath. If no output file is
     * returned, or a save is already running, it does nothing and imgFilePath keeps its earlier
     * value. withFrame and withText are passed straight to ImageUtils.savePhotoWithFlag.
     */
    private void saveImage(boolean withFrame, boolean withText) {
        File pictureFile = FileUtil.getOutputMediaFile(OverlayActivity.this);
        if (pictureFile != null) {
            if (!isSaving) {
                isSaving = true;
                Bitmap bitmap = stickerView.createBitmap();
                if (bitmap != null) {
                    // The transparency-cropped copy goes into the static ImageUtils.savedImage,
                    // while the file receives the uncropped bitmap.
                    ImageUtils.savedImage = ImageUtils.cropBitmapTransparency(bitmap);
                    ImageUtils.savePhotoWithFlag(OverlayActivity.this, pictureFile, bitmap, withFrame, withText);
                    imgFilePath = pictureFile.getAbsolutePath();

                } else {
                    // A null render clears isSaving so the user can try again.
                    Toast.makeText(OverlayActivity.this, getResources().getString(R.string.save_error), Toast.LENGTH_SHORT).show();
                    isSaving = false;
                }
                // Runs after every attempt that got past the isSaving check, whether or not it
                // succeeded, and removes the bichooser directory under external storage.
                ImageUtils.deleteDirectory(new File(Environment.getExternalStorageDirectory().toString() + "/bichooser"));
            }
        }
    }

    /**
     * The media scan of a saved image has ended; this screen asks for no share or wallpaper step.
     */
    @Override
    public void onScanCompleted(boolean isShare, boolean isSetWallpaper) {
    }

    /**
     * Frame thumbnails go into recyclerView_filter, so the Filter button's panel lists frames;
     * this needs bindControls to have set that list's layout manager first.
     */
    private void bindDataToAdapter() {
        frameAdapter = new FrameAdapter(getApplicationContext(), frameSmall);

        recyclerView_filter.setAdapter(frameAdapter);
    }

    /**
     * Builds an opaque color from a hue in degrees and a saturation and value in 0 to 1; for
     * example, (120, 1, 1) gives pure green, 0xFF00FF00.
     */
    public static int HSVColor(float h, float s, float v) {
        return Color.HSVToColor(255, new float[]{h, s, v});
    }

    /**
     * Fills the three color pickers and attaches every button listener, relying on bindControls
     * having found all the views.
     */
    private void clickEvents() {


        // Hues 0, 10, and so on up to 360 give 37 fully saturated colors; 0 and 360 both come out
        // red.
        for (int i = 0; i <= 360; i += 10) {
            saturatedColorList.add(HSVColor(i, 1, 1));
        }

        // Each of the 37 hues adds three tints, at saturation 0.25, 0.5 and 0.75, so
        // pastelColorList ends up with 111 colors.
        for (int i = 0; i <= 360; i += 10) {
            pastelColorList.add(HSVColor(i, 0.25f, 1));
            pastelColorList.add(HSVColor(i, 0.5f, 1));
            pastelColorList.add(HSVColor(i, 0.75f, 1));
        }
        // Copies the lists into int arrays, the form that setColors takes below.
        int saturatedColors[] = new int[saturatedColorList.size()];
        int pastelColors[] = new int[pastelColorList.size()];

        for (int i = 0; i < saturatedColors.length; i++) {
            saturatedColors[i] = saturatedColorList.get(i);
        }

        for (int i = 0; i < pastelColors.length; i++) {
            pastelColors[i] = pastelColorList.get(i);
        }


        // picker1 and picker2 set the text color, and picker3 sets the shadow color from the same
        // pastel set.
        picker1.setColors(saturatedColors);
        picker2.setColors(pastelColors);
        picker3.setColors(pastelColors);

        picker1.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // Color changes are ignored until a text sticker exists; each listener edits
                // temp_sticker and then redraws the sticker view.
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
                    // Stores the color so the radius seek bar keeps using it when it next changes
                    // the shadow.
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
                    // The progress value becomes the shadow radius directly and is stored so that
                    // later color picks keep it.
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
            public void onClick(View view) {

                // stickerArrayList must already hold all 392 entries, s0 to s391, or get throws
                // IndexOutOfBoundsException. fetchSticker fills it asynchronously.
                for (int i = 0; i <= 391; i++) {

                    // getIdentifier turns each selected entry's name, from s0 to s391, into a
                    // drawable resource id of this package, and every selected entry is added as
                    // its own DrawableSticker.
                    if (InitialCropActivity.stickerArrayList.get(i).isSelected()) {

                        stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(getApplicationContext(), getResources().getIdentifier(InitialCropActivity.stickerArrayList.get(i).getName(), "drawable", getPackageName()))));

                    }
                }
                // Closes the picker and fetches the list again, which clears every selection
                // before the next visit.
                stickerLayout();
            }
        });

        stickerCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the picker without adding anything; selections are cleared the same way
                // as after adding.
                stickerLayout();
            }
        });

        btnSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the overlay tab shows the opacity seek bar, so the sticker and text tabs
                // hide it.
                myseekbar.setVisibility(View.GONE);
                changeColor(R.color.Footer_Color, R.color.Button_Hover_Color, R.color.Footer_Color, R.color.Footer_Color);
                // The full-screen picker replaces mainLayout until stickerLayout swaps them back.
                stickerFullLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);

                // Ten pages, one for each of the ten icons the tab provider from openDialog can
                // draw; an eleventh page would hit its IllegalStateException. The adapter is
                // rebuilt on every tap.
                FragmentPagerItems pages = new FragmentPagerItems(OverlayActivity.this);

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
                viewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages));
                viewPagerTab.setViewPager(viewPager);

            }
        });

        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myseekbar.setVisibility(View.GONE);
                changeColor(R.color.Footer_Color, R.color.Footer_Color, R.color.Button_Hover_Color, R.color.Footer_Color);
                changeVisibility(View.GONE, View.GONE, View.VISIBLE);
            }
        });
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeColor(R.color.Button_Hover_Color, R.color.Footer_Color, R.color.Footer_Color, R.color.Footer_Color);
                changeVisibility(View.VISIBLE, View.GONE, View.GONE);
            }
        });
        btnOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the opacity bar again and brings up the overlay list, the same state
                // bindControls starts with.
                myseekbar.setVisibility(View.VISIBLE);
                changeColor(R.color.Footer_Color, R.color.Footer_Color, R.color.Footer_Color, R.color.Button_Hover_Color);
                changeVisibility(View.GONE, View.VISIBLE, View.GONE);
            }
        });

        text_color_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                text_color_view.setVisibility(View.GONE);
                linearFontView.setVisibility(View.VISIBLE);
            }
        });

        text_shadow_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                text_shadow_view.setVisibility(View.GONE);
                linearFontView.setVisibility(View.VISIBLE);
            }
        });

        text_font_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                text_font_view.setVisibility(View.GONE);
                linearFontView.setVisibility(View.VISIBLE);
            }
        });

        // Each text tool runs its action and marks its own tab through changeFontVisibility, whose
        // arguments go in the order add, color, type, edit, shadow.
        fontAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNewTextSticker();
                changeFontVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
            }
        });

        fontColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorFont();
                changeFontVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
            }
        });

        fontType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeFont();
                changeFontVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

            }
        });

        fontEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextSticker();
                changeFontVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
            }
        });

        fontShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shadowFont();
                changeFontVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
            }
        });


    }

    /**
     * Arguments go in the order filter panel, overlay panel, text panel; every caller here passes
     * View.VISIBLE to exactly one of them.
     */
    public void changeVisibility(int filter, int overlay, int text) {
        rel_filter.setVisibility(filter);
        rel_overlay.setVisibility(overlay);
        rel_text.setVisibility(text);
    }

    /**
     * Looks up every view, sets the starting state, loads the photo, and attaches the font list
     * and the sticker-tap listener. At the start the overlay tab is active, mainLayout is shown
     * and the sticker picker is hidden.
     */
    private void bindControls() {
        imageView = (ImageView) findViewById(R.id.imageView);
        myseekbar = (SeekBar) findViewById(R.id.photoseekbar);
        // A max of 255 lines the range up with ImageView alpha, and progress 150 is the starting
        // opacity, applied to imageViewOverlay below.
        myseekbar.setMax(255);
        myseekbar.setProgress(150);
        myseekbar.setOnSeekBarChangeListener(this);
        // Resolves the resource id held by InitialColor's initializer into an actual color.
        InitialColor = getResources().getColor(R.color.BG_Color);
        framelayimg = findViewById(R.id.framelayimg);





        captureLayout = findViewById(R.id.captureLayout);


        btnFilter = findViewById(R.id.btnFilter);
        imageViewOverlay = (ImageView) findViewById(R.id.imageViewOverlay);
        // Applies the seek bar's starting value so the overlay matches the bar before any drag.
        imageViewOverlay.setAlpha(myseekbar.getProgress());

        btnSticker = findViewById(R.id.btnSticker);
        btnText = findViewById(R.id.btnText);
        btnOverlay = findViewById(R.id.btnOverlay);
        rel_text = findViewById(R.id.rel_text);
        rel_filter = findViewById(R.id.rel_filter);
        rel_overlay = findViewById(R.id.rel_overlay);
        stickerCross = findViewById(R.id.stickerCross);
        stickerCheck = findViewById(R.id.stickerCheck);
        stickerCount = findViewById(R.id.stickerCount);

        mainLayout = findViewById(R.id.mainLayout);
        mainLayout.setVisibility(View.VISIBLE);

        stickerFullLayout = findViewById(R.id.stickerFullLayout);
        stickerFullLayout.setVisibility(View.GONE);

        recyclerView_filter = findViewById(R.id.recyclerView_filter);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView_filter.setLayoutManager(linearLayoutManager);

        recyclerView_overlay = findViewById(R.id.recyclerView_overlay);
        linearLayoutManager_overlay = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView_overlay.setLayoutManager(linearLayoutManager_overlay);


        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // Needs the launching intent to carry extras; if getExtras() returns null, or the key is
        // missing, the calls on this line and the next throw NullPointerException.
        currentActivity = getIntent().getExtras().getString(Const.gotoActivity);

        // Only "1" loads a photo: it reads the Const.imgSharePath path through CompressImage,
        // replacing the MainActivity.mImage value assigned the line before. Any other value leaves
        // bitmap as it was, which is null on a freshly created screen.
        if (currentActivity.equals("1")) {
            bitmap = MainActivity.mImage;
            bitmap = CompressImage.getCompressedBitmap(getIntent().getExtras().getString(Const.imgSharePath));
        } else if (currentActivity.equals("2")) {
        }

        imageView.setImageBitmap(bitmap);

        backgroundAdapter = new BackgroundAdapter(getApplicationContext(), overlaySmall);
        recyclerView_overlay.setAdapter(backgroundAdapter);

        // Starts with the overlay tab highlighted and its panel open, matching the visible opacity
        // seek bar.
        changeColor(R.color.Footer_Color, R.color.Footer_Color, R.color.Footer_Color, R.color.Button_Hover_Color);
        changeVisibility(View.GONE, View.VISIBLE, View.GONE);


        picker1 = findViewById(R.id.picker1);
        picker2 = findViewById(R.id.picker2);
        picker3 = findViewById(R.id.picker3);

        font_list = findViewById(R.id.font_list);
        linearLayoutManager_font = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        font_list.setLayoutManager(linearLayoutManager_font);

        text_font_view_back = findViewById(R.id.text_font_view_back);
        text_font_view = findViewById(R.id.text_font_view);

        text_color_view_back = findViewById(R.id.text_color_view_back);
        text_color_view = findViewById(R.id.text_color_view);

        text_shadow_view_back = findViewById(R.id.text_shadow_view_back);
        text_shadow_view = findViewById(R.id.text_shadow_view);

        radiusSeekbar = findViewById(R.id.radiusSeekbar);

        linearFontView = findViewById(R.id.linearFontView);

        fontAdd = findViewById(R.id.fontAdd);
        fontColor = findViewById(R.id.fontColor);
        fontType = findViewById(R.id.fontType);
        fontEdit = findViewById(R.id.fontEdit);
        fontShadow = findViewById(R.id.fontShadow);

        fontAddRel = findViewById(R.id.fontAddRel);
        fontColorRel = findViewById(R.id.fontColorRel);
        fontTypeRel = findViewById(R.id.fontTypeRel);
        fontEditRel = findViewById(R.id.fontEditRel);
        fontShadowRel = findViewById(R.id.fontShadowRel);

        fontProvider = new FontProvider(getResources());

        fontsAdapter = new FontsAdapter(OverlayActivity.this, fontProvider.getFontNames(), fontProvider);
        font_list.setAdapter(fontsAdapter);

        // No text tool is marked until one of them is tapped.
        changeFontVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);

        // Tapping a text sticker makes it temp_sticker, the target of every color, font, shadow
        // and edit action; taps on picture stickers change nothing here.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    stickerView.replace(sticker);
                    temp_sticker = (TextSticker) sticker;
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {

            }
        });

    }

    /**
     * Arguments go in the order filter, sticker, text, overlay; callers pass Button_Hover_Color
     * for the active tab and Footer_Color for the rest, so the Text button, for example, passes it
     * third.
     */
    private void changeColor(int myBtnFilter, int myBtnSticker, int myBtnText, int myBtnOverlay) {
        btnFilter.setBackgroundColor(getResources().getColor(myBtnFilter));
        btnSticker.setBackgroundColor(getResources().getColor(myBtnSticker));
        btnText.setBackgroundColor(getResources().getColor(myBtnText));
        btnOverlay.setBackgroundColor(getResources().getColor(myBtnOverlay));
    }

    /**
     * Inflates the tab icon layout into R.id.tab, only then looks up viewPager and viewPagerTab,
     * and installs a tab provider that draws one icon per pager page.
     */
    private void openDialog() {

        ViewGroup layout = (ViewGroup) findViewById(R.id.tab);

        final LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.demo_custom_tab_icons, layout, false);
        layout.addView(view);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        LayoutInflater tabInflater = LayoutInflater.from(viewPagerTab.getContext());
        viewPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                ImageView icon = (ImageView) tabInflater.inflate(R.layout.custom_tab_icon, container, false);

                // Positions 0 to 9 map to icons a to j; any other position throws
                // IllegalStateException, so the pager must never hold more than ten pages.
                switch (position) {
                    case 0:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_a));
                        break;

                    case 1:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_b));
                        break;

                    case 2:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_c));
                        break;

                    case 3:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_d));
                        break;

                    case 4:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_e));
                        break;

                    case 5:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_f));
                        break;

                    case 6:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_g));
                        break;

                    case 7:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_h));
                        break;

                    case 8:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_i));
                        break;

                    case 9:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_j));
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return icon;
            }
        });
    }

    /**
     * Rebuilds InitialCropActivity.stickerArrayList with 392 unselected entries. The clear runs on
     * the main thread in onPreExecute and the adds run on a background thread, so the list is
     * short for a while after each execute.
     */
    public class fetchSticker extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            InitialCropActivity.stickerArrayList.clear();
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... strings) {

            // an entry is only counted once it was added; a failed add is retried
            int i = 0;
            while (i <= 391) {
                try {
                    // Names run from s0 to s391, and i reaches 392 only after the last add has
                    // succeeded.
                    InitialCropActivity.stickerArrayList.add(new StickerData(("s" + i), false));
                    i++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            super.onPostExecute(unused);

        }
    }

    /**
     * Sets the stickerCount label to the given text; stickerLayout resets it to "0".
     */
    public void stickerCounting(String text) {
        stickerCount.setText(text);
    }

    /**
     * Closes the sticker picker back to mainLayout and resets the selection state: the count
     * label, InitialCropActivity.stickerValue, and every entry's selected flag through a fresh
     * fetchSticker.
     */
    public void stickerLayout() {
        stickerFullLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        stickerCount.setText("0");
        InitialCropActivity.stickerValue = 0;
        new fetchSticker().execute();
    }

    /**
     * Lists frame thumbnails; tapping index i draws frameBig[i] into framelayimg and highlights
     * that thumbnail.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {

        int[] imageIds;
        Context context;

        public FrameAdapter(Context context, int[] imageArray) {
            this.imageIds = imageArray;
            this.context = context;
        }

        @Override
        public FrameAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FrameAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_background, parent, false));
        }

        @Override
        public void onBindViewHolder(final FrameAdapter.ViewHolder holder, final int position) {

            // An empty positionVal means nothing has been tapped yet, so every border is
            // invisible; otherwise it always holds String.valueOf of a position, so parseInt
            // succeeds.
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
                public void onClick(View view) {

                    framelayimg.setImageResource(frameBig[position]);
                    // Records the tap and redraws every row, so the old highlight clears and the
                    // new one shows.
                    positionVal = String.valueOf(position);

                    FrameAdapter.this.notifyDataSetChanged();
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

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                border = (RelativeLayout) itemView.findViewById(R.id.border);
            }
        }

    }

    /**
     * Follows the same pattern as FrameAdapter for overlays: it shows thumbnail overlaySmall[i]
     * and applies overlayBig[i] to imageViewOverlay, whose alpha the seek bar controls.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {

        int[] imageIds;
        Context context;

        public BackgroundAdapter(Context context, int[] imageArray) {
            this.imageIds = imageArray;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_background, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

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
                public void onClick(View view) {

                    imageViewOverlay.setImageResource(overlayBig[position]);
                    positionVal = String.valueOf(position);

                    BackgroundAdapter.this.notifyDataSetChanged();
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

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                border = (RelativeLayout) itemView.findViewById(R.id.border);
            }
        }
    }

    /**
     * Shows each font name drawn in its own typeface; tapping one applies that typeface to
     * temp_sticker and moves the border to it.
     */
    public class FontsAdapter extends RecyclerView.Adapter<FontsAdapter.ViewHolder> {
        List<String> fontNames;
        FontProvider fontProvider;
        LayoutInflater inflater;
        Context context;

        public FontsAdapter(Context context, List<String> fontNames, FontProvider fontProvider) {
            this.inflater = LayoutInflater.from(context);
            this.fontProvider = fontProvider;
            this.context = context;
            this.fontNames = fontNames;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_font, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // An empty value means no font has been picked yet, so no row shows a border.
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

                    // With no text sticker to style, it shows the alert and keeps the old
                    // highlight.
                    if (temp_sticker == null) {
                        Snackbar.make(captureLayout, getString(R.string.alert), Snackbar.LENGTH_SHORT).show();
                    } else {
                        font_selection_position = String.valueOf(position);
                        temp_sticker.setTypeface(fontProvider.getTypeface(fontNames.get(position)));
                        stickerView.invalidate();

                        FontsAdapter.this.notifyDataSetChanged();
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

            public ViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.textView);
                border = (RelativeLayout) itemView.findViewById(R.id.border);
            }
        }
    }

    /**
     * Shows or hides the marker behind each of the five text tools, in the order add, color, type,
     * edit, shadow.
     */
    public void changeFontVisibility(int add, int color, int type, int edit, int shadow) {
        fontAddRel.setVisibility(add);
        fontColorRel.setVisibility(color);
        fontTypeRel.setVisibility(type);
        fontEditRel.setVisibility(edit);
        fontShadowRel.setVisibility(shadow);
    }

    /**
     * Swaps the text toolbar for the shadow panel; text_shadow_view_back swaps them back.
     */
    public void shadowFont() {
        text_shadow_view.setVisibility(View.VISIBLE);
        linearFontView.setVisibility(View.GONE);
    }

    /**
     * Swaps the text toolbar for the color panel; text_color_view_back swaps them back.
     */
    public void colorFont() {
        text_color_view.setVisibility(View.VISIBLE);
        linearFontView.setVisibility(View.GONE);

    }

    /**
     * Swaps the text toolbar for the font list; text_font_view_back swaps them back.
     */
    public void typeFont() {
        text_font_view.setVisibility(View.VISIBLE);
        linearFontView.setVisibility(View.GONE);
    }

    /**
     * Halves the current text size and subtracts one to get the new max size, so 40 becomes 20 and
     * then 19. Needs a text sticker and shows the alert otherwise.
     */
    private void decreaseFontSize() {
        if (temp_sticker == null) {
            Snackbar.make(captureLayout, getString(R.string.alert), Snackbar.LENGTH_SHORT).show();
        } else {
            font_size_counter = temp_sticker.getTextSize() / 2;
            font_size_counter = font_size_counter - 1;
            temp_sticker.setMaxTextSize(font_size_counter);
            stickerView.invalidate();
        }

    }

    /**
     * Works like decreaseFontSize but adds one instead, so a text size of 40 gives a max size of
     * 21.
     */
    private void increaseFontSize() {
        if (temp_sticker == null) {
            Snackbar.make(captureLayout, getString(R.string.alert), Snackbar.LENGTH_SHORT).show();
        } else {
            font_size_counter = temp_sticker.getTextSize() / 2;
            font_size_counter = font_size_counter + 1;
            temp_sticker.setMaxTextSize(font_size_counter);
            stickerView.invalidate();
        }
    }

    /**
     * Opens a dialog prefilled with temp_sticker's text; on Set, the text is replaced, refitted
     * with resizeText and redrawn. The input accepts 2 to 100 characters, refuses an empty entry,
     * and needs a text sticker to be selected.
     */
    private void editTextSticker() {

        if (temp_sticker == null) {
            Snackbar.make(captureLayout, getString(R.string.alert), Snackbar.LENGTH_SHORT).show();
        } else {
            new MaterialDialog.Builder(this)
                    .title("Set Text")
                    .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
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

                    }).show();
        }
    }

    /**
     * Asks for 2 to 100 characters of text and hands the result to loadSticker; Cancel only closes
     * the dialog.
     */
    private void addNewTextSticker() {
        new MaterialDialog.Builder(this)
                .title("Set Text")
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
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

                }).show();
    }

    /**
     * The text sticker that every text tool acts on; it is null until one is added or tapped, and
     * each null check shows R.string.alert instead of acting.
     */
    TextSticker temp_sticker = null;

    /**
     * The transparent drawable gives the text sticker its background, resizeText fits the text
     * before the sticker is added, and the new sticker becomes temp_sticker so later edits reach
     * it.
     */
    public void loadSticker(String text) {
        Drawable thisDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background);
        sticker = new TextSticker(getApplicationContext());
        sticker.setDrawable(thisDrawable);
        sticker.setText(text);
        sticker.resizeText();
        stickerView.addSticker(sticker);
        temp_sticker = sticker;
    }

    @Override
    protected void onResume() {
        // Undoes the lock set when done is tapped, so stickers can be edited again after returning
        // to this screen.
        if (stickerView != null)
            stickerView.setLocked(false);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // With the picker closed, back asks before leaving without saving; with the picker open,
        // back only closes it through stickerLayout.
        if (stickerFullLayout.getVisibility() == View.GONE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(OverlayActivity.this);
            builder.setMessage("Are you sure you want to exit without save?");
            // With cancel turned off, the dialog closes only through Yes or No.
            builder.setCancelable(false);

            builder.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            OverlayActivity.this.finish();
                        }
                    });

            builder.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        } else {
            stickerLayout();
        }
    }
}
