/*
 * Prints what the app shows on a start rather than asserting it. It runs AccountServer on a free
 * loopback port and passes that address to the app through the account.server property. It then
 * launches the splash, agreeing to the privacy dialog if one shows, and builds MainActivity from
 * the intent the splash started. Each tab is tapped in turn, and the text of the tab and of its
 * current page is printed.
 */
package com.zenvivik.audioext;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.api.server.AccountServer;
import com.zenvivik.audioext.ui.activity.MainActivity;
import com.zenvivik.audioext.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (README): App and the launcher, the privacy dialog agreed to on
 * a first launch, then what the main screen shows on each tab. Run alone with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // the account server stand-in, on this machine
        System.setProperty("account.server", "http://127.0.0.1:" + AccountServer.start(0) + "/");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The dialog may be missing or already closed, for example when the agreement was stored
        // earlier, so agree is tapped only when one is showing.
        if (privacy != null && privacy.isShowing()) {
            System.out.println("首次启动: 隐私政策弹窗 → 同意");
            privacy.findViewById(R.id.dlg_right_btn).performClick();
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building from the splash's own intent passes on any extras it carries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int[] tabs = {R.id.flTabMain, R.id.flTabWork, R.id.flTabMy};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== 标签: " + texts(main.findViewById(tab)));
            View page = main.getSupportFragmentManager().getFragments().isEmpty() ? null : currentPage(main);
            String shown = page == null ? "" : texts(page);
            System.out.println("   " + (shown.isEmpty() ? "(空)" : shown));
        }
        AccountServer.stop();
    }

    /**
     * The current page is the fragment view placed directly in the pager whose left edge equals
     * the pager's scroll offset. With 360 px pages, page 1 sits at left 360 while the pager is
     * scrolled to 360. Returns null if none matches.
     */
    private static View currentPage(MainActivity main) {
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.vpMain);
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getView().getParent() == pager
                    && fragment.getView().getLeft() == pager.getScrollX()) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only each TextView's own visibility is checked, so a visible TextView inside a hidden
        // group is still printed; texts are collected depth first, each followed by " | ".
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
