/*
 * Ties a back-to-top view to a RecyclerView. Clicking the view jumps to the first item and hides
 * it. A scroll listener shows the view only when scrolling stops away from the top.
 */
package com.syrifen.liblibrary.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class RecyclerViewUtils {
    public static void bindBackToTop(RecyclerView recycleView, View backToTop) {
        backToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                // scrollToPosition jumps straight to the item, with no smooth scrolling.
                recycleView.scrollToPosition(0);
            }
        });


        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Recomputed on every state change. With any other layout manager the position stays 0, so
                // the button is hidden at idle.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int firstVisiblePosition = 0;
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layout = ((StaggeredGridLayoutManager) layoutManager);
                    // Passing null lets the layout manager allocate an array with one entry per
                    // span.
                    int[] firstItemPositions = layout.findFirstVisibleItemPositions(null);
                    // With spans reporting [4, 2, 7], the smallest value, 2, is used. So the view
                    // hides only when some span shows item 0 first.
                    if (firstItemPositions.length > 0)
                        firstVisiblePosition = findMin(firstItemPositions);
                }

                // Only the idle and dragging states change visibility. While the list settles
                // after a fling, the view keeps its current state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstVisiblePosition == 0) {
                        backToTop.setVisibility(View.GONE);
                    } else {
                        backToTop.setVisibility(View.VISIBLE);
                    }

                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    backToTop.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * Expects a non-empty array; the caller checks the length before calling.
     */
    private static int findMin(int[] firstItemPositions) {
        int min = firstItemPositions[0];
        for (int value : firstItemPositions) {
            if (value < min) {
                min = value;
            }
        }

        return min;
    }

}
