package jn.app.browser.Denmarkbrowser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Text fitted into the box of a backing drawable. The text wraps to the box width and resizeText
 * picks the largest size, up to the max text size, at which it fits the box height.
 */
public class TextSticker extends Sticker {

    private static final float DEFAULT_MAX_TEXT_SIZE_SP = 120;
    private static final float MIN_TEXT_SIZE_SP = 6;

    private final Context context;
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float maxTextSizePixels;

    public TextSticker(Context context) {
        this.context = context;
        maxTextSizePixels = spToPx(DEFAULT_MAX_TEXT_SIZE_SP);
        textPaint.setTextSize(maxTextSizePixels);
    }

    /**
     * The drawable is drawn behind the text, and its intrinsic size is the box the text fits.
     */
    public TextSticker setDrawable(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, getWidth(), getHeight());
        return this;
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    /**
     * Steps the size down from the max text size by 1 px until the wrapped text is no taller than
     * the box, stopping at the min size.
     */
    public TextSticker resizeText() {
        float minTextSizePixels = spToPx(MIN_TEXT_SIZE_SP);
        float size = maxTextSizePixels;
        while (createLayout(size).getHeight() > getHeight() && size - 1 >= minTextSizePixels) {
            size--;
        }
        textPaint.setTextSize(size);
        return this;
    }

    public TextSticker setTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    /**
     * A radius of 0 removes the shadow.
     */
    public TextSticker setTextShadowColor(int radius, int color) {
        textPaint.setShadowLayer(radius, 0, 0, color);
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    /**
     * The current text size in pixels.
     */
    public float getTextSize() {
        return textPaint.getTextSize();
    }

    /**
     * Takes the size in sp and refits the text to it.
     */
    public TextSticker setMaxTextSize(float size) {
        maxTextSizePixels = spToPx(size);
        return resizeText();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.save();
        canvas.concat(getMatrix());
        // The layout is rebuilt so colour, shadow and typeface changes show at the fitted size.
        StaticLayout layout = createLayout(textPaint.getTextSize());
        canvas.translate(0, (getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    private StaticLayout createLayout(float textSize) {
        TextPaint paint = new TextPaint(textPaint);
        paint.setTextSize(textSize);
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, getWidth())
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build();
    }

    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
