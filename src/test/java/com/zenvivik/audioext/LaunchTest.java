/*
 * Drives the launch screens under Robolectric and asserts where each leads. On the splash,
 * agreeing to the privacy dialog starts MainActivity, and a second launch in the same test skips
 * the dialog. Refusing finishes the splash and the dialog comes back. The splash-ad screen with no
 * ad opens MainActivity once, and the main screen switches tabs and needs two back presses to
 * close.
 */
package com.zenvivik.audioext;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.login.dialog.PrivacyDialog;
import com.syrifen.liblibrary.ui.widget.LibViewPager;
import com.zenvivik.audioext.ui.activity.MainActivity;
import com.zenvivik.audioext.ui.activity.SplashActivity;
import com.zenvivik.audioext.ui.activity.SplashAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First launch, the splash ad, the main screen's tabs and back.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Resetting ShadowDialog first means the returned dialog was shown by this launch, so null
     * means no dialog was shown; the built activity comes back through the one-element array.
     */
    private static Dialog launchSplash(SplashActivity[] splash) {
        ShadowDialog.reset();
        splash[0] = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeOpensMainAndIsRemembered() {
        SplashActivity[] splash = new SplashActivity[1];
        Dialog dialog = launchSplash(splash);
        assertTrue(dialog instanceof PrivacyDialog);
        dialog.findViewById(R.id.dlg_right_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash[0]).getNextStartedActivity().getComponent().getClassName());

        // The relaunch finds the agreement already stored, so no dialog appears and the splash
        // goes straight to MainActivity.
        assertNull(launchSplash(splash));
        assertEquals(MainActivity.class.getName(), shadowOf(splash[0]).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refuseFinishesAndAsksAgain() {
        SplashActivity[] splash = new SplashActivity[1];
        launchSplash(splash).findViewById(R.id.dlg_left_btn).performClick();
        assertTrue(splash[0].isFinishing());
        // getNextStartedActivity takes intents off Robolectric's queue, so null means refusing
        // started nothing.
        assertNull(shadowOf(splash[0]).getNextStartedActivity());
        assertTrue(launchSplash(splash) instanceof PrivacyDialog);
    }

    @Test
    public void splashAdWithoutAdOpensMainOnce() {
        SplashAdActivity activity = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        // Runs work posted to the main looper, such as the no-ad answer that AdSplashShow.load
        // posts, before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        activity.next();
        // The earlier read already took MainActivity's intent, so null proves the extra next()
        // started nothing more.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tabsSwitchPagesAndBackAsksTwice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LibViewPager pager = main.findViewById(R.id.vpMain);
        View work = main.findViewById(R.id.flTabWork);
        work.performClick();
        // Tabs map to pages 0 (flTabMain), 1 (flTabWork) and 2 (flTabMy), and only the tapped tab
        // stays selected.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(work.isSelected());
        main.findViewById(R.id.flTabMy).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertFalse(work.isSelected());
        main.findViewById(R.id.flTabMain).performClick();
        assertEquals(0, pager.getCurrentItem());

        // The first back press only shows the exit hint; the second one finishes.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
