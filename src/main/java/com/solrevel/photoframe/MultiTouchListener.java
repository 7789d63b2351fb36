package com.solrevel.photoframe;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger moves the view; two fingers scale and turn it.
 */
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * Positions are in parent coordinates. A lastDist of 0 means there is no two-finger baseline
     * yet.
     */
    private float lastX, lastY, lastDist, lastAngle;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Map the points to the parent's coordinates so the view's own transform does not jitter them.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(v.getMatrix());
        int action = e.getActionMasked();
        if (e.getPointerCount() >= 2) {
            float dx = e.getX(1) - e.getX(0), dy = e.getY(1) - e.getY(0);
            float dist = (float) Math.hypot(dx, dy), angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            // Scale follows the ratio of finger spacing, so 40 px growing to 80 px doubles it.
            // Rotation adds the change in angle.
            if (action == MotionEvent.ACTION_MOVE && lastDist > 0) {
                float scale = v.getScaleX() * dist / lastDist;
                v.setScaleX(scale);
                v.setScaleY(scale);
                v.setRotation(v.getRotation() + angle - lastAngle);
            }
            // Zeroed when a finger lifts, so the next two-finger move starts a fresh baseline
            // instead of jumping.
            lastDist = action == MotionEvent.ACTION_POINTER_UP ? 0 : dist;
            lastAngle = angle;
        } else if (action == MotionEvent.ACTION_MOVE) {
            v.setTranslationX(v.getTranslationX() + e.getX() - lastX);
            v.setTranslationY(v.getTranslationY() + e.getY() - lastY);
        }
        // After a finger lifts, follow the one that stays.
        int i = action == MotionEvent.ACTION_POINTER_UP && e.getActionIndex() == 0 ? 1 : 0;
        lastX = e.getX(i);
        lastY = e.getY(i);
        // The copy made by obtain must be recycled.
        e.recycle();
        return true;
    }
}
