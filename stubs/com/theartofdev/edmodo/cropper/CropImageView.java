// Stand-in for the Android-Image-Cropper library's CropImageView (com.theartofdev.edmodo.cropper).
// An ImageView that loads a bitmap from a Uri, can rotate it, and crops the largest centred window
// of the requested aspect ratio (or the whole image) out of it. Results go to listeners on the main
// thread.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends ImageView {

    /** When to draw the rule-of-thirds lines inside the crop window. */
    public enum Guidelines { OFF, ON_TOUCH, ON }

    /** Shape of the crop window overlay (the cropped bitmap itself is always rectangular). */
    public enum CropShape { RECTANGLE, OVAL }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** Outcome of a crop: the cropped bitmap, or the error that prevented it. */
    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }
    }

    /** Longest side of a decoded image; larger images are subsampled by powers of two. */
    private static final int MAX_DECODE_SIDE = 2048;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap bitmap;
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean fixAspectRatio;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private CropShape cropShape = CropShape.RECTANGLE;
    private OnSetImageUriCompleteListener setImageUriListener;
    private OnCropImageCompleteListener cropImageListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        overlayPaint.setStyle(Paint.Style.STROKE);
        overlayPaint.setColor(Color.WHITE);
        overlayPaint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        setImageUriListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropImageListener = listener;
    }

    /** Fixes the crop window to the ratio aspectX:aspectY. */
    public void setAspectRatio(int aspectX, int aspectY) {
        if (aspectX <= 0 || aspectY <= 0) {
            throw new IllegalArgumentException("Aspect ratio values must be positive");
        }
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.fixAspectRatio = true;
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines != null ? guidelines : Guidelines.ON_TOUCH;
        invalidate();
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape != null ? cropShape : CropShape.RECTANGLE;
        invalidate();
    }

    /**
     * Loads the image behind the uri (content:, file:, android.resource: ...). The work runs as a
     * message on the main looper; afterwards the listener gets the uri and null, or the exception
     * when the image could not be read, in which case no image is held.
     */
    public void setImageUriAsync(final Uri uri) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                Bitmap loaded = null;
                try {
                    loaded = decode(uri);
                } catch (Exception e) {
                    error = e;
                } catch (OutOfMemoryError e) {
                    error = new IOException("Not enough memory to load image: " + uri, e);
                }
                bitmap = loaded;
                setImageBitmap(loaded);
                if (setImageUriListener != null) {
                    setImageUriListener.onSetImageUriComplete(CropImageView.this, uri, error);
                }
            }
        });
    }

    private Bitmap decode(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("No image uri given");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = openStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // BitmapFactory leaves outMimeType null when the data is not an image it can decode.
        if (bounds.outMimeType == null || bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not a decodable image: " + uri);
        }
        int sample = 1;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        while (longest > 0 && longest / sample > MAX_DECODE_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap result;
        try (InputStream in = openStream(uri)) {
            result = BitmapFactory.decodeStream(in, null, options);
        }
        if (result == null) {
            throw new IOException("Failed to decode image: " + uri);
        }
        return result;
    }

    private InputStream openStream(Uri uri) throws IOException {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open image: " + uri);
        }
        return in;
    }

    /** Rotates the held image by the given degrees (clockwise for positive values) and keeps it. */
    public void rotateImage(int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees % 360);
        // createBitmap maps the source through the matrix and shifts the result back to (0,0),
        // so a 90 degree turn of a w x h image yields an h x w image.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
        setImageBitmap(bitmap);
    }

    /**
     * Crops the current image (as it is at the time of the call) and delivers the CropResult to
     * the OnCropImageCompleteListener from the main looper.
     */
    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        final Rect window = source == null ? null : cropWindow(source.getWidth(), source.getHeight());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                CropResult result;
                if (source == null) {
                    result = new CropResult(null, new IllegalStateException("No image loaded"));
                } else {
                    try {
                        result = new CropResult(Bitmap.createBitmap(source, window.left, window.top,
                                window.width(), window.height()), null);
                    } catch (RuntimeException | OutOfMemoryError e) {
                        result = new CropResult(null, new Exception("Crop failed", e));
                    }
                }
                if (cropImageListener != null) {
                    cropImageListener.onCropImageComplete(CropImageView.this, result);
                }
            }
        });
    }

    /** Largest centred window of the fixed ratio in a width x height image, or the whole image. */
    private Rect cropWindow(int width, int height) {
        if (!fixAspectRatio) {
            return new Rect(0, 0, width, height);
        }
        int cropW;
        int cropH;
        if ((long) width * aspectY > (long) height * aspectX) {
            // Image is wider than the ratio: full height, narrower width.
            cropH = height;
            cropW = (int) Math.round((double) height * aspectX / aspectY);
        } else {
            // Image is taller than (or exactly) the ratio: full width, shorter height.
            cropW = width;
            cropH = (int) Math.round((double) width * aspectY / aspectX);
        }
        cropW = Math.max(1, Math.min(width, cropW));
        cropH = Math.max(1, Math.min(height, cropH));
        int left = (width - cropW) / 2;
        int top = (height - cropH) / 2;
        return new Rect(left, top, left + cropW, top + cropH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // Outline the crop window over the displayed image.
        RectF window = new RectF(cropWindow(bitmap.getWidth(), bitmap.getHeight()));
        getImageMatrix().mapRect(window);
        window.offset(getPaddingLeft(), getPaddingTop());
        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(window, overlayPaint);
        } else {
            canvas.drawRect(window, overlayPaint);
        }
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3f;
                float y = window.top + window.height() * i / 3f;
                canvas.drawLine(x, window.top, x, window.bottom, overlayPaint);
                canvas.drawLine(window.left, y, window.right, y, overlayPaint);
            }
        }
    }
}
