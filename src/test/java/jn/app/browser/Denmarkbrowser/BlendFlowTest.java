/*
 * Drives the pick, crop and blend screens under Robolectric with native graphics, checking the
 * pixels of real bitmaps. setUp resets the static hand-off fields (MainActivity.mImage,
 * BlendActivity.effectBitmap) and installs TestMediaStore, whose addImage puts images into the
 * media query. Each start helper builds an activity with the extras of the screen that starts it,
 * then idles. Intents sent onward are read with getNextStartedActivity and replayed by hand.
 * Results come back through receiveResult.
 */
package jn.app.browser.Denmarkbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import jn.app.browser.Denmarkbrowser.Ads.adsconfig.AppController;
import jn.app.browser.Denmarkbrowser.Creation.Const;

/**
 * The blend button's flow: pick an image, crop it, blend it over a background, hand it on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlendFlowTest {

    private TestMediaStore store;
    private File dir;

    @Before
    public void setUp() {
        // As the app's start and the home screen's blend button leave things.
        AppController.loadFB();
        AppController.loadAM();
        MainActivity.fragmentType = MainActivity.FragmentType.Blend_Photo;
        MainActivity.mImage = null;
        BlendActivity.effectBitmap = null;
        store = TestMediaStore.install();
        // The picker's ad view zooms in and out for ever: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // The folder that addImage writes each test's images under.
        dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
    }

    private static void idle() {
        // Moves the paused main looper's clock 50 ms. That runs posted work and lets the ad view
        // play only that many frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The intent the home screen's blend button starts. */
    private ImageSelectionActivity startSelection() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectionActivity.class);
        intent.putExtra(Const.imgId, "1");
        intent.putExtra(Const.gotoActivity, "1");
        ImageSelectionActivity activity = Robolectric.buildActivity(ImageSelectionActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static InitialCropActivity startCrop(Intent intent) {
        InitialCropActivity activity = Robolectric.buildActivity(InitialCropActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** InitialCropActivity as BlendActivity starts it, for a result. */
    private static InitialCropActivity startCropFor(Activity caller, Intent intent) {
        ActivityController<InitialCropActivity> controller = Robolectric.buildActivity(InitialCropActivity.class, intent);
        // A calling activity has to be set before setup, so the crop screen returns a result
        // instead of starting BlendActivity.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(caller, caller.getClass()));
        controller.setup();
        idle();
        return controller.get();
    }

    /** BlendActivity as InitialCropActivity starts it, with the crop in MainActivity.mImage. */
    private static BlendActivity startBlend(Bitmap crop) {
        MainActivity.mImage = crop;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlendActivity.class);
        intent.putExtra(Const.gotoActivity, "1");
        BlendActivity activity = Robolectric.buildActivity(BlendActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static Bitmap solid(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reads the text view with android.R.id.message of the last dialog shown.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void pick_albumsOpenGrid_picksFillStripUntilDone_doneOpensCrop() throws Exception {
        store.addImage(dir, "Pets", "cat", Color.BLUE, 60, 40);
        store.addImage(dir, "Holiday", "beach", Color.YELLOW, 60, 40);
        File newest = store.addImage(dir, "Holiday", "sea", Color.CYAN, 60, 40);
        ImageSelectionActivity activity = startSelection();
        // The albums are read on the main thread, which keeps its priority.
        assertEquals(Process.THREAD_PRIORITY_DEFAULT, Process.getThreadPriority(Process.myTid()));

        ListView albums = activity.findViewById(R.id.listView);
        // Two albums, Pets and Holiday. Holiday comes first and shows the newest image, the cyan
        // one, as its thumbnail.
        assertEquals(2, albums.getCount());
        View row = albums.getAdapter().getView(0, null, albums);
        assertEquals("Holiday", ((TextView) row.findViewById(R.id.album_name)).getText().toString());
        assertEquals("(2)", ((TextView) row.findViewById(R.id.album_total)).getText().toString());
        assertEquals(Color.CYAN, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.album_img)).getDrawable()).getBitmap().getPixel(30, 20));

        TextView counter = activity.findViewById(R.id.txtTotalImg);
        // "0/1" means no picks out of a limit of one. When the limit is reached, the counter reads
        // the done string.
        assertEquals("0/1", counter.getText().toString());
        shadowOf(albums).performItemClick(0);
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(View.GONE, albums.getVisibility());
        assertEquals(2, grid.getCount());

        // Grid position 0 is the newest image, as the path in the crop intent below shows.
        grid.performItemClick(null, 0, 0);
        idle();
        assertEquals(activity.getString(R.string.done), counter.getText().toString());
        RecyclerView strip = activity.findViewById(R.id.recyclerView);
        assertEquals(1, strip.getAdapter().getItemCount());

        counter.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InitialCropActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), next.getStringExtra(Const.imgList));

        // Back from the grid goes back to the albums, and from there leaves.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pick_fullStripRefusesPicks_deletingOneReopensThem() throws Exception {
        store.addImage(dir, "Holiday", "beach", Color.YELLOW, 60, 40);
        ImageSelectionActivity activity = startSelection();
        shadowOf((ListView) activity.findViewById(R.id.listView)).performItemClick(0);
        GridView grid = activity.findViewById(R.id.gridView);
        grid.performItemClick(null, 0, 0);
        idle();

        grid.performItemClick(null, 0, 0);
        // The toast text is matched character for character.
        assertEquals("Can't select more than1 image", ShadowToast.getTextOfLatestToast());

        RecyclerView strip = activity.findViewById(R.id.recyclerView);
        // The strip's delete button frees the one slot, resetting the counter and emptying the
        // strip.
        strip.getChildAt(0).findViewById(R.id.delete_img).performClick();
        TextView counter = activity.findViewById(R.id.txtTotalImg);
        assertEquals("0/1", counter.getText().toString());
        assertEquals(0, strip.getAdapter().getItemCount());

        grid.performItemClick(null, 0, 0);
        assertEquals(activity.getString(R.string.done), counter.getText().toString());
    }

    @Test
    public void pick_noImages_showsSdcardErrorThatCloses() {
        ImageSelectionActivity activity = startSelection();

        assertEquals(activity.getString(R.string.sdcard_error), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void crop_loadsRotatesAndCropsSquareIntoBlend() throws Exception {
        File file = store.addImage(dir, "Holiday", "beach", Color.RED, 300, 200);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InitialCropActivity.class);
        intent.putExtra(Const.imgList, file.getAbsolutePath());
        InitialCropActivity activity = startCrop(intent);
        ImageView cropView = activity.findViewById(R.id.cropImageView);
        // The 300x200 image loads at full size. Each rotate swaps width and height: right gives
        // 200 wide, and left goes back to 300.
        assertEquals(300, bitmapOf(cropView).getWidth());

        activity.findViewById(R.id.rightRotate).performClick();
        assertEquals(200, bitmapOf(cropView).getWidth());
        activity.findViewById(R.id.leftRotate).performClick();
        assertEquals(300, bitmapOf(cropView).getWidth());

        activity.findViewById(R.id.done).performClick();
        idle();
        // The crop comes out square, with the shorter side: 200x200 from 300x200.
        assertEquals(200, MainActivity.mImage.getWidth());
        assertEquals(200, MainActivity.mImage.getHeight());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra(Const.gotoActivity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void crop_unloadableFile_showsErrorThatCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InitialCropActivity.class);
        intent.putExtra(Const.imgList, new File(dir, "gone.jpg").getAbsolutePath());
        InitialCropActivity activity = startCrop(intent);

        assertEquals(activity.getString(R.string.sdcard_error), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blend_addsPhotoAsBlurredLayer_rangeFromShorterSide() {
        BlendActivity activity = startBlend(solid(Color.RED, 300, 200));

        ViewGroup relSave = activity.findViewById(R.id.relSave);
        // Child 1 of relSave is the photo layer. Its child 0 is the plain bitmap, kept invisible,
        // and child 1 is the blurred view that is shown.
        assertEquals(2, relSave.getChildCount());
        ViewGroup layer = (ViewGroup) relSave.getChildAt(1);
        Bitmap plain = bitmapOf((ImageView) layer.getChildAt(0));
        assertEquals(View.INVISIBLE, layer.getChildAt(0).getVisibility());
        // Resized to the screen's width, so the height is the shorter side.
        assertEquals(activity.width, plain.getWidth());
        int shorter = plain.getHeight();
        assertTrue(shorter < plain.getWidth());
        SeekBar alphaSeekbar = activity.findViewById(R.id.alphaSeekbar);
        // The photo is scaled to the screen width, keeping its 3:2 shape. For a 480 width the
        // height is 320, so the slider's maximum is 320 / 3 = 106 and the starting value in the
        // content description is 320 / 6 = 53.
        assertEquals(shorter / 3, alphaSeekbar.getMax());
        assertEquals(String.valueOf(shorter / 6), layer.getChildAt(1).getContentDescription());
        assertEquals(125, ((ImageView) layer.getChildAt(1)).getImageAlpha());
    }

    @Test
    public void blend_stripChangesBackground_galleryCropsComeBackAsBackgroundAndLayer() throws Exception {
        BlendActivity activity = startBlend(solid(Color.RED, 300, 200));
        RecyclerView strip = activity.findViewById(R.id.recyclerView);
        ImageView frame = activity.findViewById(R.id.frameImage);
        // The colour of bg6, which strip item 2 sets as the frame background.
        int bg6 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg6).getPixel(1, 1);

        strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageView).performClick();
        // Picasso decodes on its own thread.
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s, idling each time, because the frame image arrives from Picasso's
        // decode thread.
        while (!(frame.getDrawable() instanceof BitmapDrawable && bitmapOf(frame).getPixel(1, 1) == bg6)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(bg6, bitmapOf(frame).getPixel(1, 1));

        // The first slot picks a background from the gallery (request 6) and crops it (request 5).
        store.addImage(dir, "Pets", "cat", Color.RED, 120, 80);
        File file = store.addImage(dir, "Holiday", "beach", Color.GREEN, 120, 80);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Id 2 is matched to the green beach file by the path assertion below.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
        Intent cropIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(file.getAbsolutePath(), cropIntent.getStringExtra(Const.imgList));
        InitialCropActivity crop = startCropFor(activity, cropIntent);
        crop.findViewById(R.id.done).performClick();
        idle();
        assertTrue(crop.isFinishing());
        assertNull(shadowOf(crop).getNextStartedActivity());
        shadowOf(activity).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // A strongly green pixel, with low red, shows that the gallery crop replaced bg6.
        assertTrue(Color.green(bitmapOf(frame).getPixel(40, 40)) > 200);
        assertTrue(Color.red(bitmapOf(frame).getPixel(40, 40)) < 50);

        // The photo tab picks another photo (request 1), whose crop (request 3) becomes a layer.
        activity.findViewById(R.id.photoLayout).performClick();
        pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        cropIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(file.getAbsolutePath(), cropIntent.getStringExtra(Const.imgList));
        crop = startCropFor(activity, cropIntent);
        crop.findViewById(R.id.done).performClick();
        idle();
        shadowOf(activity).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The crop from the photo tab adds a second layer, so relSave has 3 children.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.relSave)).getChildCount());

        // A crop that comes back with no image changes nothing and starts nothing.
        MainActivity.mImage = null;
        // Requests 3 and 5 are the two crop results. With mImage cleared, neither adds a layer nor
        // starts anything.
        activity.onActivityResult(3, Activity.RESULT_OK, new Intent());
        activity.onActivityResult(5, Activity.RESULT_OK, new Intent());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.relSave)).getChildCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void blend_seekbarsActOnTouchedLayer() {
        BlendActivity activity = startBlend(solid(Color.RED, 300, 200));
        ViewGroup layer = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.relSave)).getChildAt(1);
        ImageView blurImage = (ImageView) layer.getChildAt(1);

        ((SeekBar) activity.findViewById(R.id.borderSeekbar)).setProgress(55);
        // The border slider, at 55, sets the blurred view's alpha to 200.
        assertEquals(200, blurImage.getImageAlpha());

        SeekBar opacity = activity.findViewById(R.id.opacitySeekbar);
        opacity.setProgress(10);
        // Before any layer is touched, the opacity slider shows a toast and disables itself.
        // Setting it back to 0 leaves the blurred image in place.
        assertEquals("Please touch on image first.", ShadowToast.getTextOfLatestToast());
        assertFalse(opacity.isEnabled());
        opacity.setProgress(0);
        assertNotNull(blurImage.getDrawable());

        EditorTest.touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(opacity.isEnabled());
        // The touched layer's blur value, kept as its content description, becomes the slider
        // position.
        int blur = Integer.parseInt(blurImage.getContentDescription().toString());
        assertEquals(blur, opacity.getProgress());
        int y = bitmapOf(blurImage).getHeight() / 2;
        Bitmap before = bitmapOf(blurImage);
        // Twelve pixels in from the blurred edge, alpha stays low. Lowering the value to 5 builds
        // a new bitmap in which the same pixel is nearly opaque.
        assertTrue(Color.alpha(before.getPixel(12, y)) < 100);

        opacity.setProgress(5);
        assertEquals("5", blurImage.getContentDescription());
        assertNotSame(before, bitmapOf(blurImage));
        assertTrue(Color.alpha(bitmapOf(blurImage).getPixel(12, y)) > 200);
    }

    @Test
    public void blend_layerDragsScalesAndRotates() {
        BlendActivity activity = startBlend(solid(Color.RED, 300, 200));
        View layer = ((ViewGroup) activity.findViewById(R.id.relSave)).getChildAt(1);

        EditorTest.touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
        EditorTest.touch(layer, MotionEvent.ACTION_MOVE, 30, 25);
        // Dragging from (10,10) to (30,25) moves the layer by (20,15).
        assertEquals(20f, layer.getTranslationX(), 0.01f);
        assertEquals(15f, layer.getTranslationY(), 0.01f);

        // The pointer-down action with pointer index 1 shifted into the index bits: a second
        // finger 100 px to the right.
        EditorTest.touch(layer, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 30, 25, 130, 25);
        EditorTest.touch(layer, MotionEvent.ACTION_MOVE, 30, 25, 130, 25);
        // The gap grows from 100 to 200 px, so the scale goes from 1 to 2.
        EditorTest.touch(layer, MotionEvent.ACTION_MOVE, 30, 25, 230, 25);
        assertEquals(2f, layer.getScaleX(), 0.01f);
        assertEquals(2f, layer.getScaleY(), 0.01f);

        // In the layer's own coordinates, now scaled 2x: a finger turned a quarter round.
        EditorTest.touch(layer, MotionEvent.ACTION_MOVE, 30, 25, 30, 125);
        // The finger vector turns from pointing right to pointing down, a 90° turn. The asserts
        // check that scale and translation stay as they were.
        assertEquals(90f, layer.getRotation(), 0.01f);
        assertEquals(2f, layer.getScaleX(), 0.01f);
        assertEquals(20f, layer.getTranslationX(), 0.01f);
    }

    @Test
    public void blend_doneCapturesLayoutIntoFileForOverlay() {
        BlendActivity activity = startBlend(solid(Color.BLUE, 300, 200));
        View capture = activity.findViewById(R.id.captureLayout);

        // Done saves the capture layout to a file and starts OverlayActivity with its path. The
        // file decodes to the layout's exact size.
        activity.findViewById(R.id.done).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OverlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra(Const.gotoActivity));
        Bitmap saved = CompressImage.getCompressedBitmap(next.getStringExtra(Const.imgSharePath));
        assertNotNull(saved);
        assertEquals(capture.getWidth(), saved.getWidth());
        assertEquals(capture.getHeight(), saved.getHeight());
        // The layer's blurred middle over the background.
        int layerHeight = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.relSave)).getChildAt(1)).getHeight();
        int pixel = saved.getPixel(capture.getWidth() / 2, layerHeight / 2);
        // The sampled point is the centre of the blue photo layer, so blue outweighs red there.
        assertTrue(Color.blue(pixel) > Color.red(pixel));
    }
}
