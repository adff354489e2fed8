/*
 * Receives a clicked item's data, position, view and owning adapter.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.view.View;

public interface OnItemClickListener<D> {
    void itemClick(D data, int position, View view, RvBaseAdapter<D> adapter);
}
