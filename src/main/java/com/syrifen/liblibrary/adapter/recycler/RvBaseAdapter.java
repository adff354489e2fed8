/*
 * Base RecyclerView adapter that lays out header views, then the data list, then footer views in
 * one position range, moving between adapter positions and data indices by adding or subtracting
 * the header count. Subclasses supply row holders through createHolder and may add view types and
 * full-span rows. Headers and footers each get a FrameLayout holder, and the stored view is moved
 * into it on bind. Binding tags each row view with its holder, which onClick and onLongClick read
 * back to call the holder and then the item listeners. Mutators change the data list first and
 * then post the matching notify call with header-shifted positions.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.syrifen.liblibrary.click.LibDoubleClickListener;
import com.syrifen.liblibrary.crash.LibCrashHelper;
import com.syrifen.liblibrary.utils.LibUtils;
import com.syrifen.liblibrary.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class RvBaseAdapter<D> extends RecyclerView.Adapter<RvBaseHolder<D>> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Reserved view types for header and footer rows; getExtraItemViewType must return other
     * values, or data rows would be given the header/footer holder.
     */
    private static final int TYPE_HEADER = 7898;
    private static final int TYPE_FOOTER = 7899;

    /**
     * 双击事件
     */
    private final LibDoubleClickListener doubleClickListener;
    /**
     * Set only through the constructor, unlike the long-click listener, which
     * setOnItemLongClickListener can replace.
     */
    private final OnItemClickListener<D> itemClickListener;
    private OnItemLongClickListener<D> itemLongClickListener;
    protected Context context;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    /**
     * Never null: a null list from the constructor is replaced by an empty ArrayList, while a
     * non-null list is stored as given, not copied.
     */
    private final List<D> data;
    protected LayoutInflater inflater;


    public RvBaseAdapter(Context context, OnItemClickListener<D> itemClickListener) {
        this(context, null, itemClickListener);
    }

    public RvBaseAdapter(Context context, List<D> data, OnItemClickListener<D> itemClickListener) {
        if (data == null) {
            this.data = new ArrayList<>();
        } else {
            this.data = data;
        }
        // Data rows get this wrapper as their click listener in onBindViewHolder; it is
        // constructed with this adapter.
        doubleClickListener = new LibDoubleClickListener(this);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
    }

    /**
     * Footers are the positions past headers and data, e.g. with 1 header and 3 items, 0 is the
     * header, 1 to 3 are data and 4 and up are footers.
     */
    private boolean isFooter(int pos) {
        return pos >= headerViews.size() + getDataCount();
    }

    private boolean isHeader(int pos) {
        return pos < headerViews.size();
    }

    public void clearData() {
        data.clear();
    }

    public List<D> getDataList() {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        // Only data rows reach the subclass hook, but the position passed is still the adapter
        // position including headers.
        return getExtraItemViewType(position);
    }

    protected int getExtraItemViewType(int position) {
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager already set when the adapter is attached gets this span lookup;
        // staggered grids are handled per view in onViewAttachedToWindow.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers, footers and rows flagged by isFullSpanItem take the whole row;
                    // isFullSpanItem receives the data index, e.g. adapter position 3 with 2
                    // headers asks about item 1.
                    if (isHeader(position) || isFooter(position) || isFullSpanItem(position - getHeaderCount())) {
                        return ((GridLayoutManager) layoutManager).getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    //跨度占满
    protected boolean isFullSpanItem(int position) {
        return false;
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public void addItem(D data) {
        this.data.add(data);
        // Runs after the add, so the new row's adapter position is the header count plus the last
        // data index, e.g. 2 headers and now 5 items gives 6.
        notifyItemRangeInserted(getHeaderCount() + this.data.size() - 1, 1);
    }

    public void insertItem(D data, int position) {
        this.data.add(position, data);
        // position is a data index from 0 to size; List.add throws for anything outside that
        // before any notify is sent.
        notifyItemRangeInserted(getHeaderCount() + position, 1);
    }

    public void addHeaderAndFooter(View header, View footer) {
        if (header != null) {
            // A view already present is skipped, so passing the same header twice adds it once.
            if (!headerViews.contains(header)) {
                headerViews.add(header);
                notifyItemInserted(headerViews.size() - 1);
            }
        }
        if (footer != null) {
            if (!footerViews.contains(footer)) {
                footerViews.add(footer);
                // Computed after the add, so this is the last adapter position, after all headers,
                // data and earlier footers.
                notifyItemInserted(headerViews.size() + getDataCount() + footerViews.size() - 1);
            }
        }
    }

    // Notifies a change of the given item; the data list itself is left as it is
    public void refreshItem(D data) {
        // indexOf matches by equals and takes the first match; an item not in the list sends no
        // notify.
        int index = this.data.indexOf(data);
        if (index >= 0) {
            notifyItemChanged(getHeaderCount() + index);
        }
    }

    private static class HeaderFooterViewHolder<D> extends RvBaseHolder<D> {
        FrameLayout container;

        HeaderFooterViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView;
        }

        @Override
        public void initView() {
        }

        @Override
        public void bindData(D data, RvBaseAdapter<D> adapter, int position) {

        }
    }

    /**
     * A View can have only one parent, so it is detached from whichever container held it before,
     * or addView would throw; this lets the same header move between recycled holders.
     */
    private void bindHeaderFooter(HeaderFooterViewHolder<D> holder, View headOrFooter) {
        final ViewParent viewParent = headOrFooter.getParent();
        if (viewParent != null) {
            final ViewGroup parent = (ViewGroup) viewParent;
            parent.removeView(headOrFooter);
        }
        holder.container.removeAllViews();
        holder.container.addView(headOrFooter);
    }

    @Override
    @NonNull
    public RvBaseHolder<D> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            final FrameLayout view = new FrameLayout(parent.getContext());
            // Full width and content height, so the wrapped header or footer spans the list
            // horizontally.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HeaderFooterViewHolder<>(view);
        }
        return createHolder(parent, viewType);
    }

    protected abstract RvBaseHolder<D> createHolder(@NonNull ViewGroup viewGroup, int viewType);

    @Override
    public void onBindViewHolder(@NonNull RvBaseHolder<D> holder, final int position) {
        try {
            LogUtils.debug("onBindViewHolder ==> " + position + "     " + holder.hashCode());
            if (isHeader(position)) {
                // For headers the adapter position is itself the index into headerViews.
                final View header = headerViews.get(position);
                bindHeaderFooter((HeaderFooterViewHolder<D>) holder, header);
            } else if (isFooter(position)) {
                // The footer index is the position minus headers and data, e.g. 2 headers, 3 items
                // and position 6 give footer 1.
                final View footer = footerViews.get(position - getDataCount() - headerViews.size());
                bindHeaderFooter((HeaderFooterViewHolder<D>) holder, footer);
            } else {
                // The tag lets onClick and onLongClick get the holder back from the clicked view.
                holder.itemView.setTag(holder);
                holder.itemView.setOnClickListener(doubleClickListener);
                holder.itemView.setOnLongClickListener(this);
                holder.setAdapter(this);

                int dataPos = position - getHeaderCount();
                // For rows in range dataPos is below data.size(), because getItemCount counts each
                // data item once, so the modulo leaves it unchanged.
                holder.data = data.get(dataPos % data.size());

                // bindData gets the adapter position, not dataPos.
                holder.bindData(holder.data, this, position);
            }
        } catch (Exception e) {
            // When LibUtils reports debug enabled the exception is rethrown; otherwise it is
            // passed to LibCrashHelper and binding stops.
            if (LibUtils.isDebugEnabled()) {
                throw e;
            }
            LibCrashHelper.handleException(e);
        }
    }

    protected void dispatchItemClick(D data, RvBaseHolder<D> holder, View convertView, RvBaseAdapter<D> adapter) {
        if (itemClickListener != null) {
            int index = -1;
            if (holder != null) {
                // getAdapterPosition counts headers; when it is -1 (no position, e.g. during an
                // update) the index from indexOf is used, which does not count headers.
                index = holder.getAdapterPosition();
                if (index == -1) {
                    index = getDataList().indexOf(data);
                }
            }
            // A null holder gives index -1.
            itemClickListener.itemClick(data, index, convertView, adapter);
        }
    }

    protected void dispatchItemLongClick(D data, RvBaseHolder<D> holder, View convertView, RvBaseAdapter<D> adapter) {
        if (itemLongClickListener != null) {
            // No indexOf fallback here: a null holder or an unplaced row reports -1.
            itemLongClickListener.onItemLongClick(data, holder == null ? -1 : holder.getAdapterPosition(),
                    convertView, adapter, holder);
        }
    }

    protected View inflate(int resId, ViewGroup root) {
        // attachToRoot is false because RecyclerView adds the row view itself; root only supplies
        // layout params.
        return inflater.inflate(resId, root, false);
    }

    /**
     * Empty hook for subclasses; nothing in this adapter calls it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    protected int getDataCount() {
        return data == null ? 0 : data.size();
    }

    public void refreshItems() {
        // With headers present only the data range is rebound, leaving header and footer rows as
        // they are; without headers the whole set is refreshed.
        if (getHeaderCount() != 0) {
            notifyItemRangeChanged(getHeaderCount(), getDataList().size());
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Reports the rows added or removed at the end of the data since it held oldCount items, then
     * rebinds through refreshItems.
     */
    private void refreshItems(int oldCount) {
        if (getDataCount() < oldCount) {
            // E.g. 1 header with 5 items before and 3 after removes 2 rows starting at adapter
            // position 4.
            notifyItemRangeRemoved(getHeaderCount() + getDataCount(), oldCount - getDataCount());
        } else if (getDataCount() > oldCount) {
            notifyItemRangeInserted(getHeaderCount() + oldCount, getDataCount() - oldCount);
        }
        refreshItems();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public void addAll(List<D> data) {
        if (data == null) {
            return;
        }
        int original = this.data.size();
        this.data.addAll(data);
        // original is read before addAll, so the inserted range starts right after the old last
        // item; a null list does nothing.
        notifyItemRangeInserted(getHeaderCount() + original, data.size());
    }

    public void setData(List<D> data) {
        if (data == null) {
            return;
        }
        int oldCount = getDataCount();
        // The adapter keeps its own list object and copies the items into it, so getDataList
        // returns the same instance afterwards.
        this.data.clear();
        this.data.addAll(data);
        refreshItems(oldCount);
    }

    public void removeItemAt(int position) {
        // position is a data index; the notify shifts it past the headers.
        data.remove(position);
        notifyItemRemoved(getHeaderCount() + position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<D> listener) {
        itemLongClickListener = listener;
    }

    public void setSingleItem(D data) {
        int oldCount = getDataCount();
        this.data.clear();
        this.data.add(data);
        refreshItems(oldCount);
    }

    public void removeItemData(D data) {
        final int index = this.data.indexOf(data);
        if (index >= 0) {
            removeItemAt(index);
        }
    }

    public void removeFooter(View view) {
        if (footerViews.contains(view)) {
            // Adapter position of the footer, computed while it is still in footerViews.
            int index = headerViews.size() + getDataCount() + footerViews.indexOf(view);
            notifyItemRemoved(index);
            footerViews.remove(view);
        }

    }

    public void removeHeader(View view) {
        if (headerViews.contains(view)) {
            int index = headerViews.indexOf(view);
            notifyItemRemoved(index);
            headerViews.remove(view);
        }

    }

    public void removeItems(List<D> list) {
        int oldCount = getDataCount();
        // removeAll drops every element equal to one in list, wherever it sits;
        // refreshItems(oldCount) then reports the shrink at the end and rebinds the data range.
        this.data.removeAll(list);
        refreshItems(oldCount);
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + getDataCount() + footerViews.size();
    }

    @Override
    public void onClick(View v) {
        try {
            // The tag was set in onBindViewHolder; the holder's own onItemClick runs before the
            // adapter-level listener.
            RvBaseHolder<D> holder = (RvBaseHolder<D>) v.getTag();
            D data = holder.data;
            holder.onItemClick(data);
            dispatchItemClick(data, holder, v, this);
        } catch (Exception e) {
            if (LibUtils.isDebugEnabled()) {
                throw e;
            }
            LibCrashHelper.handleException(e);
        }

    }

    @Override
    public boolean onLongClick(View v) {
        try {
            final RvBaseHolder<D> holder = (RvBaseHolder<D>) v.getTag();
            final D data = holder.data;
            holder.onItemSelected(data);
            dispatchItemLongClick(data, holder, v, this);
        } catch (Exception e) {
            // Unlike onClick, errors here are never rethrown, even with debug enabled.
            LibCrashHelper.handleException(e);
        }

        // Returning false reports the long press as not consumed.
        return false;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RvBaseHolder<D> holder) {
        final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Only rows in a staggered grid carry these params; other layouts return here.
        if (layoutParams == null || !(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        final StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
        // Uses the layout position; headers and footers are marked full span so they cover every
        // column.
        if (isHeader(holder.getLayoutPosition()) || isFooter(holder.getLayoutPosition())) {
            params.setFullSpan(true);
        }
    }
}
