package jn.app.browser.Denmarkbrowser.Creation;

import android.content.Context;
import android.widget.ImageView;

// SKELETON: temporary, replaced by the real class
public class TouchImageView extends ImageView {
    public TouchImageView(Context context) {
        super(context);
    }

    public boolean canScrollHorizontallyFroyo(int direction) {
        return false;
    }
}
