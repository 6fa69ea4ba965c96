/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase: wraps a scrolling view; a drag down at
 * its top asks for a refresh, a drag up at its end for more.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final int PULL_DISTANCE = 80;
    private static final int TOUCH_SLOP = 16;

    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    private boolean pulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public abstract ILoadingLayout getLoadingLayoutProxy();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        // Only clears the flag that blocks new pulls. The real library also resets its loading
        // header and scrolls it back out of view.
        refreshing = false;
    }

    private boolean pullsFromStart(float dy) {
        return dy > 0 && isReadyForPullStart() && (mode == Mode.BOTH || mode == Mode.PULL_FROM_START);
    }

    private boolean pullsFromEnd(float dy) {
        return dy < 0 && isReadyForPullEnd() && (mode == Mode.BOTH || mode == Mode.PULL_FROM_END);
    }

    /** Takes the gesture over once the finger pulls the list beyond its start or its end. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return track(ev) || ev.getAction() == MotionEvent.ACTION_DOWN;
    }

    private boolean track(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && listener != null && !refreshing) {
            pulling = Math.abs(dy) > TOUCH_SLOP && (pullsFromStart(dy) || pullsFromEnd(dy));
        } else if (ev.getAction() == MotionEvent.ACTION_UP && pulling) {
            pulling = false;
            // A release fires only past a fixed 80-pixel drag, with no header drawn. The real
            // library measures the pull against its loading header's size and shows that header
            // while refreshing.
            if (dy > PULL_DISTANCE && pullsFromStart(dy)) {
                refreshing = true;
                listener.onPullDownToRefresh(this);
            } else if (dy < -PULL_DISTANCE && pullsFromEnd(dy)) {
                refreshing = true;
                listener.onPullUpToRefresh(this);
            }
        }
        return pulling;
    }
}
