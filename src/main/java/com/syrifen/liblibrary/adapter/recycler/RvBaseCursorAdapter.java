/*
 * Binds RecyclerView rows from a Cursor, whose row count is the item count.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * 数据来自Cursor的适配器：每一项绑定前把cursor移到该位置，再交给RvBaseCursorHolder.onBindCursor
 */
public abstract class RvBaseCursorAdapter extends RecyclerView.Adapter<RvBaseCursorHolder> {

    protected Cursor cursor;

    public RvBaseCursorAdapter(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public void onBindViewHolder(RvBaseCursorHolder holder, int position) {
        // The one cursor is shared by all rows, so it must be moved before every bind.
        cursor.moveToPosition(position);
        holder.onBindCursor(cursor, this, position);
    }

    @Override
    public int getItemCount() {
        // A null cursor means zero items, so no bind runs against it.
        return cursor == null ? 0 : cursor.getCount();
    }
}
