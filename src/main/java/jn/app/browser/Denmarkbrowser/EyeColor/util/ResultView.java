package jn.app.browser.Denmarkbrowser.EyeColor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The result screen's picture: the photo with the selected lens laid into each eye. Each eye has
 * a mask, opaque where the iris shows; the lens is scaled to the mask, kept only where the mask
 * is and drawn centred on the eye with the chosen opacity.
 */
public class ResultView extends View {

    /** The photo at full size with the lenses as shown; the next screen gets this. */
    public Bitmap image;
    /** True shows the photo without the lens. */
    public boolean setClear;
    private final int width, height;
    private final Bitmap photo;
    private Bitmap lens;
    private Bitmap leftMask, rightMask;
    private float leftX, leftY, rightX, rightY;
    private int opacity = 255;
    /** 1 left eye, 2 right eye, 3 both. */
    private int eyeMode = 3;

    public ResultView(Context context, int width, int height, Bitmap bitmap) {
        super(context);
        this.width = width;
        this.height = height;
        photo = bitmap;
        image = bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void setLeftEye(Bitmap mask, float x, float y) {
        leftMask = mask;
        leftX = x;
        leftY = y;
        update();
    }

    public void setRightEye(Bitmap mask, float x, float y) {
        rightMask = mask;
        rightX = x;
        rightY = y;
        update();
    }

    /** The lens's alpha, 0 to 255. */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
        update();
    }

    public void setEyeMode(int mode) {
        eyeMode = mode;
        update();
    }

    /** Lays the lens drawable into the eyes, showing it again if it was cleared. */
    public void setSelectedLens(int drawable) {
        lens = BitmapFactory.decodeResource(getResources(), drawable);
        setClear = false;
        update();
    }

    /** Shows the photo without the lens until a lens is picked or setClear is reset. */
    public void setClearLens() {
        setClear = true;
        update();
    }

    private void update() {
        drawResult();
        invalidate();
    }

    /** Paints the photo and, unless cleared, the lens in the eyes the mode names onto image. */
    private void drawResult() {
        Canvas canvas = new Canvas(image);
        canvas.drawBitmap(photo, 0, 0, null);
        if (lens == null || setClear) {
            return;
        }
        if (eyeMode != 2) {
            drawLens(canvas, leftMask, leftX, leftY);
        }
        if (eyeMode != 1) {
            drawLens(canvas, rightMask, rightX, rightY);
        }
    }

    private void drawLens(Canvas canvas, Bitmap mask, float x, float y) {
        Bitmap eye = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas eyeCanvas = new Canvas(eye);
        eyeCanvas.drawBitmap(mask, 0, 0, null);
        Paint in = new Paint(Paint.FILTER_BITMAP_FLAG);
        in.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        eyeCanvas.drawBitmap(lens, null, new Rect(0, 0, eye.getWidth(), eye.getHeight()), in);
        Paint paint = new Paint();
        paint.setAlpha(opacity);
        canvas.drawBitmap(eye, x - eye.getWidth() * 0.5f, y - eye.getHeight() * 0.5f, paint);
        eye.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawResult();
        // The result is fitted into the view and centred.
        float scale = Math.min(1f * getWidth() / image.getWidth(), 1f * getHeight() / image.getHeight());
        float w = image.getWidth() * scale;
        float h = image.getHeight() * scale;
        canvas.drawBitmap(image, null, new RectF((getWidth() - w) / 2, (getHeight() - h) / 2,
                (getWidth() + w) / 2, (getHeight() + h) / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}
