package jn.app.browser.Denmarkbrowser.EyeColor.util;

import android.content.Context;

import java.io.Serializable;

// SKELETON: temporary, replaced by the real class
public class SavedImageInfo implements Serializable {
    public float radius, imageCx, imageCy, cX, cY;
    public int bitmapHeight, bitmapWidth;

    public SavedImageInfo(Context context, float radius, float imageCx, float imageCy, int bitmapHeight, int bitmapWidth, float cX, float cY) {
    }

    public void setPointF1(CPointF p) {
    }

    public void setPointF2(CPointF p) {
    }

    public void setPointF3(CPointF p) {
    }

    public void setPointF4(CPointF p) {
    }

    public CPointF getPointF1() {
        return null;
    }

    public CPointF getPointF2() {
        return null;
    }

    public CPointF getPointF3() {
        return null;
    }

    public CPointF getPointF4() {
        return null;
    }

    public void saveObject(String name) {
    }
}
