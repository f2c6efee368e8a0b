/*
 * Holds an ordered list of stickers that dispatchDraw paints after the children, so later stickers
 * cover earlier ones, and findStickerAt searches from the end so a touch picks the one drawn on
 * top. handlingSticker is the selection shared by drawing, touch handling, replace and
 * createBitmap. onTouchEvent switches on currentMode: a down picks the sticker and copies its
 * matrix into downMatrix, and each move rebuilds moveMatrix from that copy, so changes are
 * measured from the gesture's start rather than added up. Lifting a finger reports to the listener
 * and resets the mode. addSticker reads the view's size, so it needs the view laid out first.
 */
package jn.app.browser.Denmarkbrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers over its children. A tap selects the sticker under the finger, one finger
 * drags it and two fingers scale and rotate it. The selected sticker gets a border, which
 * createBitmap leaves out.
 */
public class StickerView extends FrameLayout {

    /**
     * Gesture modes. NONE makes moves do nothing until the next down.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM_WITH_TWO_FINGER = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The sticker's matrix as it was at the last down or second-finger down, the base every move
     * starts from.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    private final PointF midPoint = new PointF();
    private final int touchSlop;

    /**
     * The selected sticker. It gets the border and receives drags and zooms. Null means nothing is
     * selected.
     */
    private Sticker handlingSticker;
    private boolean locked;
    private boolean constrained;
    private OnStickerOperationListener onStickerOperationListener;

    private int currentMode = NONE;
    private boolean moved;
    private float downX;
    private float downY;
    private float oldDistance;
    private float oldRotation;
    /**
     * Time and sticker of the last lone tap, kept to detect a second tap on the same sticker.
     */
    private long lastClickTime;
    private Sticker lastClickedSticker;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Centres the sticker, scaled down to half the view's smaller side if larger, and selects it.
     */
    public void addSticker(Sticker sticker) {
        // Half the smaller view side over the larger sticker side, capped at 1 so small stickers
        // are never enlarged. For an 800x600 sticker in a 1080x1920 view: 540 / 800 = 0.675. For a
        // 200x100 sticker, 540 / 200 = 2.7, so 1 is used.
        float scale = Math.min(1f, Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.getWidth(), sticker.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Centres the scaled size. In the 800x600 example the size becomes 540x405, giving offsets
        // (1080 - 540) / 2 = 270 and (1920 - 405) / 2 = 757.5.
        matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        sticker.setMatrix(matrix);
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    /**
     * Puts the sticker in the selected sticker's place, with its matrix, and selects it.
     */
    public void replace(Sticker sticker) {
        // Does nothing when nothing is selected or when the sticker is already the selected one.
        // indexOf keeps the old sticker's slot, so its drawing order is kept.
        if (handlingSticker != null && handlingSticker != sticker) {
            sticker.setMatrix(handlingSticker.getMatrix());
            stickers.set(stickers.indexOf(handlingSticker), sticker);
            handlingSticker = sticker;
            invalidate();
        }
    }

    /**
     * While locked, touches are left to the children and the view's parents.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /**
     * When constrained, a sticker that is dragged or scaled is moved back inside the view.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /**
     * The view as the user sees it, children and stickers, without the selection border.
     */
    public Bitmap createBitmap() {
        // The selection is cleared only while drawing, so dispatchDraw skips the border. It is
        // restored afterwards, so the user's selection survives.
        Sticker selected = handlingSticker;
        handlingSticker = null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        handlingSticker = selected;
        return bitmap;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // The border is also hidden while locked.
        if (handlingSticker != null && !locked) {
            float[] c = handlingSticker.getMappedCorners();
            // drawLines takes one segment per four floats. These 16 floats join corner pairs
            // (0,1)-(2,3), (2,3)-(4,5), (4,5)-(6,7) and (6,7)-(0,1), closing the outline.
            canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[4], c[5],
                    c[4], c[5], c[6], c[7], c[6], c[7], c[0], c[1]}, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down on an empty spot clears the selection. Returning false turns the gesture
                // down, so no later events of it reach this view.
                handlingSticker = findStickerAt(event.getX(), event.getY());
                invalidate();
                if (handlingSticker == null) {
                    return false;
                }
                currentMode = DRAG;
                moved = false;
                downX = event.getX();
                downY = event.getY();
                downMatrix.set(handlingSticker.getMatrix());
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a zoom. A third finger changes neither the mode
                // nor the saved values.
                if (handlingSticker != null && event.getPointerCount() == 2) {
                    currentMode = ZOOM_WITH_TWO_FINGER;
                    oldDistance = distance(event);
                    oldRotation = rotation(event);
                    // The pivot stays where the two fingers first met, even as they move apart or
                    // turn.
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    downMatrix.set(handlingSticker.getMatrix());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (handlingSticker == null) {
                    break;
                }
                if (currentMode == DRAG) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    // Until the finger has moved touchSlop pixels, the gesture still counts as a
                    // tap. Once moved is set, small moves also drag.
                    if (!moved && Math.hypot(dx, dy) < touchSlop) {
                        break;
                    }
                    moved = true;
                    moveMatrix.set(downMatrix);
                    moveMatrix.postTranslate(dx, dy);
                } else if (currentMode == ZOOM_WITH_TWO_FINGER && event.getPointerCount() >= 2) {
                    // The ratio of the current finger gap to the gap at pointer down. For example,
                    // 150 px now over 100 px then gives 1.5. The rotation is the change in the
                    // angle between the fingers, in degrees.
                    float scale = distance(event) / oldDistance;
                    moveMatrix.set(downMatrix);
                    moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    moveMatrix.postRotate(rotation(event) - oldRotation, midPoint.x, midPoint.y);
                } else {
                    break;
                }
                handlingSticker.setMatrix(moveMatrix);
                // The clamp runs after every move, so the sticker is pushed back inside the view
                // while it is being dragged.
                if (constrained) {
                    constrainSticker(handlingSticker);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of the fingers ends the zoom. With the mode set to NONE, the finger
                // left down does not drag until a new down.
                if (currentMode == ZOOM_WITH_TWO_FINGER && handlingSticker != null) {
                    if (onStickerOperationListener != null) {
                        onStickerOperationListener.onStickerZoomFinished(handlingSticker);
                    }
                }
                currentMode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                // Only a gesture still in DRAG mode reports. One that zoomed ended in NONE, so it
                // sends neither a click nor a drag end.
                if (currentMode == DRAG && handlingSticker != null && onStickerOperationListener != null) {
                    if (moved) {
                        onStickerOperationListener.onStickerDragFinished(handlingSticker);
                    } else {
                        onStickerOperationListener.onStickerClicked(handlingSticker);
                        // A second tap on the same sticker within the double-tap time.
                        if (handlingSticker == lastClickedSticker
                                && event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                            onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
                            // Clearing the last tap makes a third quick tap count as a first tap
                            // again. Both taps of a double tap also report onStickerClicked.
                            lastClickedSticker = null;
                        } else {
                            lastClickedSticker = handlingSticker;
                            lastClickTime = event.getEventTime();
                        }
                    }
                }
                currentMode = NONE;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The topmost sticker under the point, or null.
     */
    private Sticker findStickerAt(float x, float y) {
        // Runs from the last sticker down, because the last one is drawn on top.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * Moves the sticker so its box lies inside the view; a box wider or taller than the view keeps
     * its left or top edge at the view's.
     */
    private void constrainSticker(Sticker sticker) {
        RectF bound = sticker.getMappedBound();
        // Left and top are checked first, so a box wider than the view lines up with its left
        // edge. For example, left -30 gives dx 30, and right 1100 in a 1080-wide view gives dx
        // -20.
        float dx = bound.left < 0 ? -bound.left : bound.right > getWidth() ? getWidth() - bound.right : 0;
        float dy = bound.top < 0 ? -bound.top : bound.bottom > getHeight() ? getHeight() - bound.bottom : 0;
        sticker.getMatrix().postTranslate(dx, dy);
    }

    private static float distance(MotionEvent event) {
        // The distance between pointers 0 and 1 only. Any further fingers are ignored.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float rotation(MotionEvent event) {
        // The angle of the vector from pointer 1 to pointer 0, in degrees from -180 to 180,
        // measured as atan2 of the y and x differences.
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    /**
     * Reports what the user did to a sticker. Deleting and flipping have no gesture here.
     */
    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }
}
