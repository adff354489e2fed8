package com.syrifen.liblibrary.adapter.effect;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.DimenRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.helper.VibratorHelper;
import com.syrifen.liblibrary.utils.ResourceUtils;

import java.util.Collections;
import java.util.List;

/**
 * Description:实现recyclerview拖拽/回弹效果
 */

@SuppressWarnings("unused")
public class RvItemHelperCallback extends ItemTouchHelper.Callback {
    /**
     * Extra height, taken from this dimension resource, that is added above the bottom edge to
     * form the delete zone.
     */
    private @DimenRes
    int deleteAreaRes = R.dimen.base1dp;
    private DragListener dragListener;
    private boolean pendingDelete;
    private boolean isMoved;
    private OnItemMoveCallback moveCallback;
    private OnItemTouchRemoveCallback removeCallback;

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float
            animateDx, float animateDy) {
        // ItemTouchHelper asks for this duration when a released item starts to settle. So this
        // flag means the finger is up, and the next draw inside the zone deletes instead of only
        // highlighting.
        pendingDelete = true;
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        Log.e("hsjkkk", "isLongPressDragEnabled()");
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Log.e("hsjkkk", "getMovementFlags()");
        // Reset each time the flags are queried, so onDragFinished fires only if onMove ran since
        // then.
        isMoved = false;
        // Grids drag in all four directions, and lists drag along their scroll axis. Swipe flags
        // are 0, so items cannot be swiped and onSwiped is never reached.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper
                    .LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            if (recyclerView.getLayoutManager().canScrollHorizontally()) {
                return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            } else {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView
            .ViewHolder target) {
        Log.e("hsjkkk", "onMove()");
        isMoved = true;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof RvBaseAdapter) {
            // Adjacent swaps shift every item in between by one. For example, moving from 1 to 4
            // swaps (1,2), (2,3) and (3,4), so item 1 ends at index 4 and items 2 to 4 move up
            // one.
            List<Object> mItems = ((RvBaseAdapter) adapter).getDataList();
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (fromPosition < toPosition) {
                //分别把中间所有的item的位置重新交换
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mItems, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mItems, i, i - 1);
                }
            }
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
        // Returns true for any adapter, but only RvBaseAdapter data is actually reordered.
        return true;
    }

    /**
     * @param x              拖动的时候，随着X轴变化的距离
     * @param y              拖动的时候，随着Y轴变化的距离
     * @param isCurrentlyActive 是否是点击状态
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder
            viewHolder, float x, float y, int actionState, boolean isCurrentlyActive) {
        if (dragListener == null) {
            super.onChildDraw(c, recyclerView, viewHolder, x, y, actionState,
                    isCurrentlyActive);
            return;
        }

        // The item is in the zone once its bottom plus offset y reaches the zone height above the
        // bottom edge. For example, with height 1000, bottom 600 and an area of 50, this happens
        // at y >= 350.
        if (y >= (recyclerView.getHeight() - viewHolder.itemView.getBottom() - ResourceUtils.getDimension(deleteAreaRes))) {
            dragListener.onDeleteZoneEntered(true);
            // While the item is still held, only the zone flag is reported. Deletion happens only
            // after release.
            if (pendingDelete) {
                // Hidden, and super.onChildDraw is skipped, so the deleted item is not drawn at
                // its settle position.
                viewHolder.itemView.setVisibility(View.INVISIBLE);

                dragListener.onItemDelete(viewHolder.getAdapterPosition());
                // This clears pendingDelete, so onItemDelete fires at most once per release.
                resetDragState();
                return;
            }
        } else {
            if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                // A hidden item settling back outside the zone ends the drag; clearView shows it
                // again.
                dragListener.onDragStateChanged(false);
            }
            dragListener.onDeleteZoneEntered(false);
        }

        super.onChildDraw(c, recyclerView, viewHolder, x, y, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a drag start is reported. On release the state is idle and super handles it.
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState && dragListener != null) {
            dragListener.onDragStateChanged(true);
        }
        super.onSelectedChanged(viewHolder, actionState);
        Log.e("hsjkkk", "onSelectedChanged()");
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        Log.e("hsjkkk", "clearView()");
        // The background is always set to transparent, whatever it was before the drag, and an
        // item hidden in the delete zone is shown again before its holder is reused.
        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);    //颜色还原
        viewHolder.itemView.setVisibility(View.VISIBLE);

        // Order on release: the zone and drag state are reset, then onDragCleared runs, then
        // onDragFinished runs only if the item moved, and onItemReleased always runs last.
        resetDragState();
        if (dragListener != null) dragListener.onDragCleared();
        if (isMoved && moveCallback != null) moveCallback.onDragFinished(viewHolder);
        if (removeCallback != null) removeCallback.onItemReleased(viewHolder);
    }

    private void resetDragState() {
        if (dragListener != null) {
            dragListener.onDeleteZoneEntered(false);
            dragListener.onDragStateChanged(false);
        }
        pendingDelete = false;
    }

    /**
     * <p>
     * call it in android.widget.AdapterView.OnItemLongClickListener or onLongClick(View view).
     * </p>
     *
     * @param activity 上下文.
     */
    public static void vibrate(Activity activity) {
        VibratorHelper.vibrateShort(activity);
    }

    public void setDeleteAreaRes(@DimenRes int deleteAreaRes) {
        this.deleteAreaRes = deleteAreaRes;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setMoveCallback(OnItemMoveCallback moveCallback) {
        this.moveCallback = moveCallback;
    }

    public void setRemoveCallback(OnItemTouchRemoveCallback removeCallback) {
        this.removeCallback = removeCallback;
    }

    public interface DragListener {
        /**
         * Called when dragging state is changed.
         *
         * @param isStart either start or end the dragging.
         */
        void onDragStateChanged(boolean isStart);

        /**
         * Called when dragging state is changed to end/stop(User let go of the item / After changing the state).
         */
        void onDragCleared();

        /***
         * Called when dragging start and touch to the delete zone,And then perform delete operation.
         * <p>
         *     When overlapped and touch {@link #deleteAreaRes} which specified
         *     by {@link #setDeleteAreaRes(int)} to the window height,
         *     call this method,Trigger the function of deleting data.
         * </p>
         *
         * @param position position to delete.
         */
        void onItemDelete(int position);

        /**
         * Called when dragging start and touch to the delete zone.
         *
         * @param entered entered delete zone.
         */
        void onDeleteZoneEntered(boolean entered);
    }

    public interface OnItemMoveCallback {
        void onDragFinished(RecyclerView.ViewHolder vh);
    }

    public interface OnItemTouchRemoveCallback {
        void onItemReleased(RecyclerView.ViewHolder vh);
    }
}
