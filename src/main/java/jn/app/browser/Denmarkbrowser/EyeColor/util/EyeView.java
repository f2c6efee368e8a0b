package jn.app.browser.Denmarkbrowser.EyeColor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

// SKELETON: temporary, replaced by the real class
public class EyeView extends View {
    public float imageCx, imageCy, cX, cY, eyeRadius;
    public Bitmap eyeBitmap;
    public PointF point1, point2, point3, point4;

    public EyeView(Context context, int width, int height, Bitmap bitmap) {
        super(context);
    }

    public void setCx(float cx) {
    }

    public void setCy(float cy) {
    }

    public float getCx() {
        return cX;
    }

    public float getCy() {
        return cY;
    }

    public void setEyeDistance(float distance) {
    }

    public void setBitmaps() {
    }

    public CPointF getPoint(PointF point) {
        return null;
    }

    public Bitmap getEyeMask() {
        return null;
    }
}
