/*
 * Lets the page currently shown, mCurrentView, decide whether a touch reaches the ViewPager paging
 * logic. Both onTouchEvent and onInterceptTouchEvent pass each event through handleMotionEvent,
 * which stores the down point in the shared field last and yields the offset from it on move and
 * up events. They defer to ViewPager when the view reports pagerCanScroll, or when it sits at its
 * right edge with the finger moving left, or at its left edge with the finger moving right;
 * otherwise they return false. mCurrentView must be set before the first touch arrives.
 */
package com.rendanor.www.bsaAssociatorApp.imageshow;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageShowViewPager extends ViewPager {

    /**
     * Down point of the first pointer, replaced on every ACTION_DOWN.
     */
    PointF last;

    public ImageShowViewPager(Context context) {
        super(context);
    }

    public ImageShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView mCurrentView;

    /**
     * Returns how far the first pointer has moved since it went down,
     * or null when the event is not a move or an up
     */
    private float[] handleMotionEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                last = new PointF(ev.getX(0), ev.getY(0));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                PointF current = new PointF(ev.getX(0), ev.getY(0));
                return new float[] { current.x - last.x, current.y - last.y };
        }

        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // An up event always reaches ViewPager here, even when the checks below end by returning
        // false.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onTouchEvent(ev);
        }

        float[] diff = handleMotionEvent(ev);

        if(mCurrentView.pagerCanScroll()){
            return super.onTouchEvent(ev);
        }

        // Example: down at x=300 and move to x=220 gives diff[0]=-80, so a view at its right edge
        // hands the drag to ViewPager.
        if(diff != null && mCurrentView.onRightSide && diff[0] < 0){
            return super.onTouchEvent(ev);
        }

        if(diff != null && mCurrentView.onLeftSide && diff[0] > 0){
            return super.onTouchEvent(ev);
        }

        if(diff == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)){
            return super.onTouchEvent(ev);
        }

        return false;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onInterceptTouchEvent(ev);
        }

        float[] diff = handleMotionEvent(ev);

        if(mCurrentView.pagerCanScroll()){
            return super.onInterceptTouchEvent(ev);
        }

        if(diff != null && mCurrentView.onRightSide && diff[0] < 0){
            return super.onInterceptTouchEvent(ev);
        }

        if(diff != null && mCurrentView.onLeftSide && diff[0] > 0){
            return super.onInterceptTouchEvent(ev);
        }

        if(diff == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)){
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
}
