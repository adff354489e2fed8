/*
 * Base RecyclerView holder that sets up its context, a view cache and one shared click listener,
 * then runs the subclass hooks initView and initData from the constructor. Subclasses fetch child
 * views through findView, which caches each lookup by id, and register clicks with
 * addClickListener. The adapter is handed in through setAdapter, and the click, selection and
 * result callbacks default to doing nothing.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrifen.liblibrary.click.LibDoubleClickListener;
import com.syrifen.liblibrary.crash.LibCrashHelper;
import com.syrifen.liblibrary.utils.LibUtils;

/**
 * RecyclerView的ViewHolder基类
 */
public abstract class RvBaseHolder<D> extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected Context context;
    private SparseArray<View> viewCache;
    private LibDoubleClickListener clickListener;
    private Object tag;
    protected RvBaseAdapter<D> adapter;
    protected D data;


    public RvBaseHolder(@LayoutRes int layout, @NonNull ViewGroup parent) {
        // Inflates with attachToRoot false, because RecyclerView attaches item views itself.
        this(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));

    }

    public RvBaseHolder(@NonNull View view) {
        super(view);
        try {
            context = view.getContext();
            viewCache = new SparseArray<>();
            clickListener = new LibDoubleClickListener(this);
            // These hooks run inside the superclass constructor, before any field initializers of
            // the subclass, so those fields still hold their default values here.
            initView();
            initData();
        } catch (Exception e) {
            // In debug builds the failure propagates to the caller; otherwise it goes to
            // LibCrashHelper and the holder keeps only what was set before the failure.
            if (LibUtils.isDebugEnabled()) {
                throw e;
            } else {
                LibCrashHelper.handleException(e);
            }
        }
    }

    public abstract void bindData(D data, RvBaseAdapter<D> adapter, int position);

    public abstract void initView();

    protected void initData() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onItemClick(D data) {

    }

    public void onItemSelected(D data) {

    }

    /**
     * 是否可以被选中
     */
    public boolean isSelectable() {
        return false;
    }

    /**
     * 设置数据被选中的状态变更
     */
    public void onCheckedChanged(boolean selected) {

    }

    public D getData() {
        return data;
    }

    public Object getTag() {
        return tag;
    }

    public RvBaseAdapter<D> getAdapter() {
        return adapter;
    }

    public <V extends View> V findView(@IdRes int viewId) {
        View childView = viewCache.get(viewId);
        // A null result is stored too, but get returns null either way, so a missing id is
        // searched again on every call.
        if (childView == null) {
            childView = itemView.findViewById(viewId);
            viewCache.append(viewId, childView);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is used.
        return (V) childView;
    }

    protected void addClickListener(@IdRes int viewId) {
        addClickListener(findView(viewId));
    }

    protected void addClickListener(View viewById) {
        if (viewById == null) {
            return;
        }
        viewById.setOnClickListener(clickListener);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {

    }

    void setAdapter(RvBaseAdapter<D> adapter) {
        this.adapter = adapter;
    }

}
