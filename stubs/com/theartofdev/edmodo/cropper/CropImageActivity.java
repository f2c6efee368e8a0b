// Stand-in for the Android-Image-Cropper library's CropImageActivity (com.theartofdev.edmodo.cropper).
// Shows a CropImageView built in code, loads the Uri it was started with and, as soon as the image
// has loaded, crops it (centred 1:1 window when a fixed ratio was asked for, else the whole image),
// saves the crop as a JPEG in the cache directory and finishes with the result for the caller.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropImageActivity extends Activity
        implements CropImageView.OnSetImageUriCompleteListener,
        CropImageView.OnCropImageCompleteListener {

    private CropImageView cropImageView;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cropImageView = new CropImageView(this);
        // This stub builds its view in code and offers no crop menu. The library's activity uses a
        // layout with a crop button and lets the user move and resize the window.
        setContentView(cropImageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Intent intent = getIntent();
        if (intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false)) {
            cropImageView.setAspectRatio(1, 1);
        }
        String guidelines = intent.getStringExtra(CropImage.EXTRA_GUIDELINES);
        if (guidelines != null) {
            cropImageView.setGuidelines(CropImageView.Guidelines.valueOf(guidelines));
        }
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);

        Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
        if (source == null) {
            finishWithError(new IllegalArgumentException("No image uri to crop"));
            return;
        }
        cropImageView.setImageUriAsync(source);
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        if (isFinishing()) {
            return;
        }
        if (error != null) {
            finishWithError(error);
        } else {
            // Cropping starts as soon as the image has loaded, so the user never adjusts anything.
            // The window is always the centred one that CropImageView computes, where the library
            // waits for the user's choice.
            view.getCroppedImageAsync();
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        if (isFinishing()) {
            return;
        }
        if (result.getError() != null) {
            finishWithError(result.getError());
            return;
        }
        try {
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                if (!result.getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("Could not encode the cropped image");
                }
            }
            Intent data = new Intent();
            data.putExtra(CropImage.EXTRA_RESULT, new CropImage.ActivityResult(Uri.fromFile(file), null));
            setResult(RESULT_OK, data);
            finish();
        } catch (IOException e) {
            finishWithError(e);
        }
    }

    private void finishWithError(Exception error) {
        Intent data = new Intent();
        data.putExtra(CropImage.EXTRA_RESULT, new CropImage.ActivityResult(null, error));
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        finish();
    }
}
