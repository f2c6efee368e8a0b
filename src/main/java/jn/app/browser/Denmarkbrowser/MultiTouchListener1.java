package jn.app.browser.Denmarkbrowser;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Touch listener of one blended layer, the RelativeLayout built by BlendActivity.addImage with the
 * hidden plain copy at index 0 and the blurred copy at index 1. One finger drags the layer, two
 * fingers scale and rotate it around its centre. A touch makes the layer the target of the
 * seekbars.
 */
public class MultiTouchListener1 implements View.OnTouchListener {
    private float lastX;
    private float lastY;
    private float lastDistance;
    private float lastAngle;
    /**
     * Set when a second finger goes down or one goes up, so the next move only takes the new
     * positions as its start.
     */
    private boolean restart;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Positions are taken in the parent's coordinates, which do not change as the layer
        // moves, scales or turns.
        MotionEvent ev = MotionEvent.obtain(event);
        ev.transform(view.getMatrix());

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                restart = false;
                select((ViewGroup) view);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                restart = true;
                break;

            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() >= 2) {
                    float distance = (float) Math.hypot(ev.getX(1) - ev.getX(0), ev.getY(1) - ev.getY(0));
                    float angle = (float) Math.toDegrees(Math.atan2(ev.getY(1) - ev.getY(0), ev.getX(1) - ev.getX(0)));
                    if (!restart && lastDistance > 0) {
                        view.setScaleX(view.getScaleX() * distance / lastDistance);
                        view.setScaleY(view.getScaleY() * distance / lastDistance);
                        view.setRotation(view.getRotation() + angle - lastAngle);
                    }
                    lastDistance = distance;
                    lastAngle = angle;
                } else {
                    if (!restart) {
                        view.setTranslationX(view.getTranslationX() + ev.getX() - lastX);
                        view.setTranslationY(view.getTranslationY() + ev.getY() - lastY);
                    }
                    lastX = ev.getX();
                    lastY = ev.getY();
                }
                restart = false;
                break;
        }
        ev.recycle();
        return true;
    }

    /**
     * Points the seekbars at this layer: its blurred copy takes the border and opacity changes,
     * re-blurred from the plain copy's bitmap, and the opacity seekbar shows its blur amount.
     */
    private void select(ViewGroup layer) {
        ImageView plainImage = (ImageView) layer.getChildAt(0);
        ImageView blurImage = (ImageView) layer.getChildAt(1);
        BlendActivity.selectedImageView = blurImage;
        BlendActivity.effectBitmap = ((BitmapDrawable) plainImage.getDrawable()).getBitmap();
        BlendActivity.opacitySeekbar.setEnabled(true);
        BlendActivity.opacitySeekbar.setProgress(Integer.parseInt(blurImage.getContentDescription().toString()));
    }
}
