// Stand-in for the LineColorPicker library's view (uz.shift.colorpicker).
// Draws its colours as equal strips along its longer side; touching a strip picks that colour
// and reports it to the OnColorChangedListener.
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {

    private final Paint stripPaint = new Paint();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = new int[0];
    private int selectedIndex = -1;
    private OnColorChangedListener listener;

    public LineColorPicker(Context context) {
        this(context, null);
    }

    /**
     * No picker attributes are read from attrs, so the library's orientation and
     * selectedColorIndex attributes have no effect here. Orientation comes from whichever content
     * side is longer, and nothing is selected until the first touch.
     */
    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        stripPaint.setStyle(Paint.Style.FILL);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setColor(Color.WHITE);
        markerPaint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
    }

    public void setColors(int[] colors) {
        this.colors = colors != null ? colors.clone() : new int[0];
        selectedIndex = -1;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int contentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private boolean isHorizontal() {
        return contentWidth() >= contentHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = colors.length;
        int w = contentWidth();
        int h = contentHeight();
        if (n == 0 || w <= 0 || h <= 0) {
            return;
        }
        boolean horizontal = isHorizontal();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float length = horizontal ? w : h;
        for (int i = 0; i < n; i++) {
            float start = length * i / n;
            float end = length * (i + 1) / n;
            stripPaint.setColor(colors[i]);
            if (horizontal) {
                canvas.drawRect(left + start, top, left + end, top + h, stripPaint);
            } else {
                canvas.drawRect(left, top + start, left + w, top + end, stripPaint);
            }
            if (i == selectedIndex) {
                if (horizontal) {
                    canvas.drawRect(left + start, top, left + end, top + h, markerPaint);
                } else {
                    canvas.drawRect(left, top + start, left + w, top + end, markerPaint);
                }
            }
        }
    }

    /** Index of the strip at view coordinates (x, y), clamped to the ends; -1 if nothing drawn. */
    private int indexAt(float x, float y) {
        int n = colors.length;
        boolean horizontal = isHorizontal();
        int length = horizontal ? contentWidth() : contentHeight();
        if (n == 0 || length <= 0) {
            return -1;
        }
        float pos = horizontal ? x - getPaddingLeft() : y - getPaddingTop();
        int index = (int) Math.floor(pos * n / length);
        return Math.max(0, Math.min(n - 1, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || colors.length == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        int index = indexAt(event.getX(), event.getY());
        if (index >= 0 && (action == MotionEvent.ACTION_DOWN || index != selectedIndex)) {
            // A press always reports (the same colour may be applied to a new target);
            // moves and the release report only when the finger reaches another strip.
            selectedIndex = index;
            invalidate();
            if (listener != null) {
                listener.onColorChanged(colors[index]);
            }
        }
        if (action == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
