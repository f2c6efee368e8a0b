package jn.app.browser.Denmarkbrowser;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

// SKELETON: temporary, replaced by the real class
public class TextSticker extends Sticker {
    public TextSticker(Context context) {
    }

    public TextSticker setDrawable(Drawable drawable) {
        return this;
    }

    public TextSticker setText(String text) {
        return this;
    }

    public String getText() {
        return null;
    }

    public TextSticker resizeText() {
        return this;
    }

    public TextSticker setTextColor(int color) {
        return this;
    }

    public TextSticker setTextShadowColor(int radius, int color) {
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        return this;
    }

    public float getTextSize() {
        return 0;
    }

    public TextSticker setMaxTextSize(float size) {
        return this;
    }
}
