package jn.app.browser.Denmarkbrowser.EyeColor.util;

import android.content.Context;
import android.view.View;

import jn.app.browser.Denmarkbrowser.EyeColor.widget.Image;

// SKELETON: temporary, replaced by the real class
public class FaceDetectorView extends View {
    public FaceDetection faceDetection;

    public FaceDetectorView(Context context, int width, int height, Image image) {
        super(context);
    }

    public static class FaceDetection {
        public Image image;

        public float getLeftCx() {
            return 0;
        }

        public float getLeftCy() {
            return 0;
        }

        public float getRightCx() {
            return 0;
        }

        public float getRightCy() {
            return 0;
        }

        public float[] getEye_distance() {
            return null;
        }

        public void removeBitmaps() {
        }
    }
}
