package jn.app.browser.Denmarkbrowser.EyeColor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.view.MotionEvent;
import android.view.View;

import jn.app.browser.Denmarkbrowser.EyeColor.widget.Image;

/**
 * The marker screen: shows the photo fitted into width x height with a marker on each eye. The
 * markers start where the face detector finds the eyes and the user drags them onto the eyes.
 */
public class FaceDetectorView extends View {

    public FaceDetection faceDetection;
    private final int width, height;
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float markerRadius;
    /** The marker being dragged: 1 left, 2 right, 0 none. */
    private int dragged;

    public FaceDetectorView(Context context, int width, int height, Image image) {
        super(context);
        this.width = width;
        this.height = height;
        faceDetection = new FaceDetection(image);
        markerRadius = 12 * context.getResources().getDisplayMetrics().density;
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3);
        markerPaint.setColor(Color.GREEN);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** Left edge of the fitted photo, centred in the view. */
    private float left() {
        return (getWidth() - faceDetection.image.getBitmap().getWidth()) / 2f;
    }

    private float top() {
        return (getHeight() - faceDetection.image.getBitmap().getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float scale = faceDetection.image.getScale();
        canvas.drawBitmap(faceDetection.image.getBitmap(), left(), top(), null);
        canvas.drawCircle(left() + faceDetection.leftCx * scale, top() + faceDetection.leftCy * scale,
                markerRadius, markerPaint);
        canvas.drawCircle(left() + faceDetection.rightCx * scale, top() + faceDetection.rightCy * scale,
                markerRadius, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float scale = faceDetection.image.getScale();
        // The touch in image coordinates, kept on the photo.
        Bitmap original = faceDetection.image.getOriginalBitmap();
        float x = Math.max(0, Math.min(original.getWidth(), (event.getX() - left()) / scale));
        float y = Math.max(0, Math.min(original.getHeight(), (event.getY() - top()) / scale));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer marker is taken if the touch is on or close to it.
                float leftDistance = (float) Math.hypot(x - faceDetection.leftCx, y - faceDetection.leftCy);
                float rightDistance = (float) Math.hypot(x - faceDetection.rightCx, y - faceDetection.rightCy);
                dragged = Math.min(leftDistance, rightDistance) * scale > markerRadius * 2 ? 0 : leftDistance <= rightDistance ? 1 : 2;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged == 1) {
                    faceDetection.leftCx = x;
                    faceDetection.leftCy = y;
                } else if (dragged == 2) {
                    faceDetection.rightCx = x;
                    faceDetection.rightCy = y;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                dragged = 0;
                break;
        }
        return true;
    }

    /**
     * The photo and the two eye centres in the photo's own coordinates.
     */
    public static class FaceDetection {
        public Image image;
        float leftCx, leftCy, rightCx, rightCy;

        FaceDetection(Image image) {
            this.image = image;
            // The detector works on an RGB_565 copy of even width.
            Bitmap fitted = image.getBitmap();
            Bitmap bitmap = Bitmap.createBitmap(fitted.getWidth() / 2 * 2, fitted.getHeight(),
                    Bitmap.Config.RGB_565);
            new Canvas(bitmap).drawBitmap(fitted, 0, 0, null);
            FaceDetector.Face[] faces = new FaceDetector.Face[1];
            int found = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 1).findFaces(bitmap, faces);
            bitmap.recycle();
            if (found > 0) {
                PointF mid = new PointF();
                faces[0].getMidPoint(mid);
                float half = faces[0].eyesDistance() / 2;
                leftCx = (mid.x - half) / image.getScale();
                rightCx = (mid.x + half) / image.getScale();
                leftCy = mid.y / image.getScale();
                rightCy = leftCy;
            } else {
                // No face: the markers start where eyes sit on a portrait filling the photo.
                Bitmap original = image.getOriginalBitmap();
                leftCx = original.getWidth() * 0.35f;
                rightCx = original.getWidth() * 0.65f;
                leftCy = original.getHeight() * 0.45f;
                rightCy = leftCy;
            }
        }

        public float getLeftCx() {
            return leftCx;
        }

        public float getLeftCy() {
            return leftCy;
        }

        public float getRightCx() {
            return rightCx;
        }

        public float getRightCy() {
            return rightCy;
        }

        /** The distance between the two markers, as the only entry. */
        public float[] getEye_distance() {
            return new float[]{(float) Math.hypot(rightCx - leftCx, rightCy - leftCy)};
        }

        /** Frees the fitted copy of the photo; the original stays, the result screen uses it. */
        public void removeBitmaps() {
            if (image.getBitmap() != image.getOriginalBitmap()) {
                image.getBitmap().recycle();
            }
        }
    }
}
