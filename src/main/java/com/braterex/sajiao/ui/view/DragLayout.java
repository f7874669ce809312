/*
 * Wraps page content and watches for an upward drag. The gesture stays with the children until the
 * finger rises past the touch slop, then onInterceptTouchEvent takes it. onTouchEvent compares the
 * lift point with the press point and calls the listener when the drag exceeds the dp threshold.
 * downY is shared by both methods, so the press recorded during interception serves the later
 * comparison.
 */
package com.braterex.sajiao.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a page's content; dragging it up by more than GOTO_DETAIL_DP calls
 * GotoDetailListener.gotoDetail().
 */
public class DragLayout extends FrameLayout {

    private static final int GOTO_DETAIL_DP = 100;
    private GotoDetailListener gotoDetailListener;
    private int touchSlop;
    private int threshold;
    private float downY;

    public interface GotoDetailListener {
        void gotoDetail();
    }

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Converts 100 dp to pixels once; at a density of 3.0 the drag must exceed 300 px.
        threshold = (int) (GOTO_DETAIL_DP * getResources().getDisplayMetrics().density);
    }

    public void setGotoDetailListener(GotoDetailListener gotoDetailListener) {
        this.gotoDetailListener = gotoDetailListener;
    }

    /**
     * Takes the gesture from the children once the finger moves up past the touch slop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Recorded here because, once events are intercepted, onTouchEvent never sees the
        // ACTION_DOWN.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Positive only for upward movement, so downward or sideways drags stay with the
            // children.
            return downY - ev.getY() > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached when no child consumed the press, so the start point is taken here instead.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // For example, a press at y 800 and a lift at y 450 on a 3.0 density screen is 350 px,
            // more than 300, so gotoDetail runs once.
            if (downY - event.getY() > threshold && gotoDetailListener != null) {
                gotoDetailListener.gotoDetail();
            }
        }
        // Returning true keeps MOVE and UP events coming to this view after the press.
        return true;
    }
}
