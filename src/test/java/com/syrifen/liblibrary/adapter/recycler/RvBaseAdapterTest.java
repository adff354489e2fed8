/*
 * Puts an RvBaseAdapter subclass into a RecyclerView shown in an activity and adds two header
 * views. It then changes the data through the adapter's add, insert, remove and replace methods
 * and reads back the rows the list lays out. Each check also compares the adapter's item count
 * with a running total of the insert and remove notifications it sent, so a change that reports
 * the wrong count fails even if the rows look right.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A shown list with two header rows, over a list the adapter keeps: what it shows after each
 * change the adapter makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RvBaseAdapterTest {
    private RecyclerView list;
    private Adapter adapter;
    /**
     * The row count the adapter's notifications add up to, which the list takes as its own.
     */
    private int notified;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A LinkedList, not the fixed-size result of Arrays.asList, so the list passed in can grow
        // and shrink.
        adapter = new Adapter(activity, new LinkedList<>(Arrays.asList("a", "b")));
        list.setAdapter(adapter);
        // The count starts at the adapter's size here, 2, before the observer exists; only later
        // notifications move it.
        notified = adapter.getItemCount();
        // Only inserts and removes change the row count, so change and move notifications keep the
        // default empty handlers.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notified += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notified -= itemCount;
            }
        });
        activity.setContentView(list);
        // With null as the second argument no extra row appears, as the expected rows show.
        adapter.addHeaderAndFooter(text("H1"), null);
        adapter.addHeaderAndFooter(text("H2"), null);
        assertEquals("[H1, H2, a, b]", rows());
    }

    @Test
    public void addedRowsShowWhereTheyWereAdded() {
        adapter.addItem("c");
        assertEquals("[H1, H2, a, b, c]", rows());
        // Position 2 counts within the data, after a and b, which makes d the fifth shown row once
        // the two headers come first.
        adapter.insertItem("d", 2);
        assertEquals("[H1, H2, a, b, d, c]", rows());
        adapter.addAll(Arrays.asList("e", "f"));
        assertEquals("[H1, H2, a, b, d, c, e, f]", rows());
    }

    @Test
    public void removedOrReplacedRowsLeaveTheHeaders() {
        // Index 0 is data item a, not header H1.
        adapter.removeItemAt(0);
        assertEquals("[H1, H2, b]", rows());
        // setData replaces every data row, and the headers stay on top.
        adapter.setData(Arrays.asList("x", "y", "z"));
        assertEquals("[H1, H2, x, y, z]", rows());
        // Removes by value two items that are not next to each other.
        adapter.removeItems(Arrays.asList("x", "z"));
        assertEquals("[H1, H2, y]", rows());
    }

    private TextView text(String s) {
        TextView view = new TextView(list.getContext());
        view.setText(s);
        return view;
    }

    /**
     * The texts of the rows laid out, top to bottom, once animations are over; the notified count
     * must match the adapter's.
     */
    private String rows() {
        assertEquals(adapter.getItemCount(), notified);
        // A 400 by 2000 pixel layout is tall enough to show every row in these tests.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 2000);
        // Two seconds of main-looper time lets the item animator finish, so rows that were removed
        // are gone from the children.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row may be a container; going down through each first child reaches the TextView
            // inside.
            while (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 0) {
                row = ((ViewGroup) row).getChildAt(0);
            }
            // A row with no TextView at the bottom reads as an empty string, so it shows up as an
            // unexpected row.
            rows.add(row instanceof TextView ? ((TextView) row).getText().toString() : "");
        }
        return rows.toString();
    }

    private static class Adapter extends RvBaseAdapter<String> {
        Adapter(Activity activity, List<String> data) {
            super(activity, data, null);
        }

        @Override
        protected RvBaseHolder<String> createHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Each data row is a bare TextView whose text is the item's string.
            return new RvBaseHolder<String>(new TextView(viewGroup.getContext())) {
                @Override
                public void initView() {
                }

                @Override
                public void bindData(String data, RvBaseAdapter<String> adapter, int position) {
                    ((TextView) itemView).setText(data);
                }
            };
        }
    }
}
