package jn.app.browser.Denmarkbrowser.Ads.adsconfig;

import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jn.app.browser.Denmarkbrowser.AppConstant;
import jn.app.browser.Denmarkbrowser.BuildConfig;
import jn.app.browser.Denmarkbrowser.Creation.ImageModel;

/**
 * The application: holds the app-wide instance, the device's albums for the album picker and
 * loads the interstitial ads.
 */
public class AppController extends Application {

    /** Prefix of the album folders the editors save into. */
    public static String folderName = "Denmarkbrowser";
    private static AppController instance;
    private final HashMap<String, ArrayList<ImageModel>> imagesByFolder = new HashMap<>();
    private final ArrayList<ImageModel> selectedImages = new ArrayList<>();
    private String selectedFolderId;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppController getInstance() {
        return instance;
    }

    /**
     * Reads the device's images from the media store, newest first, and groups them by album
     * (bucket). Returns the albums, each given by its newest image, which is its cover.
     */
    public List<ImageModel> loadAlbums() {
        imagesByFolder.clear();
        ArrayList<ImageModel> albums = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return albums;
        }
        while (cursor.moveToNext()) {
            ImageModel imageModel = new ImageModel(cursor.getString(0), cursor.getString(1), cursor.getString(2));
            ArrayList<ImageModel> images = imagesByFolder.get(imageModel.getFolderId());
            if (images == null) {
                images = new ArrayList<>();
                imagesByFolder.put(imageModel.getFolderId(), images);
                albums.add(imageModel);
            }
            images.add(imageModel);
        }
        cursor.close();
        return albums;
    }

    /**
     * The images of one album, newest first; empty for an unknown or null id.
     */
    public List<ImageModel> getImageByAlbum(String folderId) {
        ArrayList<ImageModel> images = imagesByFolder.get(folderId);
        return images != null ? images : new ArrayList<>();
    }

    public String getSelectedFolderId() {
        return selectedFolderId;
    }

    public void setSelectedFolderId(String selectedFolderId) {
        this.selectedFolderId = selectedFolderId;
    }

    public void addSelectedImage(ImageModel imageModel) {
        selectedImages.add(imageModel);
    }

    /**
     * Forgets the picked images and the selected album.
     */
    public void clearAllSelection() {
        selectedImages.clear();
        selectedFolderId = null;
    }

    public static void loadFB() {
        AdsConfig.mFBInterstitialAd = new InterstitialAd(instance, BuildConfig.fB_INTERSTITIAL_KEY);
        AdsConfig.mFBInterstitialAd.loadAd();
    }

    public static void loadAM() {
        AdsConfig.mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(instance);
        AdsConfig.mInterstitialAd.setAdUnitId(AppConstant.INTERTITIAL);
        AdsConfig.mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice(AppConstant.TEST_ID).build());
    }
}
