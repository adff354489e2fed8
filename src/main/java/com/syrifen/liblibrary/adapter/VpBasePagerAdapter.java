/*
 * Base for ViewPager adapters whose pages are built by holders that subclasses create in
 * createHolder. instantiateItem looks up a holder in holderCache under a key derived from the
 * position, and creates and binds it only on a miss, so a page that is destroyed and shown again
 * reuses its holder and view without rebinding. notifyDataSetChanged empties that cache, so every
 * page built afterwards gets a new holder bound to current data. getItem and dispatchItemClick
 * wrap the position modulo the item count, while the click listener receives the raw page
 * position.
 */
package com.syrifen.liblibrary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrifen.liblibrary.click.LibDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager适配器基类,按位置缓存Holder以复用view。
 */

public abstract class VpBasePagerAdapter<T> extends PagerAdapter {
    /**
     * Kept by reference when passed to the constructor; setItems clears and refills this same list
     * rather than replacing it.
     */
    protected List<T> items;
    /**
     * Keys come from holderKey(position), not the raw position, and are only dropped in
     * notifyDataSetChanged, not in destroyItem.
     */
    protected SparseArray<BasePagerHolder<T>> holderCache;
    private OnItemClickListener<T> itemClickListener;

    public VpBasePagerAdapter() {
        this(null);
    }

    public VpBasePagerAdapter(List<T> list) {
        if (list == null) items = new ArrayList<>();
        else items = list;
        holderCache = new SparseArray<>();
    }

    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public String getItemTitle(int position) {
        return null;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T data, int position, VpBasePagerAdapter adapter);
    }

    /**
     * Holds one page's view and a per-id view cache. initViews runs inside this constructor, so it
     * executes before any field initializers of a subclass have run.
     */
    public abstract static class BasePagerHolder<D> implements View.OnClickListener {
        protected View itemView;
        protected Context context;
        protected int position;
        private LibDoubleClickListener doubleClickListener;
        SparseArray<View> viewCache;

        public BasePagerHolder(View itemView) {
            this.itemView = itemView;
            this.context = itemView.getContext();
            viewCache = new SparseArray<>();
            initViews();
        }

        protected abstract void initViews();

        /**
         * 外部自己实现数据回填
         *
         * @param data     the instance of object D.
         * @param position the position.
         */
        public abstract void bindData(D data, int position);

        @Override
        public void onClick(View v) {

        }

        /**
         * A null view is ignored, and every view bound through this holder shares one lazily
         * created LibDoubleClickListener that wraps this holder.
         */
        protected void setClickListener(View v) {
            if (null == v) return;
            if (doubleClickListener == null) doubleClickListener = new LibDoubleClickListener(this);
            v.setOnClickListener(doubleClickListener);
        }

        /**
         * 动态绑定点击事件
         *
         * @param resId 控件id
         */
        protected void bindClick(@IdRes int resId) {
            setClickListener(this.findView(resId));
        }

        void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return this.position;
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        public void clearViewCache() {
            viewCache.clear();
        }

        /**
         * A found view is cached under its id and returned on later calls; a null lookup result is
         * looked up again on the next call. The cast to T is unchecked, so asking for the wrong
         * view type fails at the caller.
         */
        public <T extends View> T findView(int id) {
            View cachedView = viewCache.get(id);
            View viewById;
            if (null == cachedView) {
                viewById = itemView.findViewById(id);
                viewCache.append(id, viewById);
            } else {
                viewById = cachedView;
            }
            return (T) viewById;
        }
    }

    /**
     * Non-static inner class, so creating one needs an adapter instance; its view setup and
     * binding do nothing.
     */
    public class EmptyPagerHolder<D> extends BasePagerHolder<D> {
        public EmptyPagerHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {

        }

        @Override
        public void bindData(D data, int position) {

        }
    }

    /**
     * view的实例化,绑定view id
     *
     * @param container 父布局
     * @param position  位置
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // bindData runs only when a holder is newly created; a cached holder keeps its earlier
        // binding until notifyDataSetChanged clears the cache.
        BasePagerHolder<T> holder = holderCache.get(holderKey(position));
        if (null == holder) {
            holder = createHolder(container, position);
            holder.setPosition(position);
            holder.bindData(getItem(position), position);
            holderCache.put(holderKey(position), holder);
        }

        View itemView = holder.itemView;
        // A new listener is set on every call, capturing this position; destroyItem clears it
        // again.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchItemClick(position);
            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) (object);
        view.setOnClickListener(null);
        container.removeView(view);
    }

    protected abstract BasePagerHolder<T> createHolder(ViewGroup container, int position);

    @Override
    public int getCount() {
        return this.items.size();
    }

    protected View inflateItemView(int layoutResId, ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
    }

    /**
     * 用来标识id
     * 为了避免和普通index重复,与index做了一些运算；
     *
     * @param position 当前位置
     * @return 标识符
     */
    protected int holderKey(int position) {
        // Each position maps to its own key, e.g. position 0 gives 20 and position 3 gives 26.
        return (position + 10) * 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing before calling super means pages built after the change create and bind new
        // holders instead of reusing stale ones.
        holderCache.clear();
        super.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected T getItem(int position) {
        // Wraps the position: with 3 items, position 4 returns item 1. An empty list makes the
        // modulo throw ArithmeticException.
        return items.get(position % items.size());
    }

    protected void dispatchItemClick(int position) {
        if (itemClickListener == null) return;
        // The listener gets the wrapped item but the unwrapped position.
        itemClickListener.onItemClick(items.get(position % items.size()), position, this);
    }

    // Activity的回调在此分发
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onDetach() {

    }
}
