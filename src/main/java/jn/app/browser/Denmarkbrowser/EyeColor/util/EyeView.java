package jn.app.browser.Denmarkbrowser.EyeColor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

/**
 * An eye editor: shows the part of the photo around one eye enlarged, with the iris circle and
 * the eyelid outline over it. The user drags the circle onto the iris and the four lid points
 * onto the eye's corners; getEyeMask then gives the iris as far as the lids leave it visible.
 */
public class EyeView extends View {

    /** The crop's offset in the photo. */
    public float imageCx, imageCy;
    /** The eye centre: in the photo until setBitmaps, in the crop after it. */
    public float cX, cY;
    /** The iris radius in photo pixels. */
    public float eyeRadius;
    /** The crop of the photo around the eye. */
    public Bitmap eyeBitmap;
    /**
     * The eyelid points in view coordinates: the corners of the upper lid (E, M) and of the lower
     * lid (L, R).
     */
    public PointF point1, point2, point3, point4;
    private final int width, height;
    private final Bitmap bitmap;
    /** View pixels per photo pixel. */
    private float scale;
    private int cropWidth, cropHeight;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRadius;
    private PointF draggedPoint;
    private boolean draggingIris;
    private float lastX, lastY;

    public EyeView(Context context, int width, int height, Bitmap bitmap) {
        super(context);
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
        touchRadius = 16 * context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.GREEN);
        pointPaint.setColor(Color.YELLOW);
    }

    public void setCx(float cx) {
        cX = cx;
    }

    public void setCy(float cy) {
        cY = cy;
    }

    public float getCx() {
        return cX;
    }

    public float getCy() {
        return cY;
    }

    /**
     * Sizes the editor for eyes this far apart in the photo: the crop is as wide as the distance
     * (or the photo) and as high as the view's proportions allow, the scale fills the view's width
     * with it, and the iris radius is a twelfth of the distance.
     */
    public void setEyeDistance(float distance) {
        cropWidth = Math.min((int) distance, bitmap.getWidth());
        scale = 1f * width / cropWidth;
        cropHeight = Math.min((int) (height / scale), bitmap.getHeight());
        eyeRadius = distance / 12;
    }

    /**
     * Cuts the crop with the eye in its middle (moved inward at the photo's edges), turns the eye
     * centre into crop coordinates and puts the lid corners either side of the iris.
     */
    public void setBitmaps() {
        imageCx = (int) Math.max(0, Math.min(cX - cropWidth / 2f, bitmap.getWidth() - cropWidth));
        imageCy = (int) Math.max(0, Math.min(cY - cropHeight / 2f, bitmap.getHeight() - cropHeight));
        cX -= imageCx;
        cY -= imageCy;
        eyeBitmap = Bitmap.createBitmap(bitmap, (int) imageCx, (int) imageCy, cropWidth, cropHeight);
        float corner = eyeRadius * 2.5f;
        float lid = eyeRadius * 0.3f;
        point1 = new PointF((cX - corner) * scale, (cY - lid) * scale);
        point2 = new PointF((cX + corner) * scale, (cY - lid) * scale);
        point3 = new PointF((cX - corner) * scale, (cY + lid) * scale);
        point4 = new PointF((cX + corner) * scale, (cY + lid) * scale);
    }

    /** The lid point in crop coordinates. */
    public CPointF getPoint(PointF point) {
        return new CPointF(point.x / scale, point.y / scale);
    }

    /**
     * The lid outline in crop coordinates, built as FirstActivity.getEyeMask builds it: upper lid
     * from E to M bowed up, lower lid from R to L bowed down.
     */
    private Path lidPath() {
        CPointF e = getPoint(point1);
        CPointF m = getPoint(point2);
        CPointF l = getPoint(point3);
        CPointF r = getPoint(point4);
        Path path = new Path();
        path.moveTo(e.x, e.y);
        path.quadTo((m.x + e.x) / 2, (m.y - 24 + e.y - 24) / 2, m.x, m.y);
        path.lineTo(r.x, r.y);
        path.quadTo((l.x + r.x) / 2, (l.y + 24 + r.y + 24) / 2, l.x, l.y);
        path.lineTo(e.x, e.y);
        return path;
    }

    /**
     * The iris circle, eyeRadius * 2 square with the eye centre in its middle, kept only inside
     * the lid outline.
     */
    public Bitmap getEyeMask() {
        Bitmap lids = Bitmap.createBitmap(eyeBitmap.getWidth(), eyeBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint lidPaint = new Paint();
        lidPaint.setColor(Color.BLACK);
        new Canvas(lids).drawPath(lidPath(), lidPaint);
        Bitmap mask = Bitmap.createBitmap((int) (eyeRadius * 2), (int) (eyeRadius * 2), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mask);
        Paint circlePaint = new Paint();
        circlePaint.setColor(Color.GREEN);
        c.drawCircle(mask.getWidth() * 0.5f, mask.getHeight() * 0.5f, mask.getWidth() * 0.5f, circlePaint);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(lids, mask.getWidth() * 0.5f - cX, mask.getHeight() * 0.5f - cY, paint);
        return mask;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.scale(scale, scale);
        canvas.drawBitmap(eyeBitmap, 0, 0, null);
        linePaint.setStrokeWidth(2 / scale);
        canvas.drawCircle(cX, cY, eyeRadius, linePaint);
        canvas.drawPath(lidPath(), linePaint);
        canvas.restore();
        for (PointF point : new PointF[]{point1, point2, point3, point4}) {
            canvas.drawCircle(point.x, point.y, touchRadius / 3, pointPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A lid point under the finger wins over the iris circle.
                draggedPoint = null;
                for (PointF point : new PointF[]{point1, point2, point3, point4}) {
                    if (Math.hypot(x - point.x, y - point.y) <= touchRadius) {
                        draggedPoint = point;
                        break;
                    }
                }
                draggingIris = draggedPoint == null
                        && Math.hypot(x - cX * scale, y - cY * scale) <= Math.max(eyeRadius * scale, touchRadius);
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggedPoint != null) {
                    draggedPoint.offset(x - lastX, y - lastY);
                } else if (draggingIris) {
                    cX += (x - lastX) / scale;
                    cY += (y - lastY) / scale;
                }
                invalidate();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
