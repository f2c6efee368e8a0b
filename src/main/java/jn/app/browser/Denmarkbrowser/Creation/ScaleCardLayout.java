/*
 * Sizes a FrameLayout to a width-to-height ratio. The XML constructors read the ratio from the
 * aspectRatioWidth and aspectRatioHeight attributes, with 130:120 as the default, and the
 * code-only constructor keeps 70:60. onMeasure takes the offered width and derives the height from
 * the ratio. When a bounded height is too small for that, it derives the width from the height
 * instead. It then measures the frame and its children at exactly that size.
 */
package jn.app.browser.Denmarkbrowser.Creation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import jn.app.browser.Denmarkbrowser.R;

public class ScaleCardLayout extends FrameLayout {

    /**
     * Only the code-only constructor uses these values as they stand, because it skips init. The
     * XML constructors overwrite both with the attribute values or with 130 and 120.
     */
    private int mAspectRatioWidth = 70;
    private int mAspectRatioHeight = 60;


    public ScaleCardLayout(Context context) {

        super(context);

    }

    public ScaleCardLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context, attrs);

    }

    public ScaleCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ScaleCardLayout);
        mAspectRatioWidth = attributes.getInt(R.styleable.ScaleCardLayout_aspectRatioWidth, 130);
        mAspectRatioHeight = attributes.getInt(R.styleable.ScaleCardLayout_aspectRatioHeight, 120);
        // recycle hands the TypedArray back to the framework, so it must not be read after this
        // call.
        attributes.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (mAspectRatioHeight == mAspectRatioWidth) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }

        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);

        // This is the height that keeps the ratio at the full offered width. For example, 600 wide
        // at 130:120 gives 600 * 120 / 130 = 553.8, which is truncated to 553.
        int calculatedHeight = (int) ((float) (originalWidth * mAspectRatioHeight) / mAspectRatioWidth);

        int finalWidth, finalHeight;

        // too tall for the height offered, so height becomes the limit, e.g. 500 high gives 500 *
        // 130 / 120 = 541 wide; a scrolling parent offers no height (UNSPECIFIED) and sets none
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && calculatedHeight > originalHeight) {

            finalWidth = (int) ((float) (originalHeight * mAspectRatioWidth) / mAspectRatioHeight);
            finalHeight = originalHeight;

        } else {

            finalWidth = originalWidth;
            finalHeight = calculatedHeight;

        }


        // Both sizes are passed as EXACTLY, so FrameLayout takes the computed box as its own
        // measured size and fits its children inside it.
        super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));

    }
}
