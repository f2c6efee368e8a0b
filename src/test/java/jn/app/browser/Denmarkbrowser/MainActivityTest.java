/*
 * Tests MainActivity's home screen under Robolectric by starting it, clicking its views, and
 * checking the intents, dialogs, snackbars and static fields that result. Each test starts the
 * activity through start(), which runs setup() and then settle() to drain the main looper while
 * Choreographer frames stay paused. Static fields on UpdateUtils, AdsConfig and VersionData carry
 * state between the activity and the tests, so resetState clears them around every test. Storage
 * and wallpaper permissions are granted up front; single tests deny them again, drop the network,
 * or seed a cached home-data file before starting.
 */
package jn.app.browser.Denmarkbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.startapp.sdk.ads.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import jn.app.browser.Denmarkbrowser.Ads.adsconfig.AdsConfig;
import jn.app.browser.Denmarkbrowser.Ads.rest.model.VersionData;
import jn.app.browser.Denmarkbrowser.Ads.utils.FileUtil;
import jn.app.browser.Denmarkbrowser.Ads.utils.UpdateUtils;
import jn.app.browser.Denmarkbrowser.Creation.Const;
import jn.app.browser.Denmarkbrowser.Creation.ViewAlbumActivity;
import jn.app.browser.Denmarkbrowser.EyeColor.Activity.FirstActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A cached home-data payload with one privacy link, two circle-ad entries and one full-ad
     * entry. The tests expect the second circle ad's link (b) behind the promo icon and "Puzzle"
     * as the first exit-dialog item. Its first 40 characters stop partway through, which leaves
     * text that cannot parse.
     */
    private static final String HOME_JSON = "{\"policyList\":[{\"policy\":\"http://policy.example/privacy\"}],"
            + "\"advDetailCircleAds\":[{\"appIcon\":\"a.png\",\"appLink\":\"http://apps.example/a\"},"
            + "{\"appIcon\":\"b.png\",\"appLink\":\"http://apps.example/b\"}],"
            + "\"fullAdsSubList\":[{\"appName\":\"Puzzle\",\"appLink\":\"http://apps.example/puzzle\"}]}";

    /**
     * The shared Robolectric application; its shadow holds the permission and package-manager
     * state the activity sees.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pauseFramesAndAllowStorage() {
        // the promo icon pulses forever; frames run only when the clock moves
        ShadowChoreographer.setPaused(true);
        // Granted before every test so that starting the activity does not stop at a permission
        // request; tests that need a denial override this afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
    }

    /**
     * Static fields outlive each activity instance, so clearing them both before and after keeps
     * one test's cached data or flags from reaching the next.
     */
    @Before
    @After
    public void resetState() {
        // A null homeAdsData is what the cache-polling loop waits to change, so a leftover value
        // would end that wait at once.
        UpdateUtils.homeAdsData = null;
        UpdateUtils.fullAdData = null;
        AdsConfig.blinkAdsCountnew = 0;
        AdsConfig.isUpdateAvailable = false;
        VersionData.isShownUpdateDialog = false;
    }

    /**
     * setup() drives the activity to resumed and visible; settle then runs the callbacks it posted
     * meanwhile, such as ad-load failures delivered through the main looper.
     */
    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    /** Runs what the screen posted; with frames paused, each post waits for the next frame. */
    private static void settle() {
        // Ten separate 50 ms steps (500 ms in all), rather than one long idle, let work posted
        // during one step run in a later step.
        for (int frame = 0; frame < 10; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static String snackbarText(View root) {
        // Looks the id up from the root view, so it finds the snackbar wherever it is attached;
        // returns null when no snackbar is showing.
        TextView text = root.getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * With no home data, the test expects the fallback banner, no promo, and a privacy click that
     * shows the no_privacy snackbar instead of opening a page.
     */
    @Test
    public void startShowsStartAppBannerAfterTheOtherNetworksFailAndNoPromoWithoutData() {
        MainActivity activity = start().get();

        ViewGroup adView = activity.findViewById(R.id.adView);
        // Only the last child of adView is checked, because that is where the test expects the
        // banner to sit after the earlier ad attempts have reported failure.
        assertTrue(adView.getChildAt(adView.getChildCount() - 1) instanceof Banner);
        assertEquals(View.GONE, activity.findViewById(R.id.llAdView).getVisibility());

        activity.findViewById(R.id.btnprivacy).performClick();
        settle();
        assertEquals(activity.getString(R.string.no_privacy), snackbarText(activity.findViewById(R.id.relSnackBar)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cachedHomeDataDrivesPromoPrivacyAndExitDialog() throws Exception {
        // Written before start so the activity can read this file once its network request fails.
        FileUtil.saveFileToSdCard(FileUtil.getHomeAdFile(app), HOME_JSON);
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        // the server can't be reached here, so the failure callback reads the cache file
        long end = SystemClock.uptimeMillis() + TimeUnit.SECONDS.toMillis(20);
        while (UpdateUtils.homeAdsData == null && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            settle();
        }
        assertNotNull(UpdateUtils.homeAdsData);
        assertEquals(1, UpdateUtils.fullAdData.size());

        // Pausing and resuming runs onResume again now that data is loaded. The test expects the
        // promo to be visible with a blink count of 1, and a click on the icon to open link b and
        // reset the count to 0.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAdView).getVisibility());
        assertEquals(1, AdsConfig.blinkAdsCountnew);
        activity.findViewById(R.id.imgAd).performClick();
        assertEquals(Uri.parse("http://apps.example/b"), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals(0, AdsConfig.blinkAdsCountnew);

        activity.findViewById(R.id.btnprivacy).performClick();
        assertEquals(Uri.parse("http://policy.example/privacy"), shadowOf(activity).getNextStartedActivity().getData());

        // Back press should raise the exit dialog; the looper is idled once so the dialog's show
        // has completed before its state is read.
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isShowing());
        assertEquals("Puzzle", exit.getListView().getAdapter().getItem(0));
        // The negative button should dismiss the dialog; settle runs the dismissal before the
        // check.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(exit.isShowing());
    }

    @Test
    public void brokenCacheFileIsIgnoredOffline() {
        // Only the first 40 characters are written, which cannot parse, and the active network is
        // removed. Neither a download nor the cache can then fill homeAdsData, so the promo stays
        // gone.
        FileUtil.saveFileToSdCard(FileUtil.getHomeAdFile(app), HOME_JSON.substring(0, 40));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        MainActivity activity = start().get();

        assertNull(UpdateUtils.homeAdsData);
        assertEquals(View.GONE, activity.findViewById(R.id.llAdView).getVisibility());
    }

    @Test
    public void deniedReadAccessIsAskedAgainUntilNeverAskAgainAndACancelledRequestEndsIt() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = start().get();
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // An empty result, as for a cancelled request, is delivered first; the last recorded
        // request after it becomes the baseline.
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        ShadowActivity.PermissionsRequest last = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(read[0], true);
        // With rationale allowed, a denial for code 5 must make the activity ask again with code
        // 5. assertNotSame reads the old reference before the assignment in its second argument
        // updates last.
        activity.onRequestPermissionsResult(5, read, denied);
        assertNotSame(last, last = shadowOf(activity).getLastRequestedPermission());
        assertEquals(5, last.requestCode);

        // With rationale off, as after a "never ask again" denial, the same denial must not ask
        // again, so the recorded request stays the same object.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(read[0], false);
        activity.onRequestPermissionsResult(5, read, denied);
        assertSame(last, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void rateOpensStoreAppElseWebPage() {
        // checkActivities(true) makes a start fail for intents nothing resolves. With only the web
        // intent registered, rating must open the web page; once the market URI resolves too, the
        // same click must open it instead.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        MainActivity activity = start().get();
        activity.findViewById(R.id.quote).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
        activity.findViewById(R.id.quote).performClick();
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void updateDialogShowsOnceAndUpdateOpensStorePage() {
        // Set before start so the activity shows the update dialog while starting; the positive
        // button should then open the market page and close the dialog.
        AdsConfig.isUpdateAvailable = true;
        MainActivity activity = start().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(VersionData.isShownUpdateDialog);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void featureButtonsOpenTheirScreensOnceStorageIsAllowed() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = start().get();
        // The empty loop drains every intent recorded while starting, so later reads see only what
        // the clicks cause.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the start's own permission requests
        }
        // While read access is denied, the eye-colour click must request READ_EXTERNAL_STORAGE.
        // After one recorded intent is discarded no further start is expected, and the activity
        // must stay open.
        activity.findViewById(R.id.btn_eyecolor).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // Once access is granted, Blend must open ImageSelectionActivity with imgId "1" and set
        // the static fragmentType. The eye-colour button must then open FirstActivity and finish
        // MainActivity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btnBlend).performClick();
        Intent blend = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSelectionActivity.class.getName(), blend.getComponent().getClassName());
        assertEquals("1", blend.getStringExtra(Const.imgId));
        assertEquals(MainActivity.FragmentType.Blend_Photo, MainActivity.fragmentType);

        activity.findViewById(R.id.creation).performClick();
        assertEquals(ViewAlbumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_eyecolor).performClick();
        assertEquals(FirstActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.FragmentType.Eye_Color, MainActivity.fragmentType);
        assertTrue(activity.isFinishing());
    }
}
