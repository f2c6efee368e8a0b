package jn.app.browser.Denmarkbrowser.EyeColor.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * What an eye editor held for one eye, saved so the eye mask can be built again later: the iris
 * radius, the crop's offset in the image, the crop's size, the eye centre in the crop and the four
 * eyelid points in crop coordinates.
 */
public class SavedImageInfo implements Serializable {

    private transient Context context;
    public float radius, imageCx, imageCy, cX, cY;
    public int bitmapHeight, bitmapWidth;
    private CPointF pointF1, pointF2, pointF3, pointF4;

    public SavedImageInfo(Context context, float radius, float imageCx, float imageCy, int bitmapHeight,
                          int bitmapWidth, float cX, float cY) {
        this.context = context;
        this.radius = radius;
        this.imageCx = imageCx;
        this.imageCy = imageCy;
        this.bitmapHeight = bitmapHeight;
        this.bitmapWidth = bitmapWidth;
        this.cX = cX;
        this.cY = cY;
    }

    public void setPointF1(CPointF p) {
        pointF1 = p;
    }

    public void setPointF2(CPointF p) {
        pointF2 = p;
    }

    public void setPointF3(CPointF p) {
        pointF3 = p;
    }

    public void setPointF4(CPointF p) {
        pointF4 = p;
    }

    public CPointF getPointF1() {
        return pointF1;
    }

    public CPointF getPointF2() {
        return pointF2;
    }

    public CPointF getPointF3() {
        return pointF3;
    }

    public CPointF getPointF4() {
        return pointF4;
    }

    /**
     * Writes this object to the app's private files. Separators are taken out of name, as
     * FirstActivity.getSavedImage does when it reads the file back.
     */
    public void saveObject(String name) {
        try {
            ObjectOutputStream os = new ObjectOutputStream(context.openFileOutput(
                    name.replace(File.separator, ""), Context.MODE_PRIVATE));
            os.writeObject(this);
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
