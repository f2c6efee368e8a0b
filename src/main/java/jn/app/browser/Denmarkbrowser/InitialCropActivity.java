/*
 * Shows one image file in a square crop view with rotate buttons, crops it on confirm, and passes
 * the bitmap on through the static MainActivity.mImage. The path comes from the Const.imgList
 * extra. Load and crop results arrive through the two CropImageView callbacks this class
 * implements. If another screen started this one for a result, a successful crop only returns
 * RESULT_OK; otherwise BlendActivity opens, after an interstitial when the device is online and
 * one is loaded.
 */
package jn.app.browser.Denmarkbrowser;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;

import jn.app.browser.Denmarkbrowser.Ads.adsconfig.AdsConfig;
import jn.app.browser.Denmarkbrowser.Ads.receiver.ConnectivityChangeReceiver;
import jn.app.browser.Denmarkbrowser.Creation.Const;

public class InitialCropActivity extends AppCompatActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {
    CropImageView cropImageView;
    public static ArrayList<StickerData> stickerArrayList = new ArrayList<>();
    public static int stickerValue=0;
    String gotoActivity;
    ImageView left, right;
    String imagePath;
    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial_crop);

        bindControls();
        ImageView imgBack = findViewById(R.id.back);
        ImageView imgNext = findViewById(R.id.done);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The crop runs in the background and its result comes back through onCropImageComplete.
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gets a copy of the cropped image returned from the crop view
                cropImageView.getCroppedImageAsync();
            }
        });

    }

    private void bindControls() {
        left = findViewById(R.id.leftRotate);
        right = findViewById(R.id.rightRotate);
        cropImageView = findViewById(R.id.cropImageView);
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
        // Fixes the crop box at a 1:1 ratio and shows guidelines only while the user touches it.
        cropImageView.setAspectRatio(1, 1);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON_TOUCH);
        cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);

        // The extras bundle must exist and hold the path; a null bundle throws here.
        imagePath = getIntent().getExtras().getString(Const.imgList);
        gotoActivity = getIntent().getExtras().getString(Const.gotoActivity);
       

        // Loads in the background; success or failure is reported to onSetImageUriComplete.
        cropImageView.setImageUriAsync(Uri.fromFile(new File(imagePath)));


        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap turns the image a further 90 degrees counterclockwise, and the rotation
                // carries into the crop.
                cropImageView.rotateImage(-90);
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.rotateImage(90);
            }
        });


    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // A crop error does nothing, and the user stays on this screen.
        if (result.getError() == null) {
            // The bitmap is stored before either branch runs, so both the returned result and the
            // BlendActivity path read it from here.
            MainActivity.mImage = result.getBitmap();
            // BlendActivity starts this screen for a result (requests 3 and 5) and reads the crop
            // from MainActivity.mImage when it comes back.
            if (getCallingActivity() != null) {
                setResult(RESULT_OK);
                finish();
                return;
            }
            confirmdoneClick();
        }
    }

    /**
     * Each branch opens BlendActivity with gotoActivity "1" and closes this screen. When an
     * interstitial is loaded, that step waits until the ad is dismissed or fails.
     */
    private void confirmdoneClick() {
        if (ConnectivityChangeReceiver.isConnected()) {
            if (AdsConfig.mFBInterstitialAd.isAdLoaded()) {
                AdsConfig.setFBInterstitial(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        intent = new Intent(getApplicationContext(), BlendActivity.class);
                        intent.putExtra(Const.gotoActivity, "1");
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        intent = new Intent(getApplicationContext(), BlendActivity.class);
                        intent.putExtra(Const.gotoActivity, "1");
                        startActivity(intent);
                        finish();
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
                intent = new Intent(getApplicationContext(), BlendActivity.class);
                intent.putExtra(Const.gotoActivity, "1");
                startActivity(intent);
                finish();
            }
        } else {
            intent = new Intent(getApplicationContext(), BlendActivity.class);
            intent.putExtra(Const.gotoActivity, "1");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // Only a failure is handled: a dialog that cannot be cancelled, whose OK closes the
        // screen. On success the image just shows.
        if (error != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(InitialCropActivity.this);
            builder.setMessage(getResources().getString(R.string.sdcard_error));
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

}
