// Stand-in for the app-builder's runtime: a touch listener that reports a single tap.
package com.configureit.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class CITGesture implements View.OnTouchListener {

    private final int touchSlop;
    private float downX;
    private float downY;

    public CITGesture(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** A finger went down and up again without moving further than the touch slop. */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
            singleFingerTap(view);
        }
        return true;
    }

    /** Overridden by the screens. */
    public void singleFingerTap(View view) {
    }
}
