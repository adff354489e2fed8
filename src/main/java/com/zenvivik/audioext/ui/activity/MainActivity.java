/*
 * Home screen with three tabs held in a ViewPager whose swiping is turned off, so only the tab
 * views change pages. tabClick keeps the selected tab view and the visible page in step. On start
 * it also requests VIP status and price and obtains the FFmpegManager instance. A back press
 * closes it only when AppManager confirms the exit.
 */
package com.zenvivik.audioext.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.ui.fragment.MainFragment;
import com.zenvivik.audioext.ui.fragment.MyFragment;
import com.zenvivik.audioext.ui.fragment.WorkFragment;
import com.zenvivik.audioext.ui.helper.FFmpegManager;
import com.syrifen.liblibrary.adapter.FmtBaseAdapter;
import com.syrifen.liblibrary.adapter.model.FmtModel;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.AppManager;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.widget.LibViewPager;
import com.login.VipManager;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.activity_main)
@SuppressLint("NonConstantResourceId")
public class MainActivity extends BaseActivity {
    private View flTabMain, flTabMy, flTabWork;
    private LibViewPager vpMain;

    /**
     * Positions follow the adapter order built in initData: 0 home, 1 works, 2 mine. Exactly one
     * tab view is marked selected, and the page jumps without a scroll animation.
     */
    private void tabClick(int position) {
        flTabMain.setSelected(position == 0);
        flTabWork.setSelected(position == 1);
        flTabMy.setSelected(position == 2);
        vpMain.setCurrentItem(position, false);
    }

    @Override
    protected void initClick() {
        setOnClickListener(flTabMain);
        setOnClickListener(flTabMy);
        setOnClickListener(flTabWork);
    }

    @Override
    protected void initData() {
        List<FmtModel> mainModels = new ArrayList<>();
        mainModels.add(new FmtModel(new MainFragment(), "首页"));
        mainModels.add(new FmtModel(new WorkFragment(), "作品"));
        mainModels.add(new FmtModel(new MyFragment(), "我的"));
        vpMain.setAdapter(new FmtBaseAdapter(getSupportFragmentManager(), mainModels));
        // Opens on the home tab so the tab state matches the first page.
        tabClick(0);

        VipManager.requestVipInfo(this);
        VipManager.requestVipPrice(this);

        // The returned instance is not kept here; MusicEditorOverActivity obtains it again when it
        // converts a file.
        FFmpegManager.getInstance();
    }

    @Override
    protected void initView() {
        flTabMain = findViewById(R.id.flTabMain);
        flTabMy = findViewById(R.id.flTabMy);
        flTabWork = findViewById(R.id.flTabWork);
        vpMain = findViewById(R.id.vpMain);
        vpMain.setScroll(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flTabMain:
                tabClick(0);
                break;
            // Tab ids map to positions out of layout order: mine is 2 and works is 1, matching the
            // adapter.
            case R.id.flTabMy:
                tabClick(2);
                break;
            case R.id.flTabWork:
                tabClick(1);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // If AppManager does not confirm, the press is consumed and the activity stays open.
        if (AppManager.getInstance()
                .isExitConfirmed()) finish();
    }
}
