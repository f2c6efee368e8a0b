package jn.app.browser.Denmarkbrowser;

import android.graphics.drawable.Drawable;

// SKELETON: temporary, replaced by the real class
public class DrawableSticker extends Sticker {
    public DrawableSticker(Drawable drawable) {
    }
}
