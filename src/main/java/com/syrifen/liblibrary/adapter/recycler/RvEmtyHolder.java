/*
 * Holder that leaves initView and bindData empty, so its view is shown as given with no data
 * bound.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.view.View;

/**
 * 空页面的site
 */
public class RvEmtyHolder<D> extends RvBaseHolder<D> {

    public RvEmtyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindData(D data, RvBaseAdapter<D> adapter, int position) {

    }

}
