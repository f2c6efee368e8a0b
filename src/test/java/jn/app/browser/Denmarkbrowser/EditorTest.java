/*
 * Robolectric tests for the blend editor, OverlayActivity: they start it with the extras
 * BlendActivity sends, press its buttons, tap lists, grids and the sticker view with synthetic
 * touches, and check the rendered bitmaps, dialogs and started intents. device() puts the
 * environment in a fixed state first: offline, storage granted and mounted, and AsyncTasks run
 * inline. Each step that posts work is followed by idle(). The public static helpers (click,
 * touch, pinch, drag, pixel, assertColor and others) work from any activity and do not depend on
 * this class's fields.
 */
package jn.app.browser.Denmarkbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.IntPredicate;

import jn.app.browser.Denmarkbrowser.Creation.Const;

/**
 * The blend flow's editor, OverlayActivity, started as BlendActivity starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * Set in setUp from device(), so every test sees the offline, permission-granted environment.
     */
    private Application app;
    /**
     * The JPEG the editor opens, written to the cache directory before each test.
     */
    private File photo;

    @Before
    public void setUp() throws IOException {
        app = device();
        // Blend_Photo is why the saved JPEG lands in the Blend album folder checked in the done
        // test.
        MainActivity.fragmentType = MainActivity.FragmentType.Blend_Photo;
        // A solid blue 200×150 source makes the opening check a single colour test.
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo = new File(app.getCacheDir(), "blend.jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** Offline, with storage mounted and granted, and AsyncTasks run at once. */
    public static Application device() {
        Application app = RuntimeEnvironment.getApplication();
        // Null active network means offline for code that checks connectivity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // execute() then runs background work on the calling thread, so a save finishes inside the
        // click that started it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Mounted external storage lets the save reach the public Pictures directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return app;
    }

    @Test
    public void opensOnThePhotoFromBlendActivity() {
        OverlayActivity activity = start();

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        // A JPEG round trip shifts colours slightly, hence assertColor instead of equality.
        assertColor(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void thumbnailsApplyOverlayAndFrameAndTheSeekbarSetsTheOverlaysAlpha() {
        OverlayActivity activity = start();

        // Overlay thumbnail 1 shows the o1 drawable.
        clickThumbnail(activity.findViewById(R.id.recyclerView_overlay), 1);
        assertTrue(sameImage(((ImageView) activity.findViewById(R.id.imageViewOverlay)).getDrawable(), R.drawable.o1));
        ((SeekBar) activity.findViewById(R.id.photoseekbar)).setProgress(200);
        // Seekbar progress becomes the overlay's image alpha unchanged: 200 gives 200.
        assertEquals(200, ((ImageView) activity.findViewById(R.id.imageViewOverlay)).getImageAlpha());

        click(activity, R.id.btnFilter);
        RecyclerView frames = activity.findViewById(R.id.recyclerView_filter);
        // Frame thumbnail 2 is mirror_frame_4; the done test shows thumbnail 0 is mirror_frame_2.
        clickThumbnail(frames, 2);
        assertTrue(sameImage(((ImageView) activity.findViewById(R.id.framelayimg)).getDrawable(), R.drawable.mirror_frame_4));
        // Only the chosen cell gets the visible stroke; its neighbour keeps the invisible one.
        assertTrue(sameImage(frames.findViewHolderForAdapterPosition(2).itemView.getBackground(), R.drawable.stroke_visible));
        assertTrue(sameImage(frames.findViewHolderForAdapterPosition(1).itemView.getBackground(), R.drawable.stroke_invisible));
    }

    @Test
    public void stickerPickerCountsPicksAndCheckAddsThem() {
        OverlayActivity activity = start();
        click(activity, R.id.btnSticker);
        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        // Ten picker pages, and the tab strip has a tenth tab to match.
        assertEquals(10, pages.getCount());
        assertNotNull(((SmartTabLayout) activity.findViewById(R.id.viewpagertab)).getTabAt(9));

        // Page 2 starts at s39: 392 stickers over ten pages.
        GridView second = (GridView) pages.getPage(1).getView();
        // Taps cell 0, cell 1, then cell 0 again, so cell 0 toggles off and only cell 1 stays
        // picked, giving a count of "1".
        tapCell(second, 0);
        tapCell(second, 1);
        tapCell(second, 0);
        assertEquals("1", ((TextView) activity.findViewById(R.id.stickerCount)).getText().toString());
        // Page 2 cell 1 is global index 39 + 1 = 40, in the shared static list.
        assertTrue(InitialCropActivity.stickerArrayList.get(40).isSelected());

        click(activity, R.id.stickerCheck);

        // Confirming hides the picker and resets the count, and the picked sticker is drawn in the
        // centre of the view.
        assertEquals(View.GONE, activity.findViewById(R.id.stickerFullLayout).getVisibility());
        assertEquals("0", ((TextView) activity.findViewById(R.id.stickerCount)).getText().toString());
        Bitmap view = stickerView(activity).createBitmap();
        assertEquals(pixel(R.drawable.s40), view.getPixel(view.getWidth() / 2, view.getHeight() / 2));
    }

    @Test
    public void checkAddsTheLastStickerToo() {
        OverlayActivity activity = start();
        click(activity, R.id.btnSticker);
        // Index 391 is the last of the 392 stickers; it is picked straight in the list instead of
        // through the grid.
        InitialCropActivity.stickerArrayList.get(391).setSelected(true);
        click(activity, R.id.stickerCheck);

        Bitmap view = stickerView(activity).createBitmap();
        assertEquals(pixel(R.drawable.s391), view.getPixel(view.getWidth() / 2, view.getHeight() / 2));
    }

    @Test
    public void backClosesAnOpenPickerFirstThenAsksBeforeLeaving() {
        OverlayActivity activity = start();
        click(activity, R.id.btnSticker);

        // The first back only closes the open picker; no dialog is shown.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.stickerFullLayout).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // The second back asks first; the activity finishes only after the positive button.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stickersAreScaledAndDraggedInsideTheView() {
        OverlayActivity activity = start();
        // Sticker 0 of page 0, drawn as s0 in the centre.
        addPickedSticker(activity, 0);
        StickerView stickerView = stickerView(activity);
        int w = stickerView.getWidth();
        int h = stickerView.getHeight();

        // Fingers spreading from 40 px to 120 px apart triple the size.
        pinch(stickerView, w / 2f, h / 2f, 40, 120);
        // 100 px right of centre falls on the sticker only after it has grown.
        assertEquals(pixel(R.drawable.s0), stickerView.createBitmap().getPixel(w / 2 + 100, h / 2));

        // Dragged far past the left edge, it stops at the view's edge.
        drag(stickerView, w / 2f, h / 2f, w / 2f - 1000, h / 2f);
        Bitmap moved = stickerView.createBitmap();
        // After the clamp, a pixel 2 px from the left edge is still the sticker and the right edge
        // is not.
        assertEquals(pixel(R.drawable.s0), moved.getPixel(2, h / 2));
        assertNotEquals(pixel(R.drawable.s0), moved.getPixel(w - 2, h / 2));
    }

    @Test
    public void textToolsActOnTheTappedTextSticker() {
        OverlayActivity activity = start();
        click(activity, R.id.btnText);
        click(activity, R.id.fontAdd);
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A single character leaves the confirm button disabled, so a longer text is needed.
        input.getInputEditText().setText("F");
        assertFalse(input.getActionButton(DialogAction.POSITIVE).isEnabled());
        setText(input, "First");
        // temp_sticker is the text sticker the tools act on.
        TextSticker first = activity.temp_sticker;
        StickerView stickerView = stickerView(activity);
        float x = stickerView.getWidth() / 2f;
        // The first moves up out of the way; the second becomes the target, until the first is tapped.
        drag(stickerView, x, stickerView.getHeight() / 2f, x, 20);
        addText(activity, "Second");
        assertEquals("Second", activity.temp_sticker.getText());
        // Same start and end point, so this is a tap at y = 20, where the first sticker now sits;
        // it becomes the target again.
        drag(stickerView, x, 20, x, 20);
        assertSame(first, activity.temp_sticker);

        // Colour: the first strip of picker1 is red.
        click(activity, R.id.fontColor);
        // No red pixels before the colour is picked, so the count after the touch comes from the
        // picker alone.
        assertEquals(0, count(stickerView.createBitmap(), EditorTest::isRed));
        touch(activity.findViewById(R.id.picker1), MotionEvent.ACTION_DOWN, 1, 1);
        assertTrue(count(stickerView.createBitmap(), EditorTest::isRed) > 20);

        // Shadow: pale green, around the text.
        click(activity, R.id.text_color_view_back);
        click(activity, R.id.fontShadow);
        // A touch one third along picker3 picks the pale green; radius 20 spreads the shadow so
        // enough pixels pass the check.
        touch(activity.findViewById(R.id.picker3), MotionEvent.ACTION_DOWN, activity.findViewById(R.id.picker3).getWidth() / 3f, 1);
        ((SeekBar) activity.findViewById(R.id.radiusSeekbar)).setProgress(20);
        // Green has to beat both red and blue by more than 40 on over 20 pixels.
        assertTrue(count(stickerView.createBitmap(), c -> Color.green(c) > Color.red(c) + 40 && Color.green(c) > Color.blue(c) + 40) > 20);

        click(activity, R.id.text_shadow_view_back);
        click(activity, R.id.fontType);
        Bitmap before = stickerView.createBitmap();
        ((RecyclerView) activity.findViewById(R.id.font_list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView).performClick();
        assertFalse(before.sameAs(stickerView.createBitmap()));
        // The default font name maps to Typeface.DEFAULT.
        assertSame(Typeface.DEFAULT, activity.fontProvider.getTypeface(activity.fontProvider.getDefaultFontName()));

        click(activity, R.id.text_font_view_back);
        click(activity, R.id.fontEdit);
        MaterialDialog edit = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The edit dialog opens filled with the target's text, and confirming changes that same
        // sticker object.
        assertEquals("First", edit.getInputEditText().getText().toString());
        setText(edit, "Changed");
        assertEquals("Changed", first.getText());
    }

    @Test
    public void textToolsWithoutTextStickerShowTheAlert() {
        OverlayActivity activity = start();
        click(activity, R.id.btnText);

        // With no text sticker added, the edit tool opens no dialog and shows the alert text in a
        // snackbar.
        click(activity, R.id.fontEdit);

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(app.getString(R.string.alert), snackbarText(activity));
    }

    @Test
    public void doneSavesTheViewAsJpegInTheBlendAlbumAndOpensTheSavedScreen() {
        OverlayActivity activity = start();
        addPickedSticker(activity, 0);
        click(activity, R.id.btnFilter);
        // Frame thumbnail 0, mirror_frame_2, so the saved corner pixel can be checked.
        clickThumbnail(activity.findViewById(R.id.recyclerView_filter), 0);
        // Until storage is granted, done asks for it and opens nothing.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, R.id.done);
        // Robolectric records the permission request as a started activity with this action;
        // nothing else is started, and the editor stays open.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        click(activity, R.id.done);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalImageSaveActivityNew.class.getName(), next.getComponent().getClassName());
        // fromFrames is true here, while the album's image tap sends it as false.
        assertTrue(next.getBooleanExtra("fromFrames", false));
        File saved = new File(next.getStringExtra("imgFilePath"));
        // Saved in the public Pictures directory, in a folder named with a fixed prefix and the
        // Blend album name.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Denmarkbrowser_" + app.getString(R.string.Blend_Photo)), saved.getParentFile());
        Bitmap jpeg = decode(saved);
        // The JPEG has the sticker view's width, not the source photo's 200 px, because it is a
        // render of the view.
        assertEquals(stickerView(activity).getWidth(), jpeg.getWidth());
        // The sticker in the middle, the frame at the edge.
        assertColor(pixel(R.drawable.s0), jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2));
        // The frame's own top-left pixel must show at the JPEG's corner.
        assertColor(BitmapFactory.decodeResource(app.getResources(), R.drawable.mirror_frame_2).getPixel(1, 1), jpeg.getPixel(1, 1));
        // Saving also closes the editor.
        assertTrue(activity.isFinishing());
    }

    public static Bitmap decode(File file) {
        // Returns null when the file is not a decodable image; an I/O failure is rethrown
        // unchecked, so callers need no throws clause.
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private OverlayActivity start() {
        // The same two extras BlendActivity sends: gotoActivity "1" and the path of the photo to
        // edit.
        Intent intent = new Intent(app, OverlayActivity.class)
                .putExtra(Const.gotoActivity, "1")
                .putExtra(Const.imgSharePath, photo.getPath());
        OverlayActivity activity = Robolectric.buildActivity(OverlayActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Picks the sticker at index in the first picker page and adds it. */
    public static void addPickedSticker(Activity activity, int index) {
        click(activity, R.id.btnSticker);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Page 0 starts at s0, so index here equals the global sticker index.
        tapCell((GridView) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(0).getView(), index);
        click(activity, R.id.stickerCheck);
    }

    /**
     * Opens the add-text dialog and confirms the given text, which becomes the new target sticker.
     */
    public static void addText(Activity activity, String text) {
        click(activity, R.id.fontAdd);
        setText((MaterialDialog) ShadowDialog.getLatestDialog(), text);
    }

    private static void setText(MaterialDialog dialog, String text) {
        dialog.getInputEditText().setText(text);
        // Confirms, then idles so the dialog's callback and dismissal run before the caller checks
        // anything.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void tapCell(GridView grid, int position) {
        // Idles first so the grid has laid out its children; getChildAt(position) equals the
        // adapter position only while the first row is on screen.
        idle();
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
    }

    public static void clickThumbnail(RecyclerView list, int position) {
        // The click listener sits on the inner image view, not on itemView.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView).performClick();
        idle();
    }

    public static StickerView stickerView(Activity activity) {
        return activity.findViewById(R.id.sticker_view);
    }

    /** One finger from (x0, y0) to (x1, y1); the same point is a tap. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        // DOWN, MOVE and UP at the end point; when both points are equal, MOVE covers no distance
        // and the whole gesture reads as a tap.
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    /** Two fingers on a horizontal line around (x, y), going through the given distances apart. */
    public static void pinch(View view, float x, float y, float... spans) {
        // Pointer index 1 shifted into the action bits, so POINTER_DOWN or POINTER_UP with it
        // refers to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The first finger lands alone on the left, then the second joins on the right, spans[0]
        // apart.
        touch(view, MotionEvent.ACTION_DOWN, x - spans[0] / 2, y);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | second, x - spans[0] / 2, y, x + spans[0] / 2, y);
        // For spans 40 and 120 around x = 200, the fingers move to 180/220, then 140/260.
        for (float span : spans) {
            touch(view, MotionEvent.ACTION_MOVE, x - span / 2, y, x + span / 2, y);
        }
        float last = spans[spans.length - 1] / 2;
        // The second finger lifts first; the final UP then carries only the first finger.
        touch(view, MotionEvent.ACTION_POINTER_UP | second, x - last, y, x + last, y);
        touch(view, MotionEvent.ACTION_UP, x - last, y);
    }

    /** Sends a touch event with one pointer per (x, y) pair. */
    public static void touch(View view, int action, float... xy) {
        // One pointer per x/y pair; a trailing odd value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0 to n − 1 match the pointer indices pinch puts in the action.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now; meta state, buttons, device, edge flags, source and
        // flags are 0, and precision is 1.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once it has been dispatched.
        event.recycle();
        idle();
    }

    public static boolean sameImage(android.graphics.drawable.Drawable drawable, int drawableId) {
        // A pixel-exact comparison that only works for BitmapDrawables, against the resource
        // decoded the same way.
        return ((BitmapDrawable) drawable).getBitmap()
                .sameAs(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawableId));
    }

    /** The middle of a sticker drawable. */
    public static int pixel(int drawableId) {
        // Samples (48, 48) of the decoded drawable.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawableId).getPixel(48, 48);
    }

    /** Colours equal within JPEG's error, alpha aside. */
    public static void assertColor(int expected, int actual) {
        // Each RGB channel must differ by less than 12: expected 0x0000FF against 0x0504F6 differs
        // by 5, 4 and 9, so it passes.
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
                Math.abs(Color.red(expected) - Color.red(actual)) < 12
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    public static String snackbarText(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // Null when no snackbar is showing.
        return text == null ? null : text.getText().toString();
    }

    public static int count(Bitmap bitmap, IntPredicate test) {
        // Tests every pixel, row by row, and counts the ones that match.
        int found = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (test.test(bitmap.getPixel(x, y))) {
                    found++;
                }
            }
        }
        return found;
    }

    private static boolean isRed(int c) {
        // Strong red with little green or blue, so anti-aliased edges and dark text do not count.
        return Color.red(c) > 180 && Color.green(c) < 80 && Color.blue(c) < 80;
    }

    public static void idle() {
        // Runs every task queued on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
