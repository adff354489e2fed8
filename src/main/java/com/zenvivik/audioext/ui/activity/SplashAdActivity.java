/*
 * Shows a splash ad in a container view and then moves on to MainActivity. AdSplashShow is built
 * with this activity as its callback and is loaded straight away in initView. next() is the only
 * exit. It runs when no ad is available, or 1.5 seconds after an ad click if the activity has not
 * been paused by then. The hasJump flag makes sure MainActivity is opened at most once, even when
 * several of these paths fire. The back key is consumed while the screen is up.
 */
package com.zenvivik.audioext.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adzz.base.AdSplashCallback;
import com.adzz.base.AdType;
import com.adzz.show.AdSplashShow;
import com.zenvivik.audioext.R;
import com.zenvivik.audioext.ui.helper.MobclickActivityInit;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.Utils;

/**
 * 描    述: 开屏广告
 */
@BindLayout(R.layout.activity_splash_ad)
@BindActivityInit(MobclickActivityInit.class)
public class SplashAdActivity extends BaseActivity implements AdSplashCallback {

    /**
     * The view that showView returns to the ad library as the place to draw the ad.
     */
    private ViewGroup container;

    @Override
    protected void initView() {
        container = findViewById(R.id.splash_container);
        TextView tvSplashMsg = findViewById(R.id.tvSplashMsg);
        tvSplashMsg.setText(Utils.getAppName(this));
        // Must exist before loadSplashAd runs, since load is called on this instance.
        adSplashShow = new AdSplashShow(this, this);
        loadSplashAd();
    }

    private AdSplashShow adSplashShow;

    /**
     * Guard that turns repeated next() calls into no-ops after the first.
     */
    private boolean hasJump = false;

    @Override
    public void next() {
        if (hasJump) {
            return;
        }
        hasJump = true;
        UiHelper.from(this)
                .build()
                .startActivity(MainActivity.class);
    }

    /**
     * Becomes true on the first onPause and is not cleared in this class; the post-click timer
     * reads it.
     */
    private boolean onPaseAd;

    @Override
    protected void onPause() {
        super.onPause();
        onPaseAd = true;
    }

    private void loadSplashAd() {
        adSplashShow.load();
    }

    /**
     * Always tells the ad library that an ad is wanted.
     */
    @Override
    public boolean neadAd() {
        return true;
    }

    /**
     * Returning true marks the key as handled, so back does not leave the splash screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // swallow back and home while the splash ad is showing
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNoAD() {
        next();
    }

    @Override
    public View showSkip() {
        // Null means this activity supplies no custom skip view.
        return null;
    }

    @Override
    public ViewGroup showView() {
        return container;
    }

    @Override
    public void onADPresent(AdType type) {

    }

    @Override
    public void onADTick(long l) {

    }

    @Override
    public void onADDismissed() {

    }

    /**
     * Waits 1500 ms after a click. If the click has taken the user out of the app, onPause has set
     * onPaseAd and the jump is skipped.
     */
    @Override
    public void onADClicked(AdType type) {
        HanderUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!onPaseAd) {
                    next();
                }
            }
        }, 1500);
    }
}
