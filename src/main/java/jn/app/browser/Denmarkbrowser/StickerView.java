package jn.app.browser.Denmarkbrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// SKELETON: temporary, replaced by the real class
public class StickerView extends FrameLayout {
    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSticker(Sticker sticker) {
    }

    public void replace(Sticker sticker) {
    }

    public void setLocked(boolean locked) {
    }

    public void setConstrained(boolean constrained) {
    }

    public Bitmap createBitmap() {
        return null;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
    }

    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }
}
