/*
 * Lets the user stack photos over a chosen background and tune how each photo blends in. Each
 * added photo becomes a movable layer inside relSave. The layer is a hidden sharp copy under a
 * half-transparent, side-blurred copy. Two seekbars change the alpha and blur of the selected
 * layer. Backgrounds come from a horizontal thumbnail list or from a gallery pick sent through
 * InitialCropActivity, whose cropped result is read back from MainActivity.mImage. Done captures
 * captureLayout to a temporary image and opens OverlayActivity with its path, after an
 * interstitial when online. A banner container tries four ad sources in turn.
 */
package jn.app.browser.Denmarkbrowser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.squareup.picasso.Picasso;

import jn.app.browser.Denmarkbrowser.Ads.adsconfig.AdsConfig;
import jn.app.browser.Denmarkbrowser.Ads.receiver.ConnectivityChangeReceiver;
import jn.app.browser.Denmarkbrowser.Creation.Const;

/**
 * The activity is its own seekbar listener, so one onProgressChanged serves the border and opacity
 * seekbars and tells them apart by view id.
 */
public class BlendActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Screen size in pixels, filled in bindControls and used by addImage as the bounds for
     * resizing a photo, so it must be set before the first addImage.
     */
    int height;
    int width;
    RelativeLayout relSave;
    ImageView frameImage;
    String sharePath;
    TextView textView;
    LinearLayout photoLayout, backgroundLayout, blendLayout;
    LinearLayout seekbarDisplay, backgroundDisplay;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    BackgroundAdapter backgroundAdapter;
    /**
     * The blurred copy of the most recently added layer; both seekbar handlers act on it, and it
     * is static so other classes can reach it.
     */
    public static ImageView selectedImageView;
    public static SeekBar borderSeekbar, opacitySeekbar, alphaSeekbar;
    /**
     * Assigned first thing in onCreate and passed as the context to every AdsConfig banner call.
     */
    public static BlendActivity localActivity;
    /**
     * The source bitmap that the opacity seekbar re-blurs; this class only reads it, and while it
     * is null that seekbar disables itself.
     */
    public static Bitmap effectBitmap;

    // linear layout for capturing image
    LinearLayout captureLayout;

    // container for banner ads
    private RelativeLayout adView;

    /**
     * Full-size backgrounds indexed by thumbnail position; index 0 is never loaded because tapping
     * position 0 opens the gallery instead.
     */
    int[] backgroundBig;

    {
        backgroundBig = new int[]{
                R.drawable.sbg0,
                R.drawable.bg1,
                R.drawable.bg6,
                R.drawable.bg7,
                R.drawable.bg8,
                R.drawable.bg9,
                R.drawable.bg10,
                R.drawable.bg11,
                R.drawable.bg12,
                R.drawable.bg13,
                R.drawable.bg14,
                R.drawable.bg16,
                R.drawable.bg17,
                R.drawable.bg18,
                R.drawable.bg19,
                R.drawable.bg20,
                R.drawable.bg21,
                R.drawable.bg22,
                R.drawable.bg23,
                R.drawable.bg24,
        };
    }

    /**
     * Thumbnails shown by BackgroundAdapter; a tapped position indexes backgroundBig too, so both
     * arrays must keep the same length and order.
     */
    int[] backgroundSmall;

    {
        backgroundSmall = new int[]{
                R.drawable.sbg0,
                R.drawable.bg1,
                R.drawable.bg6,
                R.drawable.bg7,
                R.drawable.bg8,
                R.drawable.bg9,
                R.drawable.bg10,
                R.drawable.bg11,
                R.drawable.bg12,
                R.drawable.bg13,
                R.drawable.bg14,
                R.drawable.bg16,
                R.drawable.bg17,
                R.drawable.bg18,
                R.drawable.bg19,
                R.drawable.bg20,
                R.drawable.bg21,
                R.drawable.bg22,
                R.drawable.bg23,
                R.drawable.bg24,
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blend);
        // Set before the banner load below, because loadBannerAd passes localActivity to
        // AdsConfig.
        localActivity = this;

        adView = findViewById(R.id.adView);
        // Any exception during the connectivity check or the ad setup is swallowed, so an ad
        // problem never stops the screen from opening.
        try {
            if (ConnectivityChangeReceiver.isConnected()) {
                loadBannerAd(true, false, false);
            } else {
                adView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        bindToolbar();
        // Must run before clickEvent, which attaches listeners to the layouts that bindControls
        // looks up.
        bindControls();
        clickEvent();

        ImageView back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView done = (ImageView)findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDoneClick();
            }
        });

    }

    /**
     * When online, the capture and navigation wait until the interstitial is closed or fails to
     * load; when offline they happen at once. Each path sends gotoActivity "1" with the temporary
     * image path.
     */
    private void confirmDoneClick()
    {
        if (ConnectivityChangeReceiver.isConnected()) {
            AdsConfig.setAdmobInterstitial (new AdListener() {
                @Override
                public void onAdClosed() {

                    // captureLayout is rendered only when this callback fires, not when Done is
                    // tapped.
                    sharePath = String.valueOf(CompressImage.tempImage(getApplicationContext(), captureLayout));
                    Intent i = new Intent(getApplicationContext(), OverlayActivity.class);
                    i.putExtra(Const.gotoActivity, "1");
                    i.putExtra(Const.imgSharePath, sharePath);
                    startActivity(i);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                    sharePath = String.valueOf(CompressImage.tempImage(getApplicationContext(), captureLayout));
                    Intent i = new Intent(getApplicationContext(), OverlayActivity.class);
                    i.putExtra(Const.gotoActivity, "1");
                    i.putExtra(Const.imgSharePath, sharePath);
                    startActivity(i);
                }
            });
        }
        else
        {
            sharePath = String.valueOf(CompressImage.tempImage(getApplicationContext(), captureLayout));
            Intent i = new Intent(getApplicationContext(), OverlayActivity.class);
            i.putExtra(Const.gotoActivity, "1");
            i.putExtra(Const.imgSharePath, sharePath);
            startActivity(i);
        }
    }

    // tries Facebook native banner, then Facebook banner, then AdMob banner, then StartApp banner
    private void loadBannerAd(final boolean isFacebook, final boolean isFbBanner, final boolean isAdmobBanner) {
        try {
            if (isFacebook) {
                // The native banner helper fills adView itself, while the other branches add the
                // returned view to it.
                AdsConfig.setFbNativeBanner(localActivity,adView, new NativeAdListener() {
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

            } else if (isFbBanner) {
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
            } else if (isAdmobBanner) {
                adView.addView(AdsConfig.setAdmobBanner(localActivity, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        loadBannerAd(false, false, false);
                    }
                }));
            } else {
                adView.addView(AdsConfig.setStartAppBanner(localActivity));
            }

        } catch (Exception e) {
            // An exception thrown while a stage is being set up hides the container, whereas an
            // error reported through a callback moves on to the next stage.
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Loading happens only in onCreate, so a banner removed here returns only when the
            // activity is created again.
            adView.removeAllViews();
        } catch (Exception e) {
        }
    }

    /**
     * changeColor takes the photo, background and blend colours in that order, so the hovered
     * colour marks the tapped tab. The photo tab opens the gallery but leaves the visible panel as
     * it is.
     */
    private void clickEvent() {
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenGallery();
                changeColor(R.color.Button_Hover_Color, R.color.Footer_Color, R.color.Footer_Color);
            }
        });
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeVisibility(View.VISIBLE, View.GONE);
                changeColor(R.color.Footer_Color, R.color.Button_Hover_Color, R.color.Footer_Color);
            }
        });
        blendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeVisibility(View.GONE, View.VISIBLE);
                changeColor(R.color.Footer_Color, R.color.Footer_Color, R.color.Button_Hover_Color);
            }
        });

    }

    private void bindControls() {

        // The static seekbars and selectedImageView are shared with MultiTouchListener1, so the
        // listener in this activity acts on whichever image layer was added or touched last.
        borderSeekbar   = (SeekBar) findViewById(R.id.borderSeekbar);
        opacitySeekbar  = (SeekBar)findViewById(R.id.opacitySeekbar);
        // alphaSeekbar gets no listener; addImage only sets its range and starting value.
        alphaSeekbar    = (SeekBar)findViewById(R.id.alphaSeekbar);

        borderSeekbar.setOnSeekBarChangeListener(this);
        opacitySeekbar.setOnSeekBarChangeListener(this);

        frameImage          = (ImageView) findViewById(R.id.frameImage);
        relSave             =  findViewById(R.id.relSave);
        photoLayout         = (LinearLayout) findViewById(R.id.photoLayout);
        backgroundLayout    = (LinearLayout) findViewById(R.id.backgroundLayout);
        blendLayout         = (LinearLayout) findViewById(R.id.blendLayout);

        seekbarDisplay      = (LinearLayout)findViewById(R.id.seekbarDisplay);
        backgroundDisplay   = (LinearLayout)findViewById(R.id.backgroundDisplay);

        // layout for image capturing
        captureLayout   = (LinearLayout)findViewById(R.id.captureLayout);

        recyclerView =  (RecyclerView) findViewById(R.id.recyclerView);
        // Horizontal layout so that the background thumbnails scroll sideways.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Starts with the background panel shown and its tab highlighted.
        changeVisibility(View.VISIBLE, View.GONE);
        changeColor(R.color.Footer_Color, R.color.Button_Hover_Color, R.color.Footer_Color);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The full display size is the upper bound for resized photos and has to be read before
        // the addImage call below.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        // An image already present in MainActivity.mImage when the screen opens becomes the first
        // layer.
        if(MainActivity.mImage!=null)
            addImage(MainActivity.mImage);
        backgroundAdapter = new BackgroundAdapter(getApplicationContext(), backgroundSmall);

        recyclerView.setAdapter(backgroundAdapter);

        // Loads backgroundBig[1], which matches the initial positionVal of "1", so that thumbnail
        // starts with the visible border.
        Picasso.with(getApplicationContext()).load(backgroundBig[1]).into(frameImage);

    }

    /**
     * The last blur amount applied, updated by addImage and by the opacity handler, and mirrored
     * in the layer's content description.
     */
    int seekbarProgress;
    /**
     * Builds one layer: an invisible resized copy with a blurred copy on top in a new
     * RelativeLayout. The layer is added to relSave and becomes selectedImageView, so the seekbars
     * act on it.
     */
    public void addImage(Bitmap effect)
    {
        Bitmap resizedImage = CompressImage.resize(effect, width,height);
        RelativeLayout relativeLayout=new RelativeLayout(getApplicationContext());
        final ImageView borderImage=new ImageView(getApplicationContext());
        borderImage.setImageBitmap(resizedImage);
        borderImage.setVisibility(View.INVISIBLE);
        relativeLayout.addView(borderImage);

        ImageView blurImage=new ImageView(getApplicationContext());
        // Removing the listener first keeps the setMax and setProgress calls below from raising a
        // seekbar callback.
        alphaSeekbar.setOnSeekBarChangeListener(null);
        int bitmap_width=resizedImage.getWidth();
        int bitmap_height=resizedImage.getHeight();

        // Blur range is based on the shorter side: max is a third of it and the start is a sixth.
        // A 900x600 bitmap gives max 200 and progress 100. A square bitmap uses its width, which
        // equals its height.
        if(bitmap_height<bitmap_width) {
            alphaSeekbar.setMax(bitmap_height / 3);
            alphaSeekbar.setProgress(bitmap_height/6);
            seekbarProgress=bitmap_height/6;
        }
        else if (bitmap_width<bitmap_height) {
            alphaSeekbar.setMax(bitmap_width / 3);
            alphaSeekbar.setProgress(bitmap_width/6);
            seekbarProgress=bitmap_width/6;
        }
        else {
            alphaSeekbar.setMax(bitmap_width / 3);
            alphaSeekbar.setProgress(bitmap_width/6);
            seekbarProgress=bitmap_width/6;
        }
        blurImage.setImageBitmap(CompressImage.sideBlur(resizedImage, seekbarProgress));
        // The blur amount is stored as text on the view, so code that holds only the view can read
        // back its blur.
        blurImage.setContentDescription(seekbarProgress + "");

        // 125 on the 0 to 255 alpha scale, roughly half transparent; older API levels use
        // setAlpha(int) and newer ones use setImageAlpha.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
            blurImage.setAlpha(125);
        else
            blurImage.setImageAlpha(125);

        relativeLayout.addView(blurImage);
        // Each layer gets its own listener on its container, so a touch moves the hidden copy and
        // the blurred copy together.
        MultiTouchListener1 multiTouchListener = new MultiTouchListener1();
        relativeLayout.setOnTouchListener(multiTouchListener);
        relSave.addView(relativeLayout);
        selectedImageView=blurImage;

    }


    /**
     * Draws the background thumbnails and marks the one whose position matches positionVal.
     * Tapping position 0 starts a gallery pick, and any other position loads the matching large
     * drawable into frameImage.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {

        int[] imageIds;
        Context context;
        public BackgroundAdapter(Context context, int[] imageIds) {
            this.imageIds = imageIds;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_background, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder,  final int position) {

            // An empty positionVal highlights nothing; otherwise positionVal is parsed as an int,
            // so it must always hold a number or be empty.
            if(positionVal.equals(""))
             holder.border.setBackground(getResources().getDrawable(R.drawable.stroke_invisible));
            else
            if(position == Integer.parseInt(positionVal))
                holder.border.setBackground(getResources().getDrawable(R.drawable.stroke_visible));
            else
                holder.border.setBackground(getResources().getDrawable(R.drawable.stroke_invisible));

            holder.imageView.setImageResource(imageIds[position]);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(position==0)
                    {
                        OpenGalleryBackgroundImage();
                    }
                    else {
                        Picasso.with(getApplicationContext()).load(backgroundBig[position]).into(frameImage);
                    }
                    // Updated for position 0 too, before any gallery result arrives.
                    // notifyDataSetChanged then redraws every border, which clears the previous
                    // highlight.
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

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                border = (RelativeLayout) itemView.findViewById(R.id.border);
            }
        }
    }
    /**
     * Starts at "1" to match the background that bindControls loads first.
     */
    String positionVal = "1";

    /**
     * Request code 1 marks a layer photo pick, which onActivityResult forwards to cropping under
     * code 3.
     */
    private void OpenGallery()
    {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, 1);
    }
    /**
     * Request code 6 marks a background pick, which onActivityResult forwards to cropping under
     * code 5.
     */
    private void OpenGalleryBackgroundImage()
    {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, 6);
    }


    /**
     * Only RESULT_OK is handled, and super is called only in that case. Codes chain as 1 to 3,
     * which adds a layer, and 6 to 5, which sets the background. InitialCropActivity returns its
     * crop through MainActivity.mImage, not through the Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Intent intent=new Intent(BlendActivity.this,InitialCropActivity.class);
                    intent.putExtra(Const.imgList,
                            CompressImage.getPath(data.getData(), getApplicationContext()));
                    startActivityForResult(intent,3);
                    break;
                case 3:
                    if(resultCode == RESULT_OK && MainActivity.mImage!=null){
                        addImage(MainActivity.mImage);
                    }
                    break;

                case 5:
                    if(resultCode == RESULT_OK && MainActivity.mImage!=null){
                        // Clearing the background resource keeps the earlier drawable from showing
                        // behind the picked image. relSave is then sized to frameImage's current
                        // width and height so the layers cover the same area.
                        frameImage.setBackgroundResource(0);
                        frameImage.setImageBitmap(MainActivity.mImage);
                        relSave.setLayoutParams(new LinearLayout.LayoutParams(frameImage.getWidth(), frameImage.getHeight()));
                    }
                    break;

                case 6:
                    Intent back_intent=new Intent(BlendActivity.this,InitialCropActivity.class);
                    back_intent.putExtra(Const.imgList,
                            CompressImage.getPath(data.getData(), getApplicationContext()));
                    startActivityForResult(back_intent,5);
                    break;

                default:
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * The current callers always pass one VISIBLE and one GONE, so only one of the background
     * panel and the seekbar panel shows at a time.
     */
    private void changeVisibility(int background, int blend)
    {
        backgroundDisplay.setVisibility(background);
        seekbarDisplay.setVisibility(blend);
    }

    /**
     * Every argument is a colour resource id that is resolved through getResources before it is
     * applied.
     */
    private void changeColor(int photo_color, int background_color, int blend_color)
    {
        photoLayout.setBackgroundColor(getResources().getColor(photo_color));
        backgroundLayout.setBackgroundColor(getResources().getColor(background_color));
        blendLayout.setBackgroundColor(getResources().getColor(blend_color));
    }

    /**
     * Runs for programmatic changes as well as user drags, because fromUser is not checked.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (seekBar.getId()) {
            case R.id.borderSeekbar:
                // The alpha is inverted, so moving the bar right makes the layer more transparent.
                // With a max of 100, progress 30 gives alpha 70 on the 0 to 255 scale that
                // setImageAlpha uses.
                int alpha=borderSeekbar.getMax()-progress;
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
                    selectedImageView.setAlpha(alpha);
                else
                    selectedImageView.setImageAlpha(alpha);

                break;

            case R.id.opacitySeekbar:
                // Progress 0 is raised to a blur amount of 1, so sideBlur always gets at least 1
                // from this handler.
                if (progress == 0 && effectBitmap != null) {
                    selectedImageView.setImageBitmap(CompressImage.sideBlur(effectBitmap, 1));
                    selectedImageView.setContentDescription(1 + "");
                    seekbarProgress=1;
                }
                else
                {
                    if(effectBitmap!=null) {
                        opacitySeekbar.setEnabled(true);
                        selectedImageView.setImageBitmap(CompressImage.sideBlur(effectBitmap,progress ));
                        selectedImageView.setContentDescription(progress +"" );
                        seekbarProgress=progress;
                    }
                    else {
                        // With no effectBitmap, the seekbar turns itself off and asks the user to
                        // touch an image first.
                        opacitySeekbar.setEnabled(false);
                        Toast.makeText(getApplicationContext(), "Please touch on image first.", Toast.LENGTH_SHORT).show();
                    }

                }
                break;

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void bindToolbar(){

    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation, and the toolbar back button goes through here too.
        // Yes finishes the activity without saving, and the dialog cannot be cancelled, so the
        // user has to pick an answer.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You have unsaved changes, do you want to exit and return to the previous screen?");
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        BlendActivity.this.finish();

                    }
                });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }
}
