/*
 * Robolectric tests open OverlayActivity1 on a green 200 × 150 bitmap that setUp places in
 * FirstActivity.tempBit, with MainActivity.fragmentType set to Eye_Color. They use helpers shared
 * with EditorTest to cover the overlay, frame, text, sticker count, the save that needs
 * permission, the back dialog and the ad icon link. start() drives the lifecycle step by step so
 * the ad animation can be stopped before the window shows. tearDown clears the static ad data a
 * test sets, so it does not leak into later tests.
 */
package jn.app.browser.Denmarkbrowser.EyeColor.Activity;

import static jn.app.browser.Denmarkbrowser.EditorTest.addText;
import static jn.app.browser.Denmarkbrowser.EditorTest.assertColor;
import static jn.app.browser.Denmarkbrowser.EditorTest.click;
import static jn.app.browser.Denmarkbrowser.EditorTest.clickThumbnail;
import static jn.app.browser.Denmarkbrowser.EditorTest.decode;
import static jn.app.browser.Denmarkbrowser.EditorTest.device;
import static jn.app.browser.Denmarkbrowser.EditorTest.idle;
import static jn.app.browser.Denmarkbrowser.EditorTest.sameImage;
import static jn.app.browser.Denmarkbrowser.EditorTest.snackbarText;
import static jn.app.browser.Denmarkbrowser.EditorTest.stickerView;
import static jn.app.browser.Denmarkbrowser.EditorTest.tapCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import jn.app.browser.Denmarkbrowser.Ads.rest.model.HomeAdsData;
import jn.app.browser.Denmarkbrowser.Ads.utils.UpdateUtils;
import jn.app.browser.Denmarkbrowser.MainActivity;
import jn.app.browser.Denmarkbrowser.R;

/**
 * The eye-colour flow's editor, OverlayActivity1, opened on the photo FirstActivity holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EyeEditorTest {

    /**
     * The application from device(), used for permissions, strings and shadows.
     */
    private Application app;

    @Before
    public void setUp() {
        app = device();
        // Both statics are set before any start(); each test gets a new green bitmap, so its
        // pixels and identity can be checked.
        MainActivity.fragmentType = MainActivity.FragmentType.Eye_Color;
        FirstActivity.tempBit = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        FirstActivity.tempBit.eraseColor(Color.GREEN);
    }

    @Test
    public void opensOnThePhotoOfFirstActivity() {
        OverlayActivity1 activity = start();

        ImageView photo = activity.findViewById(R.id.imageView);
        assertSame(FirstActivity.tempBit, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void overlayFrameAndTextToolsWorkHereToo() {
        OverlayActivity1 activity = start();
        // Overlay thumbnail 3 must show o3, and filter thumbnail 0 must show the mirror_frame_2
        // frame.
        clickThumbnail(activity.findViewById(R.id.recyclerView_overlay), 3);
        assertTrue(sameImage(((ImageView) activity.findViewById(R.id.imageViewOverlay)).getDrawable(), R.drawable.o3));
        click(activity, R.id.btnFilter);
        clickThumbnail(activity.findViewById(R.id.recyclerView_filter), 0);
        assertTrue(sameImage(((ImageView) activity.findViewById(R.id.framelayimg)).getDrawable(), R.drawable.mirror_frame_2));

        click(activity, R.id.btnText);
        // Editing the font before any text exists shows the alert snackbar; the added text then
        // becomes temp_sticker's text.
        click(activity, R.id.fontEdit);
        assertEquals(app.getString(R.string.alert), snackbarText(activity));
        addText(activity, "Eyes");
        assertEquals("Eyes", activity.temp_sticker.getText());
    }

    @Test
    public void stickerPickerCountsPicksHere() {
        OverlayActivity1 activity = start();
        click(activity, R.id.btnSticker);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        GridView first = (GridView) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(0).getView();

        // Each tapped cell adds one to the visible counter, so two taps show "2".
        tapCell(first, 3);
        tapCell(first, 5);

        assertEquals("2", ((TextView) activity.findViewById(R.id.stickerCount)).getText().toString());
    }

    @Test
    public void doneSavesTheViewAsJpegInTheEyeColorAlbumAndOpensTheSavedScreen() {
        OverlayActivity1 activity = start();
        // Until storage is granted, done asks for it and opens nothing.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.done).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        activity.findViewById(R.id.done).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalImageSaveActivityNew1.class.getName(), next.getComponent().getClassName());
        // The saved path comes as the imgFilePath extra and must sit in Pictures under
        // "Denmarkbrowser_" plus the Eye_Color string.
        File saved = new File(next.getStringExtra("imgFilePath"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Denmarkbrowser_" + app.getString(R.string.Eye_Color)), saved.getParentFile());
        Bitmap jpeg = decode(saved);
        // Its height matches the sticker view, and the centre is the green photo.
        assertEquals(stickerView(activity).getHeight(), jpeg.getHeight());
        assertColor(Color.GREEN, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksThenReturnsToFirstActivity() {
        OverlayActivity1 activity = start();

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps the editor open; the positive one starts FirstActivity and
        // finishes.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(FirstActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adIconOpensTheShownAdsLink() {
        OverlayActivity1 activity = start();
        // The data holds one circle ad, and clicking the icon must open its appLink with
        // ACTION_VIEW.
        UpdateUtils.homeAdsData = new Gson().fromJson(
                "{\"advDetailCircleAds\":[{\"appIcon\":\"a.png\",\"appLink\":\"https://example.org/app\"}]}", HomeAdsData.class);

        activity.findViewById(R.id.imgAd).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.org/app"), opened.getData());
    }

    @After
    public void tearDown() {
        UpdateUtils.homeAdsData = null;
    }

    private OverlayActivity1 start() {
        // setup() is not used so the animation can be cleared before visible(); idle() then runs
        // the posted work.
        ActivityController<OverlayActivity1> controller = Robolectric.buildActivity(OverlayActivity1.class)
                .create().start().postCreate(null).resume();
        // The ad icon pulses for ever: under the test clock each frame would ask for the next.
        controller.get().findViewById(R.id.llAdView).clearAnimation();
        controller.visible();
        idle();
        return controller.get();
    }
}
