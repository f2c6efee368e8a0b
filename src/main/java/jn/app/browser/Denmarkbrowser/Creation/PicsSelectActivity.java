/*
 * Picker screen with an album list and a three-column image grid, both backed by AppController.
 * Choosing an album refreshes the grid, and choosing an image opens the crop screen. When the
 * device is online, a successful crop is compressed into ImageUtils.compressedPhoto, and the
 * editor that matches MainActivity.fragmentType is started. Leaving with back clears the shared
 * selection.
 */
package jn.app.browser.Denmarkbrowser.Creation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

import jn.app.browser.Denmarkbrowser.Ads.adsconfig.AppController;
import jn.app.browser.Denmarkbrowser.Ads.receiver.ConnectivityChangeReceiver;
import jn.app.browser.Denmarkbrowser.BlendActivity;
import jn.app.browser.Denmarkbrowser.EyeColor.Activity.OverlayActivity1;
import jn.app.browser.Denmarkbrowser.MainActivity;
import jn.app.browser.Denmarkbrowser.R;

public class PicsSelectActivity extends BaseActivity {

    private Toolbar toolbar;
    private RecyclerView rvAlbum, rvAlbumImages;
    private AlbumsAdapter albumAdapter;
    private PicsArrangeAdapter albumImagesAdapter;
    /**
     * localActivity is this activity, used as the context for adapters, toasts and intents.
     */
    private PicsSelectActivity localActivity;
    private boolean isPause = false;
    private AppController application;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_select_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        application = AppController.getInstance();
        localActivity = PicsSelectActivity.this;
        // bindView must run first so init has views for its adapters, and init must run before
        // addListener, which sets listeners on those adapters.
        bindView();
        init();
        addListener();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow goes through onBackPressed, so it clears the selection too.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        setSupportActionBar(toolbar);

        albumAdapter = new AlbumsAdapter(localActivity);
        albumImagesAdapter = new PicsArrangeAdapter(localActivity);

        rvAlbum.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        rvAlbum.setItemAnimator(new DefaultItemAnimator());
        rvAlbum.setAdapter(albumAdapter);

        rvAlbumImages.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        rvAlbumImages.setItemAnimator(new DefaultItemAnimator());
        rvAlbumImages.setAdapter(albumImagesAdapter);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    private void bindView() {
        rvAlbum = findViewById(R.id.rvAlbum);
        rvAlbumImages = findViewById(R.id.rvImageAlbum);
        toolbar = findViewById(R.id.toolbar);
    }


    private void addListener() {

        // The grid reads the selected album from AppController on each bind, so a refresh is all
        // it needs.
        albumAdapter.setOnItemClickListener((v, model) -> {
            albumImagesAdapter.notifyDataSetChanged();
        });

        albumImagesAdapter.setOnItemClickListener((v, model) -> {
            MainActivity.fragmentType.ordinal();
            // The crop library gets a file URI built from the image path, and its result comes
            // back to onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            Uri imageUri = Uri.parse("file://" + ((ImageModel) model).getImagePath());
            CropImage.activity(imageUri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(PicsSelectActivity.this);
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed crops are ignored, and the picker stays open.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                confirmCropAction(true, result.getUri());
            }
        }

    }


    private void confirmCropAction(boolean photoCropped, Uri resultUri) {
        // Without a connection, the crop result is dropped with no message.
        if (ConnectivityChangeReceiver.isConnected()) {
            doneCropAction(resultUri);
        }
    }

    private void doneCropAction(Uri resultUri) {
        try {
                if (resultUri.getPath() != null) {
                    // Both static fields end up pointing at the same compressed bitmap. An
                    // IOException shows the error and the screen stays open.
                    ImageUtils.compressedPhoto = new Compressor(localActivity).compressToBitmap(new File(resultUri.getPath()));
                    ImageUtils.bits = ImageUtils.compressedPhoto;
                    startSaveImage();


                } else {
                    // A crop result without a path closes the picker after the message.
                    Toast.makeText(localActivity, getString(R.string.generic_error_message), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(localActivity, getString(R.string.generic_error_message), Toast.LENGTH_SHORT).show();
            }

    }

    private void startSaveImage() {
        // Only these two types open a screen; any other value leaves the picker showing.
        switch (MainActivity.fragmentType) {
            case Eye_Color:
                startActivity(new Intent(localActivity, OverlayActivity1.class));
                break;
            case Blend_Photo:
                startActivity(new Intent(localActivity, BlendActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isPause limits the refresh to returns from another screen, skipping the first resume
        // after onCreate.
        if (isPause) {
            isPause = false;
            albumImagesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }


    @Override
    public void onBackPressed() {
        // The shared selection in AppController is cleared before the activity finishes.
        application.clearAllSelection();
        super.onBackPressed();
    }
}
