/*
 * Shows one or more saved images full screen in a swipeable pager and shares the image on screen,
 * either to a given app package or through a chooser. The images come from the static
 * FragmentViewAlbum.mImageDataListCopy. With fromFrames set, onCreate replaces that list with a
 * one-item list holding the passed path; otherwise it opens at the passed mPosition. imgFilePath
 * follows the page on screen and is updated from the extras, the page listener and saved state;
 * every share reads it. The pager adapter is rebuilt on each resume and after state restore, then
 * moved to currentPosition. Back finishes this screen and opens OverlayActivity1.
 */
package jn.app.browser.Denmarkbrowser.EyeColor.Activity;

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
import jn.app.browser.Denmarkbrowser.ImageData1;
import jn.app.browser.Denmarkbrowser.MainActivity;
import jn.app.browser.Denmarkbrowser.R;

public class FinalImageSaveActivityNew1 extends BaseActivity implements View.OnClickListener {

    /**
     * static, so the position survives a new instance; set from the extras, saved state and the
     * page listener
     */
    private static int currentPosition;
    /**
     * Same instance as this; it is passed as the Context to the ad factories.
     */
    private FinalImageSaveActivityNew1 localActivity;
    private ExtendedViewPager view_pager_album;
    private CustomPagerAdapter customAdapter;
    private RelativeLayout adView;
    private String imgFilePath;
    private int screenWidth;
    private boolean fromFrames;
    /**
     * Holds a color resource id, not a color value. It defaults to R.color.Header_Color and is
     * resolved with getColor when the share bar is painted.
     */
    private int shareColor;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        localActivity = FinalImageSaveActivityNew1.this;

        adView = (RelativeLayout) findViewById(R.id.adView);
        // Online, the first network tried is AdMob; offline, the banner area is hidden.
        if (ConnectivityChangeReceiver.isConnected())
            loadBannerAd(true, false, false);
        else
            adView.setVisibility(View.GONE);

        screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        ImageView home = (ImageView) findViewById(R.id.home_done);
        // Starts MainActivity without finishing this activity or adding flags, so this screen
        // stays on the back stack.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FinalImageSaveActivityNew1.this, MainActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        view_pager_album = (ExtendedViewPager) findViewById(R.id.view_pager_album);
        // the page on screen is the one shared, and the one shown again on resume
        view_pager_album.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // position indexes the shared list, which getCount also counts, so this get stays
                // in range.
                imgFilePath = FragmentViewAlbum.mImageDataListCopy.get(position).getImagePath();
            }
        });

        try {

            if (getIntent() != null && getIntent().getExtras() != null) {

                final Bundle extras = getIntent().getExtras();

                // imgFilePath is null when its extra is absent, and shareColor falls back to
                // Header_Color.
                fromFrames = extras.getBoolean("fromFrames", false);
                imgFilePath = extras.getString("imgFilePath");
                shareColor = extras.getInt("shareColor", R.color.Header_Color);

                if (fromFrames) {

                    // Replaces the shared list with a new one holding only the passed path, so the
                    // pager shows just that image. currentPosition keeps its earlier static value
                    // on this path, and setCurrentItem clamps it to the single page.
                    FragmentViewAlbum.mImageDataListCopy = new ArrayList<>();

                    ImageData1 imageData = new ImageData1();

                    imageData.setImagePath(imgFilePath);

                    if (FragmentViewAlbum.mImageDataListCopy != null) {
                        FragmentViewAlbum.mImageDataListCopy.add(imageData);
                    }


                } else {

                    // Position in the shared list of the image the user opened, or 0 when the
                    // extra is missing.
                    currentPosition = extras.getInt("mPosition", 0);

                    if (FragmentViewAlbum.mImageDataListCopy != null) {
                        // An out-of-range position throws here and is caught below, which leaves
                        // imgFilePath as read from the extras.
                        imgFilePath = FragmentViewAlbum.mImageDataListCopy.get(currentPosition).getImagePath();
                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.imgWhatsApp).setOnClickListener(this);
        findViewById(R.id.imgFacebook).setOnClickListener(this);
        findViewById(R.id.imgInstagram).setOnClickListener(this);
        findViewById(R.id.imgShare).setOnClickListener(this);


        // Resources.getColor(int, Theme) exists only from API 23, so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            findViewById(R.id.llBottom).setBackgroundColor(getResources().getColor(shareColor));
        } else {
            findViewById(R.id.llBottom).setBackgroundColor(getResources().getColor(shareColor, null));
        }


        // Saved state takes priority over the intent extras, so after recreation the share path
        // and page are the ones that were on screen.
        if (savedInstanceState != null && savedInstanceState.containsKey("imgFilePath")) {

            imgFilePath = savedInstanceState.getString("imgFilePath");
            currentPosition = savedInstanceState.getInt("currentPosition");

        }

        Display mdisp = getWindowManager().getDefaultDisplay();
        DisplayMetrics mdispDisplayMetrics = new DisplayMetrics();
        mdisp.getMetrics(mdispDisplayMetrics);


    }

    /**
     * The flags are tested in the order native, Facebook, AdMob. onCreate starts with isAdmob, and
     * an AdMob failure calls again with all flags false, which goes straight to setStartAppBanner.
     * Any exception while building a banner hides adView.
     */
    private void loadBannerAd(boolean isAdmob, boolean isFb, boolean isFbNative) {
        try {
            if (isFbNative)
                AdsConfig.setFbNativeBanner(localActivity, adView, new NativeAdListener() {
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

                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }
                });
            else if (isFb) {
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
            } else if (isAdmob) {
                adView.addView(AdsConfig.setAdmobBanner(localActivity, new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int adErrorCode) {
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
        // loadBannerAd runs only from onCreate, so once the views are removed, no banner shows
        // until the activity is created again.
        super.onStop();
        try {
            adView.removeAllViews();
        } catch (Exception ignored) {

        }
    }

    /**
     * A new adapter on every resume makes the pager read the shared list as it is now, and
     * setCurrentItem then returns to the stored page.
     */
    @Override
    protected void onResume() {
        super.onResume();

        customAdapter = new CustomPagerAdapter(getApplicationContext());
        view_pager_album.setAdapter(customAdapter);
        view_pager_album.setCurrentItem(currentPosition);

    }


    /**
     * Both values go into the state bundle. currentPosition is static but is still saved, because
     * a static field starts over when the process is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imgFilePath", imgFilePath);
        outState.putInt("currentPosition", currentPosition);
    }

    /**
     * This runs after onCreate and before onResume, and onResume then replaces this adapter with
     * another new one.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("imgFilePath")) {
            imgFilePath = savedInstanceState.getString("imgFilePath");

            customAdapter = new CustomPagerAdapter(getApplicationContext());
            view_pager_album.setAdapter(customAdapter);
            view_pager_album.setCurrentItem(currentPosition);
        }
    }

    /**
     * The three app buttons pass their target package to shareImageSocialApp. The generic button
     * builds the same share intent with no package, so the chooser lists every app that accepts
     * image/jpg.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgWhatsApp:
                shareImageSocialApp("com.whatsapp", "Whatsapp");
                break;
            case R.id.imgFacebook:
                shareImageSocialApp("com.facebook.katana", "Facebook");
                break;
            case R.id.imgInstagram:
                shareImageSocialApp("com.instagram.android", "Instagram");
                break;

            case R.id.imgShare: {

                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpg");
                Uri photoURI;

                // from API 24 a content URI is shared through FileProvider; the authority must
                // match the provider declared for packageName + ".fileprovider", and the read
                // grant lets the receiving app open it
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoURI = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                            new File(imgFilePath));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    photoURI = Uri.fromFile(new File(imgFilePath));
                }

                intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                // createChooser shows the picker every time instead of a remembered default app.
                startActivity(Intent.createChooser(intent, "Share Image"));
                break;
            }
        }
    }

    /**
     * Builds the same content URI and read grant as the generic share, then limits the intent to
     * packageName, so the chooser offers only that app. If the package is missing, a toast asks
     * the user to install appName instead.
     */
    private void shareImageSocialApp(final String packageName, final String appName) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        Uri photoURI;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoURI = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imgFilePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            photoURI = Uri.fromFile(new File(imgFilePath));
        }
        intent.putExtra(Intent.EXTRA_STREAM, photoURI);
        if (isPackageInstalled(packageName, this)) {
            intent.setPackage(packageName);
            startActivity(Intent.createChooser(intent, "Share Image"));
        } else {
            Toast.makeText(getApplicationContext(), "Please Install " + appName, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception becomes the false result. GET_ACTIVITIES only adds detail that this method does
     * not read.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. OverlayActivity1 is then started, so
        // back leads to it.
        super.onBackPressed();
        Intent intent = new Intent(this, OverlayActivity1.class);
        startActivity(intent);
        finish();
    }

    /**
     * Builds each page on demand from the shared list, loading the file at that position into a
     * new TouchImageView. getItemPosition returns POSITION_NONE, so a data change rebuilds every
     * page instead of keeping the old ones.
     */
    class CustomPagerAdapter extends PagerAdapter {
        Bitmap yourBitmap;
        private LayoutInflater mLayoutInflater;
        private View itemView;

        CustomPagerAdapter(Context context) {
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a fresh inflation, and the TouchImageView is added in code to fill
            // mainView.
            itemView = mLayoutInflater.inflate(R.layout.album_pager_item, container, false);
            RelativeLayout mainView = (RelativeLayout) itemView.findViewById(R.id.mainView);
            ImageView imageView = new TouchImageView(FinalImageSaveActivityNew1.this.getBaseContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mainView.addView(imageView);
            if (FragmentViewAlbum.mImageDataListCopy != null) {
                // Drawable.createFromPath returns null when the file cannot be decoded, and a null
                // drawable leaves the page empty.
                imageView.setImageDrawable(Drawable.createFromPath(FragmentViewAlbum.mImageDataListCopy
                        .get(position).getImagePath()));
            }
            // instantiateItem has to add the view to the container itself. It returns the view as
            // its own key, which isViewFromObject matches by identity.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((RelativeLayout) object);
        }

        @Override
        public int getCount() {
            // With fromFrames the count is fixed at 1, matching the one-item list built in
            // onCreate. Otherwise it is the shared list's size, or 0 when the list is null.
            if (fromFrames) {
                return 1;
            } else if (FragmentViewAlbum.mImageDataListCopy != null) {
                return FragmentViewAlbum.mImageDataListCopy.size();
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            return view == obj;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
