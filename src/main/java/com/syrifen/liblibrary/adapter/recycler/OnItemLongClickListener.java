/*
 * Callback for a long-pressed row, given its data, adapter position, view, adapter and holder.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.view.View;

public interface OnItemLongClickListener<D> {
    void onItemLongClick(D data, int pos, View convertView, RvBaseAdapter<D> adapter, RvBaseHolder<D> holder);
}
