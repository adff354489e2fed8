/*
 * Calls RvItemHelperCallback in the order ItemTouchHelper uses when a dragged item is released:
 * getAnimationDuration for the drop, onChildDraw at the final offset, then clearView. The item
 * must be hidden after the drop and visible again once cleared.
 */
package com.syrifen.liblibrary.adapter.effect;

import android.app.Application;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Calls the callback as ItemTouchHelper does when an item is dropped in the delete zone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RvItemHelperCallbackTest {

    @Test
    public void anItemDroppedInTheDeleteZoneIsShownAgainOnceCleared() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.layout(0, 0, 100, 1000);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(new View(app)) {
        };
        // Starts at -2 rather than NO_POSITION (-1), so the first assertion proves onItemDelete
        // was called.
        final int[] deleted = {-2};
        RvItemHelperCallback callback = new RvItemHelperCallback();
        callback.setDragListener(new RvItemHelperCallback.DragListener() {
            @Override
            public void onDragStateChanged(boolean isStart) {
            }

            @Override
            public void onDragCleared() {
            }

            @Override
            public void onItemDelete(int position) {
                deleted[0] = position;
            }

            @Override
            public void onDeleteZoneEntered(boolean entered) {
            }
        });
        // A drag animation with dx 0 and dy 1000 is a drop 1000 pixels down, at the bottom edge of
        // the list as laid out.
        callback.getAnimationDuration(list, ItemTouchHelper.ANIMATION_TYPE_DRAG, 0, 1000);
        // isCurrentlyActive is false, as in the settle that follows a release rather than a live
        // drag.
        callback.onChildDraw(new Canvas(), list, holder, 0, 1000, ItemTouchHelper.ACTION_STATE_DRAG, false);
        // The holder was never bound to the list, so the position it reports is NO_POSITION.
        assertEquals(RecyclerView.NO_POSITION, deleted[0]);
        assertEquals(View.INVISIBLE, holder.itemView.getVisibility());

        callback.clearView(list, holder);
        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
    }
}
