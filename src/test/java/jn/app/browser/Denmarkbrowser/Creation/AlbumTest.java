/*
 * Robolectric tests that drive the saved-image album and the image picker the way a user would.
 * Each test writes JPEGs into album folders or a TestMediaStore, builds the activity, idles the
 * main looper, and then checks views and the intents the activity started. Some state outlives one
 * activity and is shared through static fields: ImageUtils.compressedPhoto is reset before each
 * test, MainActivity.fragmentType picks where a cropped photo goes, and
 * FragmentViewAlbum.mImageDataListCopy is read after a tap. The picker has to be driven in order:
 * tap an album, idle, wait for the thumbnail, tap the image, then run the crop activity and hand
 * its result back, which is what cropAndCompress does.
 */
package jn.app.browser.Denmarkbrowser.Creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jn.app.browser.Denmarkbrowser.BlendActivity;
import jn.app.browser.Denmarkbrowser.EyeColor.Activity.OverlayActivity1;
import jn.app.browser.Denmarkbrowser.FinalImageSaveActivityNew;
import jn.app.browser.Denmarkbrowser.MainActivity;
import jn.app.browser.Denmarkbrowser.R;
import jn.app.browser.Denmarkbrowser.TestMediaStore;

/**
 * The saved-image album (ViewAlbumActivity) and the album picker (PicsSelectActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {

    /**
     * The Robolectric application, which gives the album folders, string resources and files
     * directory used by every test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * ViewAlbumActivity pulses its promo view with two animations that start each other; the
     * shadow's own animation runner would run them forever without the clock moving, real view
     * animations only run when drawn.
     */
    @Before
    public void setUp() {
        ShadowView.setUseRealViewAnimations(true);
        // compressedPhoto is static and survives between tests, so it is cleared here. A bitmap
        // left by an earlier test would otherwise satisfy the assertSame and assertNull checks on
        // its own.
        ImageUtils.compressedPhoto = null;
    }

    @After
    public void tearDown() {
        // The animation flag is global to the shadows, so it is switched back for test classes
        // that expect the default runner.
        ShadowView.setUseRealViewAnimations(false);
        // Clears Glide's singleton so the next test builds a fresh one against its own application
        // instead of reusing caches and threads from this one.
        Glide.tearDown();
    }

    @Test
    public void albumTabsListSavedImagesNewestFirstAndOpenTheTappedOne() throws IOException {
        // The Blend album folder, derived from the same string resource the activity uses to name
        // its tab.
        File blendDir = FileUtil.getAlbumDir(app, FileUtil.getAlbumFolderName(app.getString(R.string.Blend_Photo)));
        // Both the file name and the last-modified time (1,000,000 ms against 2,000,000 ms) put
        // this file after "newer".
        File older = save(blendDir, "20240101_100000.jpg", 1_000_000L);
        File newer = save(blendDir, "20240102_100000.jpg", 2_000_000L);
        // A single image in the Eye Color album, which is what the second tab's count of 1 checks.
        save(FileUtil.getAlbumDir(app, FileUtil.getAlbumFolderName(app.getString(R.string.Eye_Color))), "20240103_100000.jpg", 3_000_000L);

        // setup() runs create, start and resume; idle() then runs the work those steps posted,
        // such as filling the grids.
        ViewAlbumActivity activity = Robolectric.buildActivity(ViewAlbumActivity.class).setup().get();
        idle();

        TabLayout tabs = activity.findViewById(R.id.tab_modules);
        // The test expects exactly these two tabs, in this order.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Blend Photo", tabs.getTabAt(0).getText().toString());
        assertEquals("Eye Color", tabs.getTabAt(1).getText().toString());
        // The second page already exists because a ViewPager keeps one neighbouring page alive by
        // default.
        assertEquals(1, grid(activity, 1).getAdapter().getItemCount());

        RecyclerView blendGrid = grid(activity, 0);
        // A child count of 2 proves both cells were laid out, which the adapter count alone would
        // not show.
        assertEquals(2, blendGrid.getChildCount());
        assertEquals(View.GONE, fragment(activity, 0).getView().findViewById(R.id.txtNoImages).getVisibility());
        // Position 1 is the older file, so the checks below can tell tapped position and list
        // order apart.
        blendGrid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clickableView).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalImageSaveActivityNew.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("mPosition", -1));
        // The default is true, so a false here proves the extra was really sent as false.
        assertFalse(intent.getBooleanExtra("fromFrames", true));
        // FinalImageSaveActivityNew pages through this list, starting at mPosition
        assertEquals(2, FragmentViewAlbum.mImageDataListCopy.size());
        // The shared copy keeps the grid's order: newest at index 0, which is why mPosition 1
        // points to the older file.
        assertEquals(newer.getAbsolutePath(), FragmentViewAlbum.mImageDataListCopy.get(0).getImagePath());
        assertEquals(older.getAbsolutePath(), FragmentViewAlbum.mImageDataListCopy.get(1).getImagePath());
    }

    @Test
    public void albumCellStaysSquareInAParentThatScrolls() {
        // Inflated with the app theme so its attributes resolve, and with no parent, so only the
        // cell's own measuring decides its size.
        View cell = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme)).inflate(R.layout.items_by_folder, null);

        // An exact 300 px width with an unspecified height is what a vertically scrolling grid
        // gives its cells; the height must come from the width.
        cell.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals(300, cell.getMeasuredWidth());
        assertEquals(300, cell.getMeasuredHeight());
    }

    @Test
    public void emptyAlbumSaysSo() {
        // No files are written, so every album folder is empty.
        ViewAlbumActivity activity = Robolectric.buildActivity(ViewAlbumActivity.class).setup().get();
        idle();

        TextView empty = fragment(activity, 0).getView().findViewById(R.id.txtNoImages);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app.getString(R.string.no_saved_images), empty.getText().toString());
        // The message stands in for the grid, which holds no items.
        assertEquals(0, grid(activity, 0).getAdapter().getItemCount());
    }

    @Test
    public void pickerCropsTheTappedImageAndOpensBlend() throws IOException {
        // The picker reads its albums and images from this store.
        TestMediaStore store = TestMediaStore.install();
        File root = app.getFilesDir();
        // Camera gets two images and Screenshots one; the distinct colours let later checks tell
        // which image was cropped.
        store.addImage(new File(root, "Camera"), "Camera", "c1", Color.RED, 60, 40);
        store.addImage(new File(root, "Camera"), "Camera", "c2", Color.GREEN, 60, 40);
        store.addImage(new File(root, "Screenshots"), "Screenshots", "s1", Color.BLUE, 60, 40);
        // This static choice decides where the crop result goes: Blend_Photo opens BlendActivity,
        // and the next test shows Eye_Color opening OverlayActivity1.
        MainActivity.fragmentType = MainActivity.FragmentType.Blend_Photo;

        PicsSelectActivity activity = Robolectric.buildActivity(PicsSelectActivity.class).setup().get();
        idle();
        RecyclerView albums = activity.findViewById(R.id.rvAlbum);
        RecyclerView images = activity.findViewById(R.id.rvImageAlbum);
        // No album has been tapped yet, so the image grid starts empty.
        assertEquals(0, images.getAdapter().getItemCount());

        // albums come newest first, each with its name and image count
        assertEquals(2, albums.getChildCount());
        // The count shows as text: "1" for Screenshots and "2" for Camera.
        assertAlbumRow(albums, 0, "Screenshots", "1");
        assertAlbumRow(albums, 1, "Camera", "2");

        // Album row 1 is Camera and image 0 is its newest, c2, which is green.
        int color = cropAndCompress(activity, 1, 0);
        // The result is published under both static names as the same object.
        assertSame(ImageUtils.compressedPhoto, ImageUtils.bits);
        // the newest image of Camera, the tapped one, went through crop and Compressor
        assertEquals(Color.GREEN & 0xF0F0F0, color & 0xF0F0F0);
        assertEquals(BlendActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // back clears the selection, so the next visit starts with an empty grid
        activity.onBackPressed();
        // A new instance, with no idle and no album tapped, must start with zero images.
        PicsSelectActivity next = Robolectric.buildActivity(PicsSelectActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) next.findViewById(R.id.rvImageAlbum)).getAdapter().getItemCount());
    }

    @Test
    public void cropResultOpensEyeColorOnlyWhenOnline() throws IOException {
        // One red image in Camera, so album 0 and image 0 are the only choices.
        TestMediaStore.install().addImage(new File(app.getFilesDir(), "Camera"), "Camera", "c1", Color.RED, 60, 40);
        MainActivity.fragmentType = MainActivity.FragmentType.Eye_Color;
        PicsSelectActivity activity = Robolectric.buildActivity(PicsSelectActivity.class).setup().get();
        idle();

        // Robolectric's default network is active, so this first round counts as online.
        cropAndCompress(activity, 0, 0);
        assertEquals(OverlayActivity1.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // offline, the cropped result is dropped and nothing opens
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Cleared so the assertNull below proves that this second crop stored nothing.
        ImageUtils.compressedPhoto = null;
        cropAndCompress(activity, 0, 0);
        assertNull(ImageUtils.compressedPhoto);
        // Null means the handler started nothing, because cropAndCompress has already drained the
        // crop intent from the queue.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void imageThatDidNotLoadShowsToastAndOpensNoCrop() throws IOException {
        TestMediaStore store = TestMediaStore.install();
        File dir = new File(app.getFilesDir(), "Camera");
        // The file is listed in the store first and then overwritten below with bytes that cannot
        // decode.
        File broken = store.addImage(dir, "Camera", "broken", Color.RED, 60, 40);
        // Added after the broken one, "good" is newest and sits at position 0, so the broken file
        // is at position 1.
        store.addImage(dir, "Camera", "good", Color.GREEN, 60, 40);
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not an image".getBytes());
        }
        PicsSelectActivity activity = Robolectric.buildActivity(PicsSelectActivity.class).setup().get();
        idle();
        RecyclerView albums = activity.findViewById(R.id.rvAlbum);
        // Camera is the only album, at row 0.
        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView images = activity.findViewById(R.id.rvImageAlbum);
        idle();
        // Waits on the good image, since the broken one never gets a drawable.
        awaitLoaded(images, 0);

        // Tapping a cell whose image failed to load must show the toast instead of starting the
        // crop.
        images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clickableView).performClick();
        assertEquals(app.getString(R.string.image_corrupted), ShadowToast.getTextOfLatestToast());
        // Null means no crop intent was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Taps an album and an image of it, runs the crop activity on what was asked and hands its
     * result back; returns the centre colour of the compressed photo, 0 when there is none.
     */
    private int cropAndCompress(PicsSelectActivity activity, int album, int image) {
        RecyclerView albums = activity.findViewById(R.id.rvAlbum);
        RecyclerView images = activity.findViewById(R.id.rvImageAlbum);
        albums.findViewHolderForAdapterPosition(album).itemView.performClick();
        // Lets the album tap fill the image grid before its cells are looked up.
        idle();
        // The image cell is tapped only after its thumbnail loaded; a cell that did not load gives
        // the corrupted-image toast instead of a crop.
        awaitLoaded(images, image);
        images.findViewHolderForAdapterPosition(image).itemView.findViewById(R.id.clickableView).performClick();

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The picker must use the library's request code, or the result handed back below would
        // not be matched.
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        // The plain started-activity queue holds the same intent; reading it here removes it, so
        // later getNextStartedActivity calls see only what the result handler opens.
        assertSame(crop.intent, shadowOf(activity).getNextStartedActivity());
        // The real CropImageActivity runs on the intent the picker built, finishes itself during
        // setup, and leaves a result code and data.
        Activity cropActivity = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        idle();
        assertTrue(cropActivity.isFinishing());
        // Hands that result to the picker as if the crop screen had returned, which triggers the
        // compress-and-open step.
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropActivity).getResultCode(), shadowOf(cropActivity).getResultIntent());

        Bitmap photo = ImageUtils.compressedPhoto;
        // 0, which is Color.TRANSPARENT, stands for "no photo"; the callers compare colours or
        // check for null rather than relying on it.
        return photo == null ? 0 : photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
    }

    /**
     * The thumbnail load finishes asynchronously, so this loops up to 500 times with a 10 ms sleep
     * (about 5 s), and each idle() runs any callback that set the drawable.
     */
    private static void awaitLoaded(RecyclerView images, int position) {
        ImageView cell = images.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView1);
        for (int i = 0; i < 500 && cell.getDrawable() == null; i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        assertNotNull("image did not load", cell.getDrawable());
    }

    /**
     * Checks a picker row's name and count as displayed strings.
     */
    private static void assertAlbumRow(RecyclerView albums, int position, String name, String count) {
        View row = albums.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(name, ((TextView) row.findViewById(R.id.txtAlbumName)).getText().toString());
        assertEquals(count, ((TextView) row.findViewById(R.id.txtAlbumCount)).getText().toString());
    }

    private static File save(File dir, String name, long modified) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 20×20 bitmap encoded as JPEG at quality 90 is enough for the album to list
            // and decode.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set after the stream closes, because writing would otherwise reset the modification time
        // that orders the album.
        file.setLastModified(modified);
        return file;
    }

    private static Fragment fragment(ViewAlbumActivity activity, int position) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; this
        // returns null for a page the pager has not created.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager_modules + ":" + position);
    }

    private static RecyclerView grid(ViewAlbumActivity activity, int position) {
        return fragment(activity, position).getView().findViewById(R.id.rvSavedImages);
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, so posted work finishes before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
