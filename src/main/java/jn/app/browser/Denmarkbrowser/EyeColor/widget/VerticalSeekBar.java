package jn.app.browser.Denmarkbrowser.EyeColor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

// SKELETON: temporary, replaced by the real class
public class VerticalSeekBar extends SeekBar {
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
