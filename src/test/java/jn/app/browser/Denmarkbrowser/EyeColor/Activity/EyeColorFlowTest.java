/*
 * Robolectric tests drive FirstActivity through its eye-colour flows, which are the model photo
 * with lenses, the user's own photo from marker screen to eye editors to result, the help pager,
 * the camera permission path and the My photos pager. Results are checked by reading pixels of the
 * static ResultScreenFragment.resultView.image, by reading intents that shadows record, and by
 * reading the "setting" preferences that hold the photo list. setUp builds a fresh FirstActivity
 * for each test, but FirstActivity.tempBit and ResultScreenFragment.resultView are static and
 * always point at whatever the latest screen set. openOwnPhoto runs gallery pick, then crop, then
 * the marker screen, and reopen runs My photos, confirm, then the rebuilt result; tests chain
 * these helpers in that order.
 */
package jn.app.browser.Denmarkbrowser.EyeColor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jn.app.browser.Denmarkbrowser.Ads.adsconfig.AppController;
import jn.app.browser.Denmarkbrowser.EyeColor.util.EyeView;
import jn.app.browser.Denmarkbrowser.EyeColor.util.FaceDetectorView;
import jn.app.browser.Denmarkbrowser.EyeColor.widget.VerticalSeekBar;
import jn.app.browser.Denmarkbrowser.R;
import jn.app.browser.Denmarkbrowser.SavedImageScreenTest;

/**
 * The eye-colour screens as MainActivity's eye-colour button opens them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EyeColorFlowTest {

    /**
     * The activity under test, built by setUp; some tests swap in a newer instance or reach it
     * through helpers that open further screens.
     */
    private FirstActivity activity;

    @Before
    public void setUp() {
        // MainActivity loads the interstitial before it opens the eye-colour screen.
        AppController.loadFB();
        // setup() takes the activity through create, start, resume and visible, and idle() then
        // runs any posted main-looper work so the model result is drawn before tests read pixels.
        activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        idle();
    }

    @Test
    public void lensOnModelPhoto_drawnInEyesOnly_andHandedOn() {
        // (213, 390) and (372, 387) are the model photo's left and right eye centres, as
        // adjustEyes_opensEditorsOnCurrentEyes confirms; before any lens the eye pixel matches the
        // skin reference at (100, 100).
        int skin = pixel(100, 100);
        assertEquals(skin, pixel(213, 390));
        ((LinearLayout) activity.findViewById(R.id.eyes_lenc_option)).getChildAt(20).performClick();
        LinearLayout lenses = activity.findViewById(R.id.eyes_lenc);
        assertEquals(4, lenses.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_eye_lenc).getVisibility());
        lenses.getChildAt(0).performClick();
        // Both eyes change, so the first lens is applied to left and right at once.
        assertNotEquals(skin, pixel(213, 390));
        assertNotEquals(skin, pixel(372, 387));
        // Outside the 27 px masks nothing changes.
        assertEquals(skin, pixel(213 + 16, 390));
        assertEquals(skin, pixel(100, 100));

        // Touching the top of the bar makes the lens opaque, the bottom makes it vanish.
        VerticalSeekBar bar = activity.findViewById(R.id.opacity_bar);
        // A touch at y = 0 (the top) must set the bar to its maximum, 255.
        touch(bar, MotionEvent.ACTION_DOWN, 1, 0);
        assertEquals(255, bar.getProgress());
        // The reference lens colour is the centre pixel (64, 64) of the big_1 drawable; at full
        // opacity the eye pixel must equal it exactly.
        int lens = BitmapFactory.decodeResource(activity.getResources(), R.drawable.big_1).getPixel(64, 64);
        assertEquals(lens, pixel(213, 390));
        // Moving to y = bar height drags the bar to the bottom, so the eye pixel matches plain
        // skin again.
        touch(bar, MotionEvent.ACTION_MOVE, 1, bar.getHeight());
        assertEquals(skin, pixel(213, 390));
        // The release is at y = 1, near the top, and the checks below expect the lens at full
        // strength again.
        touch(bar, MotionEvent.ACTION_UP, 1, 1);

        // Mode item 0 leaves the lens on the left eye only: (213, 390) shows the lens while the
        // right centre (372, 387) shows skin.
        activity.findViewById(R.id.mode).performClick();
        AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(modes.getListView()).performItemClick(0);
        assertEquals(lens, pixel(213, 390));
        assertEquals(skin, pixel(372, 387));

        // Compare toggles: the first click shows the photo without the lens, and the second brings
        // the lens back.
        activity.findViewById(R.id.compare_linear).performClick();
        assertEquals(skin, pixel(213, 390));
        activity.findViewById(R.id.compare_linear).performClick();
        assertEquals(lens, pixel(213, 390));

        ShadowActivity shadow = shadowOf(activity);
        // menu_clear removes the lens. menu_ok then starts OverlayActivity1 and leaves the result
        // view's image as the very bitmap in FirstActivity.tempBit, the one OverlayActivity1
        // reads.
        shadow.clickMenuItem(R.id.menu_clear);
        assertEquals(skin, pixel(213, 390));
        shadow.clickMenuItem(R.id.menu_ok);
        assertEquals(OverlayActivity1.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertSame(ResultScreenFragment.resultView.image, FirstActivity.tempBit);

        // A lens picked after clearing shows again, and next hands that on.
        lenses.getChildAt(1).performClick();
        activity.findViewById(R.id.ic_next).performClick();
        assertEquals(OverlayActivity1.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // tempBit carries the lens at the left eye, so the next screen gets the coloured photo.
        assertNotEquals(skin, FirstActivity.tempBit.getPixel(213, 390));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ownPhoto_markersThenEditors_buildNewResult() throws IOException {
        // Colours are chosen per test so each photo differs and gets its own cache file.
        FaceDetectorView markers = openOwnPhoto(Color.rgb(40, 90, 200));
        // A 400x600 photo comes back scaled to the 320 px screen width.
        assertEquals(213, FirstActivity.tempBit.getWidth());
        assertEquals(320, FirstActivity.tempBit.getHeight());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.face_detection).getVisibility());
        // The first own photo shows the marker help (help1) once.
        assertHelpShown(R.drawable.help1);

        // Back on the marker screen asks the adjust-markers question; the negative button keeps
        // the user on this screen.
        activity.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.adjust_markers_and_press_next),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(Dialog.BUTTON_NEGATIVE).performClick();

        // No face is found in a plain photo: the markers start on the upper middle; drag the left one.
        FaceDetectorView.FaceDetection eyes = markers.faceDetection;
        // The bitmap is centred in the marker view, so a marker's touch point is the centring
        // offset plus its bitmap coordinate times the image scale.
        float scale = eyes.image.getScale();
        float left = (markers.getWidth() - eyes.image.getBitmap().getWidth()) / 2f;
        float top = (markers.getHeight() - eyes.image.getBitmap().getHeight()) / 2f;
        drag(markers, left + eyes.getLeftCx() * scale, top + eyes.getLeftCy() * scale, -10, 8);
        // Start position is 35% of width and 45% of height (213 × 0.35 ≈ 74.6). The view-space
        // drag of −10, 8 moves the marker by −10/scale and 8/scale in bitmap pixels; the tolerance
        // is 0.5.
        assertEquals(213 * 0.35f - 10 / scale, eyes.getLeftCx(), 0.5f);
        assertEquals(320 * 0.45f + 8 / scale, eyes.getLeftCy(), 0.5f);
        float leftX = eyes.getLeftCx();
        float leftY = eyes.getLeftCy();

        // f_next opens the eye editors with the second help page (help2).
        activity.findViewById(R.id.f_next).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.eyes_view_frame).getVisibility());
        assertHelpShown(R.drawable.help2);
        EyeView editor = activity.lefteyeView;
        // An editor's window offset (imageCx, imageCy) plus its local centre gives the eye's
        // position in the photo, which must equal the dragged marker.
        assertEquals(leftX, editor.imageCx + editor.getCx(), 0.01f);
        assertEquals(leftY, editor.imageCy + editor.getCy(), 0.01f);

        // Dragging the lower lid up covers part of the iris; dragging the iris moves the eye.
        int before = opaque(editor.getEyeMask());
        drag(editor, editor.point3.x, editor.point3.y, 0, -60);
        drag(editor, editor.point4.x, editor.point4.y, 0, -60);
        assertTrue(opaque(editor.getEyeMask()) < before);
        // editorScale maps eye-bitmap coordinates to touch coordinates; a 12 px touch drag
        // therefore moves the centre by 12 / editorScale photo pixels.
        float editorScale = 1f * activity.width / editor.eyeBitmap.getWidth();
        drag(editor, editor.getCx() * editorScale, editor.getCy() * editorScale, 12, 0);
        // eyeX is kept to find the lens on the result later.
        float eyeX = editor.imageCx + editor.getCx();
        assertEquals(leftX + 12 / editorScale, eyeX, 0.01f);

        // Back from the editors returns to the marker screen, and f_next reopens editors, so
        // lefteyeView is read again before the next drag.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.face_detection).getVisibility());
        activity.findViewById(R.id.f_next).performClick();
        editor = activity.lefteyeView;
        drag(editor, editor.getCx() * editorScale, editor.getCy() * editorScale, 12, 0);

        // s_next builds the result; idle() runs the posted work before the frames are checked.
        activity.findViewById(R.id.s_next).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragments_frame).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.eyes_view_frame).getVisibility());
        Bitmap result = ResultScreenFragment.resultView.image;
        assertEquals(213, result.getWidth());
        // (10, 10) is far from both eyes, so it keeps the plain photo colour after a lens is
        // applied.
        int photo = result.getPixel(10, 10);
        ((LinearLayout) activity.findViewById(R.id.eyes_lenc_option)).getChildAt(0).performClick();
        ((LinearLayout) activity.findViewById(R.id.eyes_lenc)).getChildAt(0).performClick();
        // The lens must show at the moved eye centre and leave the corner untouched.
        assertNotEquals(photo, result.getPixel(Math.round(eyeX), Math.round(leftY)));
        assertEquals(photo, result.getPixel(10, 10));

        // Back from the lens items goes to the groups, then asks before leaving.
        activity.onBackPressed();
        // The first back leaves the lens items for the group row; the second back opens an exit
        // dialog whose positive button finishes the activity.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.horizontal_eye_option).getVisibility());
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondOwnPhoto_skipsMarkerHelp() throws IOException {
        // The first photo shows the help dialog, which is dismissed here. If the second photo
        // showed help, the latest dialog would be a new, showing one; it is still the dismissed
        // one.
        openOwnPhoto(Color.GRAY);
        ShadowDialog.getLatestDialog().dismiss();
        openOwnPhoto(Color.DKGRAY);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.face_detection).getVisibility());
    }

    @Test
    public void adjustEyes_opensEditorsOnCurrentEyes() {
        // adjust_eyes on the model result opens editors placed on the model's known eye centres,
        // and back returns to the result frame.
        activity.findViewById(R.id.adjust_eyes).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.eyes_view_frame).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragments_frame).getVisibility());
        assertEquals(213, activity.lefteyeView.imageCx + activity.lefteyeView.getCx(), 0.01f);
        assertEquals(390, activity.lefteyeView.imageCy + activity.lefteyeView.getCy(), 0.01f);
        assertEquals(372, activity.righteyeview.imageCx + activity.righteyeview.getCx(), 0.01f);
        assertEquals(387, activity.righteyeview.imageCy + activity.righteyeview.getCy(), 0.01f);

        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragments_frame).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.eyes_view_frame).getVisibility());
    }

    @Test
    public void help_twoPages_indicatorFollows() {
        activity.findViewById(R.id.adjust_eyes).performClick();
        // help_button2 only records the start intent; the help activity is built from that intent
        // so any extras reach it.
        activity.findViewById(R.id.help_button2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpScreenFragmentActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HelpScreenFragmentActivity> controller = Robolectric.buildActivity(HelpScreenFragmentActivity.class, intent)
                .setup();
        HelpScreenFragmentActivity help = controller.get();
        ViewPager pager = help.findViewById(R.id.help_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(R.drawable.help1, shadowOf(((ImageView) pager.getChildAt(0)
                .findViewById(R.id.current_image)).getBackground()).getCreatedFromResId());
        CirclePageIndicator indicator = help.findViewById(R.id.indicator);
        // filledDotX finds the filled dot; after moving to page 1 it must lie further right.
        float first = filledDotX(indicator);
        pager.setCurrentItem(1, false);
        idle();
        assertTrue(filledDotX(indicator) > first);
        assertEquals(R.drawable.help2, shadowOf(((ImageView) pager.getChildAt(1)
                .findViewById(R.id.current_image)).getBackground()).getCreatedFromResId());

        // Recreated, the pages come back with their own images.
        controller.recreate();
        pager = controller.get().findViewById(R.id.help_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.help2, shadowOf(((ImageView) pager.getChildAt(1)
                .findViewById(R.id.current_image)).getBackground()).getCreatedFromResId());
    }

    @Test
    public void recreated_showsTheModelResultAgain() {
        // A second FirstActivity is built and recreated; the static resultView must now belong to
        // the new instance.
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
        idle();
        controller.recreate();
        idle();
        activity = controller.get();
        // Exactly one fragment after recreation means the result fragment was restored, not added
        // a second time.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertSame(activity, ResultScreenFragment.resultView.getContext());
        // The result view's pixel (100, 100) comes from the new activity's fetchedImage.
        assertEquals(pixel(100, 100), activity.fetchedImage.getPixel(100, 100));
    }

    @Test
    public void camera_asksForPermissions_thenWritesThroughAContentUri() throws Exception {
        SavedImageScreenTest.forgetFileProviderRoots();
        // Storage is granted up front so the camera click asks only for CAMERA, which must be the
        // first requested permission; Robolectric records the request as a started
        // ACTION_REQUEST_PERMISSIONS intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.camera).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once CAMERA is granted and the result delivered, the capture intent must carry a content
        // URI from the app's file provider, remember it in tempUri and grant write access to the
        // camera.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("jn.app.browser.Denmarkbrowser.fileprovider", output.getAuthority());
        assertEquals(output, activity.tempUri);
        assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
    }

    @Test
    public void myPhotos_pagesDeletesAndConfirms() throws IOException {
        String a = photo("a", Color.RED).toString();
        String b = photo("b", Color.GREEN).toString();
        String c = photo("c", Color.BLUE).toString();
        // The photo list is stored as URIs, each followed by "!", under FirstActivity.URI_PATH.
        settings().edit().putString(FirstActivity.URI_PATH, a + "!" + b + "!" + c + "!").commit();
        MyPhotosFragmentActivity photos = Robolectric.buildActivity(MyPhotosFragmentActivity.class).setup().get();
        ViewPager pager = photos.findViewById(R.id.my_photo_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Deleting page 1 (b) leaves "a!c!"; the pager stays at index 1, which is now c.
        pager.setCurrentItem(1, false);
        idle();
        photos.findViewById(R.id.delete).performClick();
        idle();
        assertEquals(a + "!" + c + "!", settings().getString(FirstActivity.URI_PATH, ""));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertFalse(photos.isFinishing());
        // The page shown is c's photo.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        // Page 1's ImageView must show the blue photo, that is c.
        assertEquals(Color.BLUE, ((BitmapDrawable) ((ImageView) page.getView()).getDrawable()).getBitmap().getPixel(1, 1));

        // Confirm finishes with RESULT_OK and the current index, 1, under CONFIRM_IMAGE.
        photos.findViewById(R.id.confirm).performClick();
        assertTrue(photos.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        assertEquals(1, shadowOf(photos).getResultIntent().getIntExtra(MyPhotosFragmentActivity.CONFIRM_IMAGE, -1));

        // A fresh My photos opens on page 0 (a); deleting it leaves "c!", and the activity is
        // expected to finish.
        MyPhotosFragmentActivity again = Robolectric.buildActivity(MyPhotosFragmentActivity.class).setup().get();
        again.findViewById(R.id.delete).performClick();
        assertEquals(c + "!", settings().getString(FirstActivity.URI_PATH, ""));
        assertTrue(again.isFinishing());
    }

    @Test
    public void ownPhotos_listedInMyPhotos_reopenWithSavedEyes() throws IOException {
        // The model photo is not listed.
        activity.findViewById(R.id.adjust_eyes).performClick();
        activity.findViewById(R.id.s_next).performClick();
        openOwnPhoto(Color.rgb(200, 150, 120));
        activity.findViewById(R.id.f_next).performClick();
        EyeView left = activity.lefteyeView;
        drag(left, left.point3.x, left.point3.y, 0, -60);
        Bitmap leftMask = left.getEyeMask();
        Bitmap rightMask = activity.righteyeview.getEyeMask();
        float leftX = left.imageCx + left.getCx();
        float rightY = activity.righteyeview.imageCy + activity.righteyeview.getCy();
        // tempUri holds the first own photo's URI, which the reopened result must report.
        Uri first = activity.tempUri;
        activity.findViewById(R.id.s_next).performClick();
        idle();
        openOwnPhoto(Color.rgb(90, 60, 40));
        activity.findViewById(R.id.f_next).performClick();
        left = activity.lefteyeView;
        float editorScale = 1f * activity.width / left.eyeBitmap.getWidth();
        drag(left, left.getCx() * editorScale, left.getCy() * editorScale, 12, 0);
        float secondLeftX = left.imageCx + left.getCx();
        Bitmap secondLeftMask = left.getEyeMask();
        activity.findViewById(R.id.s_next).performClick();
        idle();

        // Reopening page 0 restores the first photo's URI, eye centres and masks; sameAs compares
        // the masks pixel for pixel.
        ResultScreenFragment reopened = reopen(0, 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragments_frame).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.face_detection).getVisibility());
        assertSame(reopened, activity.getSupportFragmentManager().findFragmentByTag(FirstActivity.RESULT_SCREEN_FRAGMENT_TAG));
        assertEquals(first, reopened.imageUri);
        assertEquals(leftX, reopened.leftCenterX, 0.01f);
        assertEquals(rightY, reopened.rightCenterY, 0.01f);
        assertTrue(leftMask.sameAs(reopened.leftEye));
        assertTrue(rightMask.sameAs(reopened.rightEye));
        int firstPixel = ResultScreenFragment.resultView.image.getPixel(10, 10);

        // Adjust eyes then Next rebuilds the reopened photo and keeps the other photo's eyes.
        activity.findViewById(R.id.adjust_eyes).performClick();
        activity.findViewById(R.id.s_next).performClick();
        idle();
        assertEquals(first, activity.resultFragment.imageUri);
        assertEquals(firstPixel, ResultScreenFragment.resultView.image.getPixel(10, 10));
        reopened = reopen(1, 2);
        assertEquals(secondLeftX, reopened.leftCenterX, 0.01f);
        assertTrue(secondLeftMask.sameAs(reopened.leftEye));

        // Without its eye file an entry does not reopen, and the result stays.
        activity.deleteFile(first.toString().replace(File.separator, "") + "left.txt");
        assertSame(reopened, reopen(0, 2));
    }

    /** Opens My photos from the result menu and confirms the given page. */
    private ResultScreenFragment reopen(int page, int count) {
        // menu_my_photos starts My photos for a result; the test builds that activity from the
        // recorded intent and feeds its result back by hand.
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.menu_my_photos);
        Intent open = shadow.getNextStartedActivityForResult().intent;
        MyPhotosFragmentActivity photos = Robolectric.buildActivity(MyPhotosFragmentActivity.class, open).setup().get();
        ViewPager pager = photos.findViewById(R.id.my_photo_pager);
        assertEquals(count, pager.getAdapter().getCount());
        pager.setCurrentItem(page, false);
        idle();
        photos.findViewById(R.id.confirm).performClick();
        // receiveResult calls FirstActivity's onActivityResult with My photos' code and data;
        // idle() lets the rebuilt result fragment settle before it is returned.
        shadow.receiveResult(open, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        idle();
        return activity.resultFragment;
    }

    /** Picks a 400x600 photo of colour from the gallery and crops it; returns the marker screen. */
    private FaceDetectorView openOwnPhoto(int color) throws IOException {
        activity.findViewById(R.id.gallery).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The gallery pick returns a file URI, after which FirstActivity must start the cropper
        // for a result.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo("own" + color, color)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The cropper, built from FirstActivity's crop intent, finishes by itself once idle runs;
        // its result is passed back to FirstActivity.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        idle();
        assertTrue(cropper.isFinishing());
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
        RelativeLayout frame = activity.findViewById(R.id.face_detection_view);
        // The marker view is the first child of the face detection frame.
        return (FaceDetectorView) frame.getChildAt(0);
    }

    private void assertHelpShown(int drawable) {
        // The help dialog is dismissed so later getLatestDialog checks see it as closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView image = dialog.findViewById(R.id.help_image);
        assertEquals(drawable, shadowOf(image.getBackground()).getCreatedFromResId());
        dialog.dismiss();
    }

    private Uri photo(String name, int color) throws IOException {
        // A 400 × 600 solid-colour bitmap; PNG is lossless, so the quality of 100 is ignored and
        // the colour reads back exactly.
        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static SharedPreferences settings() {
        // The same "setting" preferences whose URI_PATH entry My photos reads and rewrites, as
        // myPhotos_pagesDeletesAndConfirms shows.
        return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /** A pixel of the full-size result once the result view has drawn its next frame. */
    private static int pixel(int x, int y) {
        // The canvas is thrown away; drawing only makes the view produce its next frame into
        // resultView.image.
        ResultScreenFragment.resultView.draw(new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
        return ResultScreenFragment.resultView.image.getPixel(x, y);
    }

    private static int opaque(Bitmap mask) {
        int count = 0;
        for (int x = 0; x < mask.getWidth(); x++) {
            for (int y = 0; y < mask.getHeight(); y++) {
                // Only pixels above half alpha (over 128) count as the visible eye area.
                if (Color.alpha(mask.getPixel(x, y)) > 128) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The x of the indicator's white (filled) pixels on its middle row. */
    private static float filledDotX(View indicator) {
        Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));
        // The dot's x is the mean x of white pixels on the middle row; if none is white, 0f / 0
        // gives NaN and the caller's comparison fails.
        float sum = 0;
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (bitmap.getPixel(x, bitmap.getHeight() / 2) == Color.WHITE) {
                sum += x;
                count++;
            }
        }
        return sum / count;
    }

    private static void touch(View view, int action, float x, float y) {
        // downTime and eventTime are 0 and metaState is 0; the event is recycled to the pool once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(View view, float x, float y, float dx, float dy) {
        // One move carries the whole offset, so the view sees a single jump of dx, dy before
        // release at the end point.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static void idle() {
        // Runs everything queued on the main looper up to the current test clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
