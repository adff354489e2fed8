/*
 * Checks that a ModuleCall fed a two-item Flowable hands each item, in order, to the enqueue
 * callback and then reports itself done, under Robolectric with a plain Application.
 */
package com.syrifen.liblibrary.mvvm;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Flowable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleCallTest {

    @Test
    public void aFlowableDeliversItsItemsAndCompletes() throws InterruptedException {
        ModuleCall<String> call = new ModuleCall<>();
        call.setSource(Flowable.just("a", "b"));
        final List<String> items = new ArrayList<>();
        call.enqueue(result -> items.add(result.data));
        // Delivery may be posted to the main thread, so this drains the main looper and sleeps 10
        // ms per pass, up to 300 passes (about 3 s), and stops as soon as isDone turns true.
        for (int i = 0; i < 300 && !call.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(call.isDone());
        assertEquals(Arrays.asList("a", "b"), items);
    }
}
