/*
 * Tests the screens that show a saved image, starting them with the extras an editor passes after
 * saving. In setUp each screen is pointed at a 300×200 orange JPEG written to the external
 * Pictures album. Device setup, idling, colour checks and gestures come from EditorTest's static
 * helpers. start builds and idles a screen, page reaches the TouchImageView on the pager's first
 * child, and chosen unwraps the ACTION_SEND intent from the chooser the screen launched.
 * FileProvider's cached roots are cleared before each test because every test gets a new storage
 * directory.
 */
package jn.app.browser.Denmarkbrowser;

import static jn.app.browser.Denmarkbrowser.EditorTest.assertColor;
import static jn.app.browser.Denmarkbrowser.EditorTest.device;
import static jn.app.browser.Denmarkbrowser.EditorTest.idle;
import static jn.app.browser.Denmarkbrowser.EditorTest.drag;
import static jn.app.browser.Denmarkbrowser.EditorTest.pinch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import jn.app.browser.Denmarkbrowser.Creation.ExtendedViewPager;
import jn.app.browser.Denmarkbrowser.Creation.FragmentViewAlbum;
import jn.app.browser.Denmarkbrowser.Creation.TouchImageView;
import jn.app.browser.Denmarkbrowser.EyeColor.Activity.FinalImageSaveActivityNew1;
import jn.app.browser.Denmarkbrowser.EyeColor.Activity.OverlayActivity1;

/**
 * The saved-image screens, opened with the extras the editors put after saving.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedImageScreenTest {

    /**
     * Opaque orange. It is compared through EditorTest.assertColor, because JPEG encoding may
     * shift the stored pixel.
     */
    private static final int ORANGE = 0xFFFF8000;

    private Application app;
    private File saved;

    @Before
    public void setUp() throws Exception {
        app = device();
        // Cleared before any screen asks FileProvider for a URI, so the URI resolves against this
        // test's storage.
        forgetFileProviderRoots();
        File album = new File(Environment.getExternalStorageDirectory(), "Pictures/Denmarkbrowser_Blend Photo");
        album.mkdirs();
        // The share tests expect this file name as the last segment of the shared URI.
        saved = new File(album, "20260101_120000.jpg");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(ORANGE);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** FileProvider keeps the storage roots it read first, and each test has new ones. */
    public static void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, so reflection is the only way to reach and clear it.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void showsTheSavedImageAsTheOnlyPage() {
        FinalImageSaveActivityNew activity = start(FinalImageSaveActivityNew.class);

        ExtendedViewPager pager = activity.findViewById(R.id.view_pager_album);
        // Started with a single imgFilePath rather than an album list, the pager must hold one
        // page. That page shows the whole 300 px bitmap, with orange at its centre (150, 100).
        assertEquals(1, pager.getAdapter().getCount());
        Bitmap shown = ((BitmapDrawable) page(activity).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertColor(ORANGE, shown.getPixel(150, 100));
    }

    @Test
    public void shareSendsTheImageThroughAChooserAsAFileProviderUri() {
        FinalImageSaveActivityNew activity = start(FinalImageSaveActivityNew.class);

        activity.findViewById(R.id.imgShare).performClick();

        // The send intent must name no package, so the chooser can offer any app. Its stream URI
        // must come from the app's FileProvider authority, with a read grant so the receiver can
        // open it.
        Intent send = chosen(activity);
        assertNull(send.getPackage());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("jn.app.browser.Denmarkbrowser.fileprovider", uri.getAuthority());
        assertEquals(saved.getName(), uri.getLastPathSegment());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void appButtonsAskToInstallAMissingAppAndOtherwiseTargetIt() {
        FinalImageSaveActivityNew activity = start(FinalImageSaveActivityNew.class);
        // One target package is installed and the other is not. The missing app's button must show
        // the install toast and start nothing, while the installed app's button must send through
        // a chooser restricted to that package.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(app.getPackageManager()).installPackage(instagram);

        activity.findViewById(R.id.imgWhatsApp).performClick();
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.imgInstagram).performClick();
        Intent send = chosen(activity);
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals("jn.app.browser.Denmarkbrowser.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void albumPagesShareAndResumeOnThePageShown() throws Exception {
        // A copy of the image is placed at index 0 of the album list and the saved file at index
        // 1, so mPosition 1 opens on the saved file. After the pager moves to page 0 and the
        // screen pauses and resumes, the page must stay 0 and share must send the copy. Both
        // screen classes are checked the same way.
        File other = new File(saved.getParentFile(), "20260101_110000.jpg");
        Files.copy(saved.toPath(), other.toPath());
        FragmentViewAlbum.mImageDataListCopy = new ArrayList<>();
        for (File file : new File[]{other, saved}) {
            ImageData1 image = new ImageData1();
            image.setImagePath(file.getAbsolutePath());
            FragmentViewAlbum.mImageDataListCopy.add(image);
        }
        for (Class<? extends Activity> screen : Arrays.asList(FinalImageSaveActivityNew.class, FinalImageSaveActivityNew1.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen,
                    new Intent(app, screen).putExtra("mPosition", 1)).setup();
            idle();
            ExtendedViewPager pager = controller.get().findViewById(R.id.view_pager_album);
            assertEquals(1, pager.getCurrentItem());

            pager.setCurrentItem(0);
            controller.pause().resume();
            idle();
            assertEquals(0, pager.getCurrentItem());
            controller.get().findViewById(R.id.imgShare).performClick();
            assertEquals(other.getName(), ((Uri) chosen(controller.get()).getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        }
    }

    @Test
    public void homeOpensTheHomeScreen() {
        FinalImageSaveActivityNew activity = start(FinalImageSaveActivityNew.class);

        activity.findViewById(R.id.home_done).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoFingersZoomTheImageWhichThenPansUpToItsEdge() {
        FinalImageSaveActivityNew activity = start(FinalImageSaveActivityNew.class);
        TouchImageView image = page(activity);
        // Gestures start from the view's centre; the image, fitted to the view, must not scroll
        // either way before zooming.
        float x = image.getWidth() / 2f;
        float y = image.getHeight() / 2f;
        assertFalse(image.canScrollHorizontallyFroyo(-1));
        assertFalse(image.canScrollHorizontallyFroyo(1));

        // The zoom starts once the fingers spread past 200 px apart.
        pinch(image, x, y, 200, 260, 380);
        assertTrue(image.canScrollHorizontallyFroyo(-1));
        assertTrue(image.canScrollHorizontallyFroyo(1));

        // Dragged far to the right, the image stops at its left edge.
        drag(image, x, y, x + 1000, y);
        assertFalse(image.canScrollHorizontallyFroyo(-1));
        assertTrue(image.canScrollHorizontallyFroyo(1));
    }

    @Test
    public void eyeColorSavedScreenShowsAndSharesTheImageAndGoesBackToItsEditor() {
        FinalImageSaveActivityNew1 activity = start(FinalImageSaveActivityNew1.class);
        // The eye-colour screen must show the same orange image, share it through the app's
        // FileProvider, and go back to OverlayActivity1 while finishing itself.
        assertColor(ORANGE, ((BitmapDrawable) page(activity).getDrawable()).getBitmap().getPixel(150, 100));

        activity.findViewById(R.id.imgShare).performClick();
        assertEquals("jn.app.browser.Denmarkbrowser.fileprovider", ((Uri) chosen(activity).getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        activity.findViewById(R.id.back).performClick();
        assertEquals(OverlayActivity1.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private <T extends Activity> T start(Class<T> screen) {
        // These extras mirror what an editor sends after saving: the fromFrames flag, the image
        // path, a share colour resource and orientation 0.
        Intent intent = new Intent(app, screen)
                .putExtra("fromFrames", true)
                .putExtra("imgFilePath", saved.getAbsolutePath())
                .putExtra("shareColor", R.color.Header_Color)
                .putExtra("orientation", 0);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling lets the pager lay out its page before tests read views or send gestures.
        idle();
        return activity;
    }

    private static TouchImageView page(Activity activity) {
        ExtendedViewPager pager = activity.findViewById(R.id.view_pager_album);
        // The pager's first child is a page container whose first child is the TouchImageView;
        // with a single page this is the page shown.
        return (TouchImageView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
    }

    /** The intent sent through the chooser the screen started. */
    private static Intent chosen(Activity activity) {
        // Consumes the next started intent, so each call reads a different launch, and fails
        // unless that launch is a chooser wrapping ACTION_SEND.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }
}
