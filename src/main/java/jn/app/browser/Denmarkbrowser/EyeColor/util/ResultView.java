package jn.app.browser.Denmarkbrowser.EyeColor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

// SKELETON: temporary, replaced by the real class
public class ResultView extends View {
    public Bitmap image;
    public boolean setClear;

    public ResultView(Context context, int width, int height, Bitmap bitmap) {
        super(context);
    }

    public void setLeftEye(Bitmap mask, float x, float y) {
    }

    public void setRightEye(Bitmap mask, float x, float y) {
    }

    public void setOpacity(int opacity) {
    }

    public void setEyeMode(int mode) {
    }

    public void setSelectedLens(int drawable) {
    }

    public void setClearLens() {
    }
}
