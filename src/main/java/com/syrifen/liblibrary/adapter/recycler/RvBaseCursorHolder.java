/*
 * Base ViewHolder for cursor-bound rows that caches child views by id and leaves binding to
 * subclasses through onBindCursor. The constructor calls initView as its last step, before any
 * subclass field initializer or constructor body runs, so initView cannot rely on subclass fields.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public abstract class RvBaseCursorHolder extends RecyclerView.ViewHolder {

    protected Context context;
    private SparseArray<View> views;

    public RvBaseCursorHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        views = new SparseArray<>();
        initView();
    }

    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.append(id, view);
        }

        return (V) view;
    }

    public void onCheckedChanged(boolean isChecked) {

    }

    public abstract void initView();

    public abstract void onBindCursor(Cursor cursor, RvBaseCursorAdapter recyclerCursorAdapter, int position);
}
