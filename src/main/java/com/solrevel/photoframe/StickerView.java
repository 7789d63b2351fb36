/*
 * Draws one bitmap through a matrix that maps bitmap coordinates to view coordinates, and changes
 * that matrix from touches. Dragging the body moves the bitmap, the blue bottom-right handle
 * scales and turns it about its centre, and the red top-left handle reports a delete. The handles
 * and border are drawn and hit only in edit mode. A press off the bitmap returns false so views
 * beneath get it, and a bitmap must be set before drawing or touching.
 */
package com.solrevel.photoframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker on the canvas: draws its bitmap at its own place, size and angle; in edit it shows a border, a delete
 * handle and a resize-and-turn handle.
 */
public class StickerView extends View {
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Handle radius of 12 dp, e.g. 24 px at density 2; it is also the hit distance for both
     * handles.
     */
    private final float radius;
    private Bitmap bitmap;
    private OperationListener listener;
    private boolean inEdit;
    private int mode; // 0 none, 1 drag, 2 resize and turn
    /**
     * Last touch point in view coordinates; each move applies only the change since then.
     */
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        radius = 12 * density;
        paint.setStrokeWidth(2 * density);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        place();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    // Centres the bitmap at its natural size, scaled down to fit the view.
    private void place() {
        int w = getWidth(), h = getHeight();
        // Zero width means no layout yet; onSizeChanged repeats the placement once a size exists.
        if (w == 0) return;
        // Scale never exceeds 1: an 800×200 bitmap in a 400×300 view gets s = min(1, 0.5, 1.5) =
        // 0.5, is drawn 400×100 and is shifted down by (300 - 100) / 2 = 100.
        float s = Math.min(1, Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight()));
        matrix.setScale(s, s);
        matrix.postTranslate((w - s * bitmap.getWidth()) / 2, (h - s * bitmap.getHeight()) / 2);
        invalidate();
    }

    // Corners in view coordinates: top-left, top-right, bottom-right, bottom-left.
    private float[] corners() {
        float[] p = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first layout places the bitmap, so later size changes keep the user's moves.
        if (oldw == 0) place();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit) return;
        float[] p = corners();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // (i + 2) % 8 wraps the last edge from bottom-left back to top-left.
        for (int i = 0; i < 8; i += 2) canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        canvas.drawCircle(p[0], p[1], radius, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(p[4], p[5], radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        float[] p = corners();
        // The midpoint of the top-left to bottom-right diagonal stays at the bitmap's centre under
        // any scale or turn.
        float cx = (p[0] + p[4]) / 2, cy = (p[1] + p[5]) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] q = {x, y};
                Matrix inverse = new Matrix();
                matrix.invert(inverse);
                // Mapping the touch back into bitmap coordinates lets a turned or scaled bitmap be
                // hit-tested against its plain width-by-height box.
                inverse.mapPoints(q);
                if (inEdit && Math.hypot(x - p[0], y - p[1]) <= radius) {
                    if (listener != null) listener.onDeleteClick();
                    return true;
                } else if (inEdit && Math.hypot(x - p[4], y - p[5]) <= radius) {
                    mode = 2;
                } else if (q[0] >= 0 && q[1] >= 0 && q[0] <= bitmap.getWidth() && q[1] <= bitmap.getHeight()) {
                    if (listener != null) {
                        listener.onEdit(this);
                        listener.onTop(this);
                    }
                    mode = 1;
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == 2) {
                    // Ratio of the finger's distances from the centre, e.g. 100 px then 150 px
                    // gives s = 1.5; the angle swept about the centre becomes the turn.
                    float s = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    matrix.postScale(s, s, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = 0;
                return true;
        }
        lastX = x;
        lastY = y;
        // Returning true only while dragging or resizing keeps the rest of the gesture in this
        // view.
        return mode != 0;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onTop(StickerView stickerView);

        void onEdit(StickerView stickerView);
    }
}
