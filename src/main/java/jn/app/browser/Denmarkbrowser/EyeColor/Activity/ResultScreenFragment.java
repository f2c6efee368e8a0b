/*
 * Hosts the lens editing screen. A ResultView draws the photo held by the enclosing FirstActivity,
 * together with the two eye bitmaps and a chosen lens drawable, and the controls here change the
 * lens, opacity, eye mode and compare state on that view. The three-argument constructor must run
 * first, because it supplies the context, screen size, preferences and lens tables. onCreateView
 * then binds the views, builds the ResultView and wires the listeners, in that order. Camera,
 * gallery and photo-list results are passed on to FirstActivity.activityResult rather than handled
 * here. Leaving the screen copies the ResultView's image into FirstActivity.tempBit and opens
 * OverlayActivity1, after an interstitial when one has loaded.
 */
package jn.app.browser.Denmarkbrowser.EyeColor.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jn.app.browser.Denmarkbrowser.Ads.adsconfig.AdsConfig;
import jn.app.browser.Denmarkbrowser.Ads.receiver.ConnectivityChangeReceiver;
import jn.app.browser.Denmarkbrowser.EyeColor.util.EyeView;
import jn.app.browser.Denmarkbrowser.EyeColor.util.ResultView;
import jn.app.browser.Denmarkbrowser.EyeColor.util.SavedImageInfo;
import jn.app.browser.Denmarkbrowser.EyeColor.widget.VerticalSeekBar;
import jn.app.browser.Denmarkbrowser.MainActivity;
import jn.app.browser.Denmarkbrowser.R;

public class ResultScreenFragment extends Fragment {
    /**
     * Request code for the photo list opened from the options menu. Its result reaches
     * FirstActivity through onActivityResult, like the gallery (1) and camera (2) results.
     */
    public static final int START_MY_PHOTO = 6;
    RelativeLayout adView;
    ImageView back;
    HorizontalScrollView horieyeLencOption;
    ImageButton ic_eye;
    /**
     * Set only by the three-argument constructor and later cast to FirstActivity, so the caller
     * must pass that activity.
     */
    Context context;
    ImageButton camera;
    ImageButton gallery;
    RelativeLayout relativEditView;
    /**
     * Eye centers stored with the eye bitmaps, so that init can hand them to a ResultView created
     * after setLeftEye or setRightEye was called.
     */
    float leftCenterX;
    float leftCenterY;
    float rightCenterX;
    float rightCenterY;
    VerticalSeekBar opacityBar;
    RelativeLayout eyeLensLinear;
    Bitmap leftEye;
    Bitmap rightEye;
    /**
     * Screen size from the constructor; init derives the sizes of the ResultView and the opacity
     * bar from it.
     */
    int width;
    int height;
    View view;
    ToggleButton compare;
    LinearLayout compareLinear;
    ImageButton adjustEye;
    ImageView ic_next;
    ImageButton eyeMode;
    /**
     * One LayoutParams instance is shared by every thumbnail added to both strips. It has 2 px
     * margins at the sides and 4 px at top and bottom.
     */
    LinearLayout.LayoutParams layout;

    /**
     * Returns true only when camera and storage are both already granted. Otherwise it requests
     * just the missing ones under request code 4 and returns false. The caller must then wait for
     * onRequestPermissionsResult, which opens the camera once both are granted.
     */
    private boolean checkAndRequestPermissions() {
        int permissionCAMERA = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        int permissionWRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionWRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionCAMERA != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 4);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 4, sent by checkAndRequestPermissions, is handled; any other code does
        // nothing.
        switch (requestCode) {
            case 4:
                // Both entries start as granted, so a permission left out of the request because
                // it was already held still passes the check below. For example, if only CAMERA
                // was asked for and allowed, storage keeps its preset value and the camera opens.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // An empty result array, which the platform delivers when the request is
                // interrupted, leaves everything as it is.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        pickImageFromCamera();
                    } else {
                        // True when the user denied without blocking future prompts, so a dialog
                        // offers to ask again. When both checks are false the prompt can no longer
                        // be shown from here, so only a toast pointing to settings appears.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        ) {
                            showDialogOK("SMS and Location Services Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Both buttons share this listener. Only the positive
                                            // button re-runs the request; Cancel just closes the
                                            // dialog.
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions();
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            Toast.makeText(getActivity(), "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds a two-button dialog that passes the same listener to OK and Cancel, so the listener
     * must tell them apart by the button constant it receives.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        view = inflater.inflate(R.layout.result_screen_fragment_new, container, false);
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
        // The order matters. init uses views found by bindview, and the listeners set in
        // addlistener act on the ResultView that init creates.
        bindview();
        init();
        addlistener();
        // While offline the banner chain is not started, and its container is hidden so it takes
        // no space.
        if (ConnectivityChangeReceiver.isConnected()) {
            loadBannerAd(true, false, false);
        } else {
            adView.setVisibility(View.GONE);
        }
        // Only logs the container's height when it gains or loses focus; it has no effect on
        // layout.
        compareLinear.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (view.getId() == R.id.compare_linear) {
                    Log.d("Size", String.valueOf(view.getHeight()));
                }
            }
        });

        return view;
    }

    // Tries AdMob, then the Facebook banner, then the Facebook native banner, then StartApp.
    private void loadBannerAd(final boolean admob, final boolean fbBanner, final boolean nativeAd) {
        // Exactly one branch runs per call. Each network's failure callback calls this method
        // again with the next flag set. The all-false call ends at StartApp, which has no
        // listener, so the chain always ends.
        try {
            if (admob) {
                adView.addView(AdsConfig.setAdmobBanner(getContext(), new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        loadBannerAd(false, true, false);
                    }
                }));
            } else if (fbBanner) {
                adView.addView(AdsConfig.setFbBanner(getContext(), new com.facebook.ads.AdListener() {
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
            } else if (nativeAd) {
                AdsConfig.setFbNativeBanner(getContext(), adView, new NativeAdListener() {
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
                adView.addView(AdsConfig.setStartAppBanner(getActivity()));
            }
        } catch (Exception e) {
            // Any exception while building a banner hides the container instead of letting it
            // reach the fragment's lifecycle.
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the banner views when the fragment stops. The empty catch also covers a stop
        // before onCreateView has set adView.
        try {
            adView.removeAllViews();
        } catch (Exception e) {
        }
    }

    /**
     * The system would recreate fragments through the no-argument constructor, which sets none of
     * the fields filled here, so FirstActivity restores none. Context, sizes, preferences and both
     * group tables come only from this constructor.
     */
    @SuppressLint("ValidFragment")
    public ResultScreenFragment(Context context, int width, int height) {
        // Thumbnail groups and lens groups use the same order, so an index selects both.
        lensTypeThumb = new int[][]{storm_lencthumb, smooth_lencthumb, furr_lencthumb, lizard_lencthumb, cat_lencthumb,
                checksthumb, circle_lencthumb, fireworksthumb, glow_lencthumb, skin_lencthumb, sun_lencthumb,
                sunray_lencthumb, thunder_lencthumb, cartoon_lencthumb, disco_lencthumb, dream_lencthumb, flowerthumb,
                flower2_lencthumb, mist_lencthumb, spikes_lencthumb, big_lencthumb};
        // Replaces the table built by the field initializer, whose group order differs, with one
        // in the same order as lensTypeThumb. Field initializers run before this body, so
        // instances made by the no-argument constructor keep the initializer's order.
        lensType = new int[][]{storm_lenc, smooth_lenc, furr_lenc, lizard_lenc, cat_lenc, checks, circle_lenc,
                fireworks, glow_lenc, skin_lenc, sun_lenc, sunray_lenc, thunder_lenc, cartoon_lenc, disco_lenc,
                dream_lenc, flower, flower2_lenc, mist_lenc, spikes_lenc, big_lenc};
        this.context = context;
        // Reader and editor both open the "setting" preferences file. addlistener and saveObjects
        // read it through sharedRead.
        sharedRead = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        editor = context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
        this.width = width;
        this.height = height;
        layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setMargins(2, 4, 2, 4);
    }

    public ResultScreenFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Stores the bitmap and center for init. It also pushes them at once when the static
     * resultView is already set, so a call made before or after view creation both reach the
     * drawing.
     */
    void setLeftEye(Bitmap bitmap, float x, float y) {
        leftEye = bitmap;
        leftCenterX = x;
        leftCenterY = y;
        if (resultView != null)
            resultView.setLeftEye(this.leftEye, leftCenterX, leftCenterY);
    }

    /**
     * Right-eye counterpart of setLeftEye, with the same timing.
     */
    void setRightEye(Bitmap bitmap, float x, float y) {
        rightEye = bitmap;
        rightCenterX = x;
        rightCenterY = y;
        if (resultView != null)
            resultView.setRightEye(this.rightEye, rightCenterX, rightCenterY);
    }

    /**
     * Looks up every view used later. It must run before init and addlistener, which dereference
     * these fields without null checks.
     */
    private void bindview() {
        adView = view.findViewById(R.id.adView);
        eyeLensLinear = view.findViewById(R.id.eye_lenc_linear);
        opacityBar = view.findViewById(R.id.opacity_bar);
        relativEditView = view.findViewById(R.id.edit_view);
        adjustEye = view.findViewById(R.id.adjust_eyes);
        ic_eye = view.findViewById(R.id.ic_eye);
        ic_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        eyeMode = view.findViewById(R.id.mode);
        camera = view.findViewById(R.id.camera);
        gallery = view.findViewById(R.id.gallery);
        compare = view.findViewById(R.id.compare);
        compareLinear = view.findViewById(R.id.compare_linear);
        eyeLenc = view.findViewById(R.id.eyes_lenc);
        eyeLencOption = view.findViewById(R.id.eyes_lenc_option);
        relEyeLense = view.findViewById(R.id.rel_eye_lenc);
        horieyeLencOption = view.findViewById(R.id.horizontal_eye_option);
        back = view.findViewById(R.id.back);
        ImageView icBack = view.findViewById(R.id.ic_back);
        // Starts MainActivity without finishing the host activity and without passing any extras.
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            }
        });
        ic_next = view.findViewById(R.id.ic_next);
        ic_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the edited bitmap to FirstActivity's static field before navigating, so
                // the next screen can read it. The menu's OK item runs the same two steps.
                FirstActivity.tempBit = resultView.image;
                loadAddEffectsAndFrameActivity();
            }
        });
    }


    @SuppressLint({"UseValueOf", "WrongConstant"})
    private void init() {
        // The opacity bar takes 40% of the constructor's height and the ResultView 80%. For a
        // height of 2000 px that is 800 px and 1600 px, and the int casts drop any fraction.
        opacityBar.getLayoutParams().height = (int) (height * 0.4f);
        opacityBar.setThumbOffset(-1);
        // The photo comes from the host's fetchedImage, so the cast requires this fragment to be
        // attached to a FirstActivity.
        resultView = new ResultView(context, width, (int) (height * 0.8f), ((FirstActivity) getActivity()).fetchedImage);
        // Starts the view at the bar's current progress, so the drawing and the bar agree before
        // the user moves it.
        resultView.setOpacity(opacityBar.getProgress());
        // Applies eye bitmaps and centers stored by earlier setLeftEye and setRightEye calls. If
        // none have arrived yet, these fields are still null and zero.
        resultView.setLeftEye(leftEye, leftCenterX, leftCenterY);
        resultView.setRightEye(rightEye, rightCenterX, rightCenterY);
        // Clears the container only when it already holds two or more children. With exactly one
        // child, the new ResultView is placed alongside it.
        if (relativEditView.getChildCount() > 1)
            relativEditView.removeAllViews();
        relativEditView.addView(resultView);
        relEyeLense.setVisibility(View.GONE);
        // Fills the group strip with one icon per group, showing that group's first thumbnail, and
        // tags each icon with its group index. Index 0 shows storm_lencthumb[0], and
        // LensThumbClickListener reads the tag back to open the group.
        for (int i = 0; i < lensTypeThumb.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setBackgroundDrawable(getResources().getDrawable(lensTypeThumb[i][0]));
            imageView.setTag(i);
            eyeLencOption.addView(imageView, layout);
            imageView.setOnClickListener(new LensThumbClickListener());
        }
    }

    private void addlistener() {
        // All five controls share one DialogueAddPic instance, which dispatches on the view id.
        adjustEye.setOnClickListener(clickListener);
        eyeMode.setOnClickListener(clickListener);
        camera.setOnClickListener(clickListener);
        gallery.setOnClickListener(clickListener);
        compareLinear.setOnClickListener(clickListener);
        opacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress above 255 is ignored, so the ResultView keeps the last value in the
                // range 0 to 255.
                if (progress <= 255)
                    resultView.setOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Checked calls setClearLens. Unchecked sets the view's setClear flag back to false and
        // calls invalidate, because changing the field alone does not trigger a redraw.
        compare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    resultView.setClearLens();
                } else {
                    resultView.setClear = false;
                    resultView.invalidate();
                }
            }
        });
        sharedRead.getString("uri_path", "").split("!");

        // Returns from a group's item strip to the strip of groups, reversing what
        // LensThumbClickListener shows.
        back.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                relEyeLense.setVisibility(View.GONE);
                horieyeLencOption.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Starts the system camera with an output Uri. If the file or Uri cannot be made, the
     * exception is only printed and no camera opens.
     */
    void pickImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The temporary file only reserves a unique name. It is deleted at once so the camera
            // app writes a fresh file at that path, through a content Uri it may write to, and the
            // Uri is kept on FirstActivity for reading the result. Request code 2 marks a camera
            // result; the gallery uses 1.
            File imagefile = createTemporaryFile("picture", ".jpg");

            ((FirstActivity) getActivity()).tempUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", imagefile);
            imagefile.delete();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, ((FirstActivity) getActivity()).tempUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // With EXTRA_OUTPUT set, the camera app writes the picture to that Uri rather than
            // returning it in the result Intent.
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a uniquely named empty file under a ".temp" folder in the app cache. mkdir creates
     * only that one level, which is enough because the cache directory itself exists. If the
     * folder is still missing, createTempFile throws and the caller catches the exception.
     */
    private File createTemporaryFile(String part, String ext) throws Exception {
        File tempDir = new File(getActivity().getCacheDir(), ".temp");

        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
        return File.createTempFile(part, ext, tempDir);
    }

    /**
     * Calls super, then hands every result to FirstActivity.activityResult whatever its request
     * code. The gallery (1), camera (2) and photo list (6) all return here because they were
     * started from this fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((FirstActivity) context).activityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the geometry of both eye views held by FirstActivity to two files named after the
     * image Uri with "left.txt" or "right.txt" appended. It runs only when imageUri is set and the
     * preferences hold true under that Uri's string; otherwise nothing is written.
     */
    void saveObjects() {
        if (imageUri != null && sharedRead.getBoolean(imageUri.toString(), false)) {
            EyeView left = ((FirstActivity) context).lefteyeView;
            EyeView right = ((FirstActivity) context).righteyeview;
            // Passes radius, image center, the eye bitmap's height then width, and cX, cY. The
            // four points are added next through getPoint.
            SavedImageInfo imageInfo = new SavedImageInfo(context, left.eyeRadius, left.imageCx, left.imageCy,
                    left.eyeBitmap.getHeight(), left.eyeBitmap.getWidth(), left.cX, left.cY);
            imageInfo.setPointF1(left.getPoint(left.point1));
            imageInfo.setPointF2(left.getPoint(left.point2));
            imageInfo.setPointF3(left.getPoint(left.point3));
            imageInfo.setPointF4(left.getPoint(left.point4));
            imageInfo.saveObject(imageUri.toString() + "left.txt");
            // A new SavedImageInfo for the right eye, so no left-eye values carry over into the
            // second file.
            imageInfo = new SavedImageInfo(context, right.eyeRadius, right.imageCx, right.imageCy,
                    right.eyeBitmap.getHeight(), right.eyeBitmap.getWidth(), right.cX, right.cY);
            imageInfo.setPointF1(right.getPoint(right.point1));
            imageInfo.setPointF2(right.getPoint(right.point2));
            imageInfo.setPointF3(right.getPoint(right.point3));
            imageInfo.setPointF4(right.getPoint(right.point4));
            imageInfo.saveObject(imageUri.toString() + "right.txt");
        }
    }

    /**
     * Single click handler for the camera, gallery, mode, adjust and compare controls; any other
     * id does nothing.
     */
    class DialogueAddPic implements View.OnClickListener {

        @SuppressLint("ShowToast")
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.camera:
                    // Before Android 6.0, permissions are granted at install, so the camera opens
                    // at once. From 6.0 on it opens here only if both permissions are already
                    // held, and otherwise after the grant in onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        pickImageFromCamera();
                    } else if (checkAndRequestPermissions()) {
                        pickImageFromCamera();
                    }
                    break;
                case R.id.gallery:
                    // Opens the picker for images in shared storage under request code 1. The
                    // chosen item reaches FirstActivity through onActivityResult.
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, 1);
                    break;
                case R.id.mode:
                    AlertDialog.Builder modeBuilder = new AlertDialog.Builder(getActivity());
                    modeBuilder.setTitle("Apply Eye Mode");
                    // Preselects the previous choice stored in selectedItem. EyeModeChoiceListener
                    // applies a new choice and closes the dialog.
                    modeBuilder.setSingleChoiceItems(items, selectedItem, new EyeModeChoiceListener());
                    modeBuilder.show();
                    break;
                case R.id.adjust_eyes:
                    // Records 2 in lastitem before FirstActivity switches to eye adjustment.
                    lastitem = 2;
                    ((FirstActivity) context).adjustEyeView();
                    break;
                case R.id.compare_linear:
                    // Toggling the button fires its checked-change listener, so tapping the
                    // surrounding layout acts like tapping the button.
                    compare.setChecked(!compare.isChecked());
                    break;
            }
        }


        /**
         * Maps list positions to ResultView modes one higher: position 0 (Left Eye) sets mode 1, 1
         * (Right Eye) sets mode 2, and 2 (Both Eyes) sets mode 3. The position is stored so the
         * next dialog opens with it checked.
         */
        class EyeModeChoiceListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int choice) {
                switch (choice) {
                    case 0:
                        selectedItem = 0;
                        resultView.setEyeMode(1);
                        dialog.dismiss();
                        break;
                    case 1:
                        selectedItem = 1;
                        resultView.setEyeMode(2);
                        dialog.dismiss();
                        break;
                    case 2:
                        selectedItem = 2;
                        resultView.setEyeMode(3);
                        dialog.dismiss();
                        break;
                }
            }
        }
    }

    /**
     * Created along with the fragment, so it already exists when addlistener assigns it.
     */
    View.OnClickListener clickListener = new DialogueAddPic();

    /**
     * Opens a lens group: it hides the group strip, refills the item strip with that group's
     * thumbnails and shows it. For group tag 4, the strip shows the six cat thumbnails tagged 0 to
     * 5.
     */
    class LensThumbClickListener implements View.OnClickListener {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View view) {
            horieyeLencOption.setVisibility(View.GONE);
            // Removes the thumbnails of a previously opened group so items do not pile up.
            if (eyeLenc.getChildCount() > 0)
                eyeLenc.removeAllViews();
            relEyeLense.setVisibility(View.VISIBLE);
            int num = (int) view.getTag();
            for (int i = 0; i < lensTypeThumb[num].length; i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setBackgroundDrawable(getResources().getDrawable(lensTypeThumb[num][i]));
                // The tag is the item's position within the group, which LensItemClickListener
                // pairs with the group index.
                imageView.setTag(i);
                eyeLenc.addView(imageView, layout);
                imageView.setOnClickListener(new LensItemClickListener(num));
            }
        }

        /**
         * Keeps the group index of the strip that created it; the item index comes from the
         * clicked view's tag.
         */
        class LensItemClickListener implements View.OnClickListener {
            private final int num;

            LensItemClickListener(int num) {
                this.num = num;
            }

            @Override
            public void onClick(View view) {
                // Indexes lensType with the same pair used for the thumbnail, so both tables must
                // list groups in the same order and with equal lengths. For group 4 and item 2
                // this selects cat_lenc[2].
                resultView.setSelectedLens(lensType[num][(int) view.getTag()]);
                // Unchecking fires the compare listener, which resets setClear and redraws, so a
                // newly picked lens shows even if compare was on.
                if (compare.isChecked())
                    compare.setChecked(false);
            }
        }
    }

    SharedPreferences sharedRead;
    SharedPreferences.Editor editor;
    LinearLayout eyeLenc;
    LinearLayout eyeLencOption;
    RelativeLayout relEyeLense;
    String file_name;
    boolean saved;
    /**
     * Static, so it is shared by every instance of this fragment; each init replaces it with a new
     * view.
     */
    public static ResultView resultView;

    /**
     * Index into items that is preselected in the eye mode dialog. It starts at 2, Both Eyes.
     */
    int selectedItem = 2;
    int lastitem = 1;

    /**
     * Groups of thumbnail drawables, one array per lens group. The three-argument constructor
     * fills it in the same order as lensType.
     */
    int[][] lensTypeThumb;
    /**
     * Each lens array matches its thumbnail array position by position, so the thumbnail at index
     * i selects the lens at index i.
     */
    int[] big_lenc = {R.drawable.big_1, R.drawable.big_2, R.drawable.big_3, R.drawable.big_4};
    int[] big_lencthumb = {R.drawable.big_1t, R.drawable.big_2t, R.drawable.big_3t, R.drawable.big_4t};
    int[] cat_lenc = {R.drawable.cat_1, R.drawable.cat_2, R.drawable.cat_3, R.drawable.cat_4, R.drawable.cat_5, R.drawable.cat_6};
    int[] cat_lencthumb = {R.drawable.cat_1t, R.drawable.cat_2t, R.drawable.cat_3t, R.drawable.cat_4t, R.drawable.cat_5t, R.drawable.cat_6t};
    int[] checks = {R.drawable.checks_1, R.drawable.checks_2, R.drawable.checks_3, R.drawable.checks_4, R.drawable.checks_5, R.drawable.checks_6,
            R.drawable.checks_7, R.drawable.checks_8,};
    int[] checksthumb = {R.drawable.checks_1t, R.drawable.checks_2t, R.drawable.checks_3t, R.drawable.checks_4t, R.drawable.checks_5t,
            R.drawable.checks_6t, R.drawable.checks_7t, R.drawable.checks_8t};
    int[] circle_lenc = {R.drawable.circle_1, R.drawable.circle_2, R.drawable.circle_3, R.drawable.circle_4, R.drawable.circle_5};
    int[] circle_lencthumb = {R.drawable.circle_1t, R.drawable.circle_2t, R.drawable.circle_3t, R.drawable.circle_4t, R.drawable.circle_5t};
    int[] fireworks = {R.drawable.fireworks_1, R.drawable.fireworks_2, R.drawable.fireworks_3, R.drawable.fireworks_4, R.drawable.fireworks_5,
            R.drawable.fireworks_6, R.drawable.fireworks_7, R.drawable.fireworks_8, R.drawable.fireworks_9, R.drawable.fireworks_10};
    int[] fireworksthumb = {R.drawable.fireworks_1t, R.drawable.fireworks_2t, R.drawable.fireworks_3t, R.drawable.fireworks_4t, R.drawable.fireworks_5t,
            R.drawable.fireworks_6t, R.drawable.fireworks_7t, R.drawable.fireworks_8t, R.drawable.fireworks_9t, R.drawable.fireworks_10t};
    int[] glow_lenc = {R.drawable.glow_1, R.drawable.glow_2, R.drawable.glow_3, R.drawable.glow_4};
    int[] glow_lencthumb = {R.drawable.glow_1t, R.drawable.glow_2t, R.drawable.glow_3t, R.drawable.glow_4t};
    int[] skin_lenc = {R.drawable.skin_1, R.drawable.skin_2, R.drawable.skin_3, R.drawable.skin_4};
    int[] skin_lencthumb = {R.drawable.skin_1t, R.drawable.skin_2t, R.drawable.skin_3t, R.drawable.skin_4t};
    int[] sun_lenc = {R.drawable.sun_1, R.drawable.sun_2, R.drawable.sun_3, R.drawable.sun_4, R.drawable.sun_5, R.drawable.sun_6, R.drawable.sun_7};
    int[] sun_lencthumb = {R.drawable.sun_1t, R.drawable.sun_2t, R.drawable.sun_3t, R.drawable.sun_4t, R.drawable.sun_5t, R.drawable.sun_6t, R.drawable.sun_7t};
    int[] sunray_lenc = {R.drawable.sunray_1, R.drawable.sunray_2, R.drawable.sunray_3, R.drawable.sunray_4, R.drawable.sunray_5, R.drawable.sunray_6,
            R.drawable.sunray_7, R.drawable.sunray_8, R.drawable.sunray_9, R.drawable.sunray_10};
    int[] sunray_lencthumb = {R.drawable.sunray_1t, R.drawable.sunray_2t, R.drawable.sunray_3t, R.drawable.sunray_4t, R.drawable.sunray_5t,
            R.drawable.sunray_6t, R.drawable.sunray_7t, R.drawable.sunray_8t, R.drawable.sunray_9t, R.drawable.sunray_10t};
    int[] thunder_lenc = {R.drawable.thunder_1, R.drawable.thunder_2, R.drawable.thunder_3, R.drawable.thunder_4, R.drawable.thunder_5,
            R.drawable.thunder_6, R.drawable.thunder_7};
    int[] thunder_lencthumb = {R.drawable.thunder_1t, R.drawable.thunder_2t, R.drawable.thunder_3t, R.drawable.thunder_4t, R.drawable.thunder_5t,
            R.drawable.thunder_6t, R.drawable.thunder_7t};
    int[] cartoon_lenc = {R.drawable.cartoon_1, R.drawable.cartoon_2, R.drawable.cartoon_3, R.drawable.cartoon_4, R.drawable.cartoon_5,
            R.drawable.cartoon_6, R.drawable.cartoon_7, R.drawable.cartoon_7};
    int[] cartoon_lencthumb = {R.drawable.cartoon_1t, R.drawable.cartoon_2t, R.drawable.cartoon_3t, R.drawable.cartoon_4t, R.drawable.cartoon_5t,
            R.drawable.cartoon_6t, R.drawable.cartoon_7t, R.drawable.cartoon_7t};
    int[] disco_lenc = {R.drawable.disco_1, R.drawable.disco_2, R.drawable.disco_3, R.drawable.disco_4, R.drawable.disco_5, R.drawable.disco_6};
    int[] disco_lencthumb = {R.drawable.disco_1t, R.drawable.disco_2t, R.drawable.disco_3t, R.drawable.disco_4t, R.drawable.disco_5t, R.drawable.disco_6t};
    int[] dream_lenc = {R.drawable.dream_1, R.drawable.dream_2, R.drawable.dream_3, R.drawable.dream_4, R.drawable.dream_5, R.drawable.dream_6};
    int[] dream_lencthumb = {R.drawable.dream_1t, R.drawable.dream_2t, R.drawable.dream_3t, R.drawable.dream_4t, R.drawable.dream_5t, R.drawable.dream_6t};
    int[] flower = {R.drawable.flower_1, R.drawable.flower_2, R.drawable.flower_3, R.drawable.flower_4, R.drawable.flower_5, R.drawable.flower_6,
            R.drawable.flower_7, R.drawable.flower_8, R.drawable.flower_9, R.drawable.flower_10};
    int[] flowerthumb = {R.drawable.flower_1t, R.drawable.flower_2t, R.drawable.flower_3t, R.drawable.flower_4t, R.drawable.flower_5t,
            R.drawable.flower_6t, R.drawable.flower_7t, R.drawable.flower_8t, R.drawable.flower_9t, R.drawable.flower_10t};
    int[] flower2_lenc = {R.drawable.flower2_1, R.drawable.flower2_2, R.drawable.flower2_3, R.drawable.flower2_4, R.drawable.flower2_5,
            R.drawable.flower2_6};
    int[] flower2_lencthumb = {R.drawable.flower2_1t, R.drawable.flower2_2t, R.drawable.flower2_3t, R.drawable.flower2_4t, R.drawable.flower2_5t,
            R.drawable.flower2_6t};
    int[] furr_lenc = {R.drawable.furr_1, R.drawable.furr_2, R.drawable.furr_3, R.drawable.furr_4, R.drawable.furr_5, R.drawable.furr_6, R.drawable.furr_5,
            R.drawable.furr_6};
    int[] furr_lencthumb = {R.drawable.furr_1t, R.drawable.furr_2t, R.drawable.furr_3t, R.drawable.furr_4t, R.drawable.furr_5t,
            R.drawable.furr_6t, R.drawable.furr_5t, R.drawable.furr_6t};
    int[] lizard_lenc = {R.drawable.lizard_1, R.drawable.lizard_2, R.drawable.lizard_3};
    int[] lizard_lencthumb = {R.drawable.lizard_1t, R.drawable.lizard_2t, R.drawable.lizard_3t};
    int[] mist_lenc = {R.drawable.mist_1, R.drawable.mist_2, R.drawable.mist_3, R.drawable.mist_4, R.drawable.mist_5, R.drawable.mist_6, R.drawable.mist_7};
    int[] mist_lencthumb = {R.drawable.mist_1t, R.drawable.mist_2t, R.drawable.mist_3t, R.drawable.mist_4t, R.drawable.mist_5t, R.drawable.mist_6t, R.drawable.mist_7t};
    int[] spikes_lenc = {R.drawable.spikes_1, R.drawable.spikes_2, R.drawable.spikes_3, R.drawable.spikes_4, R.drawable.spikes_5, R.drawable.spikes_6,
            R.drawable.spikes_7, R.drawable.spikes_8};
    int[] spikes_lencthumb = {R.drawable.spikes_1t, R.drawable.spikes_2t, R.drawable.spikes_3t, R.drawable.spikes_4t, R.drawable.spikes_5t,
            R.drawable.spikes_6t, R.drawable.spikes_7t, R.drawable.spikes_8t};
    int[] smooth_lenc = {R.drawable.smooth_1, R.drawable.smooth_2, R.drawable.smooth_3, R.drawable.smooth_4, R.drawable.smooth_5,
            R.drawable.smooth_6, R.drawable.smooth_7, R.drawable.smooth_8, R.drawable.smooth_9, R.drawable.smooth_10, R.drawable.smooth_11};
    int[] smooth_lencthumb = {R.drawable.smooth_1t, R.drawable.smooth_2t, R.drawable.smooth_3t, R.drawable.smooth_4t, R.drawable.smooth_5t,
            R.drawable.smooth_6t, R.drawable.smooth_7t, R.drawable.smooth_8t, R.drawable.smooth_9t, R.drawable.smooth_10t, R.drawable.smooth_11t};
    int[] storm_lenc = {R.drawable.storm_1, R.drawable.storm_2, R.drawable.storm_3, R.drawable.storm_4, R.drawable.storm_5, R.drawable.storm_6, R.drawable.storm_7,};
    int[] storm_lencthumb = {R.drawable.storm_1t, R.drawable.storm_2t, R.drawable.storm_3t, R.drawable.storm_4t, R.drawable.storm_5t, R.drawable.storm_6t, R.drawable.storm_7t};

    /**
     * Initial table with a group order different from lensTypeThumb. The three-argument
     * constructor replaces it, since field initializers run before the constructor body.
     */
    int[][] lensType = {cat_lenc, checks, circle_lenc, fireworks, glow_lenc, skin_lenc, sun_lenc, sunray_lenc,
            thunder_lenc, cartoon_lenc, disco_lenc, dream_lenc, flower, flower2_lenc, furr_lenc, lizard_lenc,
            mist_lenc, spikes_lenc, smooth_lenc, storm_lenc, big_lenc};

    /**
     * Labels of the eye mode dialog; position i selects ResultView mode i + 1.
     */
    String[] items = {"Left Eye", "Right Eye", "Both Eyes"};
    /**
     * Key for saveObjects: both the preference flag and the saved file names are derived from its
     * string form.
     */
    Uri imageUri;


    /**
     * Opens OverlayActivity1 and finishes the host activity. When online and the Facebook
     * interstitial has loaded, navigation waits for the listener's dismissed or error callback; on
     * every other path it happens at once.
     */
    private void loadAddEffectsAndFrameActivity() {
        if (ConnectivityChangeReceiver.isConnected()) {
            if (AdsConfig.mFBInterstitialAd.isAdLoaded()) {
                AdsConfig.setFBInterstitial(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        startActivity(new Intent(getActivity(), OverlayActivity1.class));
                        getActivity().finish();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        startActivity(new Intent(getActivity(), OverlayActivity1.class));
                        getActivity().finish();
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
                    public void onInterstitialDisplayed(Ad ad) {

                    }
                });
            } else {
                startActivity(new Intent(getActivity(), OverlayActivity1.class));
                getActivity().finish();
            }
        } else {
            startActivity(new Intent(getActivity(), OverlayActivity1.class));
            getActivity().finish();
        }
    }

    /**
     * Same effect as the back button: hides the item strip and shows the group strip again.
     */
    @SuppressLint("WrongConstant")
    void showEyeLencOption() {
        relEyeLense.setVisibility(View.GONE);
        horieyeLencOption.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates the menu whose clear, OK and my-photos entries are handled in
     * onOptionsItemSelected.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.main, menu);
    }

    /**
     * Returns true for the three ids handled here and passes any other item to the base class.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("Id", "=>" + item.getItemId());
        if (item.getItemId() == R.id.menu_clear) {
            // Calls setClearLens directly and leaves the compare toggle's checked state unchanged.
            resultView.setClearLens();
            return true;
        } else if (item.getItemId() == R.id.menu_ok) {

            FirstActivity.tempBit = resultView.image;
            loadAddEffectsAndFrameActivity();
            return true;
        } else if (item.getItemId() == R.id.menu_my_photos) {
            // The result returns under START_MY_PHOTO to onActivityResult, which forwards it to
            // FirstActivity.
            startActivityForResult(new Intent(getActivity(), MyPhotosFragmentActivity.class), START_MY_PHOTO);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
