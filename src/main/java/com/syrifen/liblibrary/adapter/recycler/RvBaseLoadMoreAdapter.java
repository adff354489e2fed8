/*
 * Adapter base that asks a LoadMoreListener for more items when a scrolled list reaches its end.
 * It shows one of two footer views: a loading footer while a load is pending, or a no-more footer
 * when nothing is left. The scroll listener added on attach checks the loading flag, so one
 * onLoadMore call blocks the next until the caller clears the flag with setLoading(false). Both
 * footer views are inflated once in the constructor and reused.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.syrifen.liblibrary.R;

public abstract class RvBaseLoadMoreAdapter<D> extends RvBaseAdapter<D> {
    private boolean loadMoreEnabled = true;
    private final View loadingFooterView;
    private final View noMoreFooterView;
    private boolean loading;
    private LoadMoreListener loadMoreListener;

    public RvBaseLoadMoreAdapter(Context context, OnItemClickListener<D> onItemClickListener) {
        super(context, onItemClickListener);
        loadingFooterView = View.inflate(context, R.layout.view_footer, null);
        noMoreFooterView = View.inflate(context, R.layout.view_footer_no, null);
    }

    /**
     * Expects a non-empty array, since it starts from values[0]; for {4, 9, 7} it returns 9.
     */
    private int getMaxValue(int[] values) {
        int maxValue = values[0];
        for (int value : values) {
            if (value > maxValue) {
                maxValue = value;
            }
        }
        return maxValue;
    }

    /**
     * 判断是否已显示到最后一项且列表处于静止状态
     */
    private boolean shouldLoadMore(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With any other layout manager this stays 0, so the check passes only when totalCount is
        // 1.
        int lastVisibleItemPosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            if (last.length > 0) {
                // Staggered grids report one last position per span; the largest one stands for
                // how far the list has been shown.
                lastVisibleItemPosition = getMaxValue(last);
            }
        }
        int visibleCount = layoutManager.getChildCount();
        int totalCount = layoutManager.getItemCount();
        int scrollState = recyclerView.getScrollState();
        // Example: totalCount 20, last visible 19, visibleCount above 0 and the list idle gives
        // true.
        return (visibleCount > 0 && lastVisibleItemPosition == (totalCount - 1) && scrollState == RecyclerView.SCROLL_STATE_IDLE);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LoadMoreListener listener = RvBaseLoadMoreAdapter.this.loadMoreListener;
                if (listener != null) {
                    // canScrollVertically(1) being false means no content below, so reaching the
                    // bottom triggers a load even when shouldLoadMore fails, for example while the
                    // list is not yet idle.
                    boolean isBottom = !recyclerView.canScrollVertically(1);
                    if (shouldLoadMore(recyclerView) || isBottom) {
                        // The flag is set before the listener is called, so further scroll events
                        // during the load do nothing; with loadMoreEnabled false the listener is
                        // never called.
                        if (loadMoreEnabled && !loading) {
                            setLoading(true);
                            listener.onLoadMore();
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置是否处于加载中
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            // Only one footer is shown at a time: the no-more footer is removed before the loading
            // one is added.
            removeFooter(noMoreFooterView);
            addHeaderAndFooter(null, loadingFooterView);
        } else {
            // Clearing the flag removes only the loading footer and leaves any no-more footer in
            // place.
            removeFooter(loadingFooterView);
        }
    }

    /**
     * 显示没更多view
     */
    public void showNoMoreFooter() {
        // The loading flag is not changed here, so if it is still true, onScrolled stays blocked
        // until setLoading(false) is called.
        removeFooter(loadingFooterView);
        addHeaderAndFooter(null, noMoreFooterView);
    }

    /**
     * 设置可自动加载更多，默认true
     */
    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 监听RecyclerView滑动到底部的监听
     *
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

}
