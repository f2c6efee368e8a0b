/*
 * Shows saved images in a swipeable pager and shares the one on screen, either through a chooser
 * pinned to one installed app or through the general share chooser. onCreate reads the launch
 * extras into imgFilePath, shareColor and the static currentPosition; with fromFrames set, it
 * replaces the shared FragmentViewAlbum.mImageDataListCopy with a one-entry list holding that
 * path. The pager adapter is rebuilt from that shared list in onResume and after state restore,
 * and the page listener keeps currentPosition and imgFilePath matched to the visible page, which
 * is the path both share handlers send. While connected, a banner ad is loaded into adView,
 * falling through a chain of ad sources on each failure, and its views are removed in onStop.
 */
package jn.app.browser.Denmarkbrowser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAdListener;

import java.io.File;
import java.util.ArrayList;

import jn.app.browser.Denmarkbrowser.Ads.adsconfig.AdsConfig;
import jn.app.browser.Denmarkbrowser.Ads.receiver.ConnectivityChangeReceiver;
import jn.app.browser.Denmarkbrowser.Creation.BaseActivity;
import jn.app.browser.Denmarkbrowser.Creation.ExtendedViewPager;
import jn.app.browser.Denmarkbrowser.Creation.FragmentViewAlbum;
import jn.app.browser.Denmarkbrowser.Creation.TouchImageView;

public class FinalImageSaveActivityNew extends BaseActivity implements View.OnClickListener {

    private ExtendedViewPager view_pager_album;
    File file = null;
    private CustomPagerAdapter customAdapter;
    /**
     * True when launched with a single image path rather than a position in the album list; the
     * adapter then reports exactly one page.
     */
    private boolean fromFrames;
    /**
     * Path that every share action sends; set from the extras, then replaced on page selection and
     * by saved state.
     */
    private String imgFilePath;
    /**
     * This is static, so the value outlives this instance and is shared by every instance. It is
     * set from the launch extras, from saved state, and by the page listener when a page is
     * selected.
     */
    private static int currentPosition;
    /**
     * Holds a color resource id, not a color value, and is resolved with getColor below; it
     * defaults to R.color.Header_Color when the extra is absent.
     */
    private int shareColor;
    /**
     * Used as the context for the AdsConfig calls, including from inside the ad listeners.
     */
    private FinalImageSaveActivityNew localActivity;
    private int screenWidth;
    /**
     * Container that ad views are added to and cleared from in onStop.
     */
    private RelativeLayout adView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        localActivity = this;

        adView = findViewById(R.id.adView);
        // Ads are requested only when ConnectivityChangeReceiver reports a connection; otherwise
        // the container is set to GONE so it takes no layout space.
        if (ConnectivityChangeReceiver.isConnected()) {
            // Starts the fallback chain at its first source, the native banner.
            loadBannerAd(true, false, false);
        } else
            adView.setVisibility(View.GONE);


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.home_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished here, so it stays on the back stack below
                // MainActivity.
                Intent intent = new Intent(FinalImageSaveActivityNew.this, MainActivity.class);
                startActivity(intent);
            }
        });

        screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        view_pager_album = findViewById(R.id.view_pager_album);
        // The page on screen is the one shared, and the one shown again on resume.
        view_pager_album.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The get below needs the shared list to have more than position entries, which
                // holds because the adapter counts pages from that same list, or reports 1 in
                // frames mode where the list has one entry.
                currentPosition = position;
                imgFilePath = FragmentViewAlbum.mImageDataListCopy.get(position).getImagePath();
            }
        });


        // Any exception in this block is printed and swallowed, leaving the fields as far as they
        // had been set.
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                fromFrames = bundle.getBoolean("fromFrames", false);
                imgFilePath = bundle.getString("imgFilePath");
                shareColor = bundle.getInt("shareColor", R.color.Header_Color);

                if (fromFrames) {
                    // In frames mode the shared static album list is replaced by a fresh list
                    // holding only the given path, so the pager and the page listener read index 0
                    // from it, and the earlier album contents are gone for every other reader of
                    // that field.
                    FragmentViewAlbum.mImageDataListCopy = new ArrayList<>();
                    ImageData1 imageData = new ImageData1();
                    imageData.setImagePath(imgFilePath);
                    if (FragmentViewAlbum.mImageDataListCopy != null)
                        FragmentViewAlbum.mImageDataListCopy.add(imageData);
                } else {
                    // With a list of 3 entries and mPosition 5, get throws, the catch skips the
                    // rest, and imgFilePath keeps the value read from the imgFilePath extra just
                    // above.
                    currentPosition = bundle.getInt("mPosition", 0);
                    if (FragmentViewAlbum.mImageDataListCopy != null)
                        imgFilePath = FragmentViewAlbum.mImageDataListCopy.get(currentPosition).getImagePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All four share buttons route to onClick below, which dispatches on the view id.
        findViewById(R.id.imgWhatsApp).setOnClickListener(this);
        findViewById(R.id.imgFacebook).setOnClickListener(this);
        findViewById(R.id.imgInstagram).setOnClickListener(this);
        findViewById(R.id.imgShare).setOnClickListener(this);

        // Before API 23 only the theme-less getColor(int) exists; from 23 the two-argument form is
        // used with a null theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            findViewById(R.id.llBottom).setBackgroundColor(getResources().getColor(shareColor));
        } else {
            findViewById(R.id.llBottom).setBackgroundColor(getResources().getColor(shareColor, null));
        }

        // Saved state is read after the extras, so it takes precedence over them; the page itself
        // is reselected when onResume sets up the adapter.
        if (savedInstanceState != null && savedInstanceState.containsKey("imgFilePath")) {
            imgFilePath = savedInstanceState.getString("imgFilePath");
            currentPosition = savedInstanceState.getInt("currentPosition");
        }

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
    }

    /**
     * Acts on the first true flag in the order native, Facebook banner, AdMob banner, and adds the
     * setStartAppBanner view when all are false. Each failure callback calls back in with the next
     * flag set, so a failed native load leads to setFbBanner, then setAdmobBanner, then
     * setStartAppBanner, which has no listener and ends the chain. Any exception thrown while
     * setting up hides the container.
     */
    private void loadBannerAd(boolean openFbNative, boolean openFbBanner, boolean openAdmobBanner) {
        try {
            if (openFbNative) {
                // The native source is handed adView itself, whereas the other sources return a
                // view that is added to adView here.
                AdsConfig.setFbNativeBanner(localActivity, adView, new NativeAdListener() {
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
            } else if (openFbBanner) {
                adView.addView(AdsConfig.setFbBanner(localActivity, new AdListener() {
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
            } else if (openAdmobBanner) {
                adView.addView(AdsConfig.setAdmobBanner(localActivity, new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        loadBannerAd(false, false, false);

                    }
                }));
            } else {
                adView.addView(AdsConfig.setStartAppBanner(localActivity));
            }
        } catch (Exception e) {
            adView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Ads are loaded only from onCreate, so after a stop and restart of this same instance
            // the container stays empty; any exception while clearing is ignored.
            adView.removeAllViews();
        } catch (Exception e) {

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter on each resume rereads the shared list, which may have changed while this
        // activity was stopped, and currentPosition then puts the pager back on the same page.
        customAdapter = new CustomPagerAdapter(getApplicationContext());
        view_pager_album.setAdapter(customAdapter);
        view_pager_album.setCurrentItem(currentPosition);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read in onCreate and onRestoreInstanceState.
        outState.putString("imgFilePath", imgFilePath);
        outState.putInt("currentPosition", currentPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // currentPosition is not read here because onCreate already took it from this same bundle;
        // only the path is reread and the adapter rebuilt.
        if (savedInstanceState != null && savedInstanceState.containsKey("imgFilePath")) {
            imgFilePath = savedInstanceState.getString("imgFilePath");

            customAdapter = new CustomPagerAdapter(getApplicationContext());
            view_pager_album.setAdapter(customAdapter);
            view_pager_album.setCurrentItem(currentPosition);
        }
    }

    @Override
    public void onClick(View v) {
        Intent shareIntent;
        switch (v.getId()) {
            case R.id.imgInstagram:
                shareImageSocialApp("com.instagram.android", "Instagram");
                break;
            case R.id.imgFacebook:
                shareImageSocialApp("com.facebook.katana", "Facebook");
                break;
            case R.id.imgWhatsApp:
                shareImageSocialApp("com.whatsapp", "Whatsapp");
                break;
            case R.id.imgShare:
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpg");
                Uri uri = null;
                // From API 24 on, the file goes out as a FileProvider content URI, and the
                // authority must match the provider declared in the manifest. The read-grant flag
                // lets the receiving app open it. Lower versions pass a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(FinalImageSaveActivityNew.this, getPackageName() + ".fileprovider", new File(imgFilePath));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(new File(imgFilePath));
                }

                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // The chooser is not pinned to a package, so any app that accepts an image send
                // can be picked.
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
                break;

            default:
        }
    }

    /**
     * Builds the same send intent as the general share button, then pins it to packageName if that
     * package is installed; otherwise it only shows a toast naming appName and starts nothing.
     */
    private void shareImageSocialApp(String packageName, String appName) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpg");
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(FinalImageSaveActivityNew.this, getPackageName() + ".fileprovider", new File(imgFilePath));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(imgFilePath));
        }

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        if (isPackageInstalled(packageName, FinalImageSaveActivityNew.this)) {
            shareIntent.setPackage(packageName);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } else {
            Toast.makeText(getApplicationContext(), "Please Install " + appName, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks PackageManager for the package info and treats NameNotFoundException as not installed;
     * GET_ACTIVITIES only widens what is returned and does not change the result.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds one page per entry of the shared album list, decoding each image directly from its
     * file path.
     */
    class CustomPagerAdapter extends PagerAdapter {

        private LayoutInflater mLayoutInflater;
        /**
         * Holds only the page most recently instantiated; each instantiateItem call overwrites it.
         */
        private View itemView;
        Bitmap yourBitmap;

        CustomPagerAdapter(Context context) {
            mLayoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // In frames mode the count is fixed at 1, matching the one-entry list built in
            // onCreate.
            if (fromFrames)
                return 1;
            else {
                if (FragmentViewAlbum.mImageDataListCopy != null)
                    return FragmentViewAlbum.mImageDataListCopy.size();
                return 0;
            }

        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and recreate every page whenever the data set is
            // reported changed.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with attachToRoot false and added to the container below; the returned view
            // is the key that isViewFromObject compares by identity.
            itemView = mLayoutInflater.inflate(R.layout.album_pager_item, container, false);
            RelativeLayout mainView = itemView.findViewById(R.id.mainView);
            // The image view is a TouchImageView created in code and sized to fill mainView.
            ImageView imgFrame = new TouchImageView(getBaseContext());

            imgFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mainView.addView(imgFrame);
            if (FragmentViewAlbum.mImageDataListCopy != null)
                imgFrame.setImageDrawable(Drawable.createFromPath(FragmentViewAlbum.mImageDataListCopy.get(position).getImagePath()));

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the view returned by instantiateItem; the cast requires the root of
            // album_pager_item to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
