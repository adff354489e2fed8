/*
 * LinearLayoutManager whose scrolling along its own orientation can be switched off, while the
 * cross axis keeps the superclass answer.
 */
package com.syrifen.liblibrary.adapter.recycler.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

/**
 * 可控制滑动的Linearlayoutmanager
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    /**
     * Starts true; false makes the scroll check for the current orientation report false.
     */
    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, boolean canScroll) {
        // Uses the default vertical orientation, so canScroll controls vertical scrolling.
        super(context);
        scrollEnabled = canScroll;
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollHorizontally() {
        // scrollEnabled applies here only when getOrientation() equals HORIZONTAL. Otherwise the
        // superclass answer is used unchanged.
        if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
            return scrollEnabled && super.canScrollHorizontally();
        }
        return super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        // For a vertical list with scrollEnabled false this returns false, so the RecyclerView
        // does not scroll it vertically.
        if (getOrientation() == LinearLayoutManager.VERTICAL) {
            return scrollEnabled && super.canScrollVertically();
        }
        return super.canScrollVertically();
    }
}
