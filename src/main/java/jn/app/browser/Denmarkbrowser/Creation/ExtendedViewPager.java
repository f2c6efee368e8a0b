/*
 * ViewPager that asks a TouchImageView child whether it can still scroll horizontally, so the
 * image's own panning takes precedence over a page swipe while it can move.
 */
package jn.app.browser.Denmarkbrowser.Creation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ExtendedViewPager extends ViewPager {
    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Any view other than a TouchImageView falls back to the default ViewPager check, which
        // itself recurses into that view's children.
        TouchImageView imageView = v instanceof TouchImageView ? (TouchImageView) v : null;
        return imageView != null ? imageView.canScrollHorizontallyFroyo(-dx) : super.canScroll(v, checkV, dx, x, y);
    }
}
