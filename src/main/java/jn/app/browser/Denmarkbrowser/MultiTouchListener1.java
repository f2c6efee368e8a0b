package jn.app.browser.Denmarkbrowser;

import android.view.MotionEvent;
import android.view.View;

// SKELETON: temporary, replaced by the real class
public class MultiTouchListener1 implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
