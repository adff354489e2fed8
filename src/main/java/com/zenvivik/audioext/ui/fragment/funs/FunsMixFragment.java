/*
 * Puts the picked audio items into one mix timeline and lets the user play it and seek by dragging
 * MainMixShowView. Adding an item in toSelectMusicInfo or deleting one through the adapter passes
 * the whole data list to TimelineMusicUtil.buildMixTimeline, then gives both the timeline and the
 * list to msvMix. Playback positions scroll msvMix, and its position callback seeks the timeline.
 */
package com.zenvivik.audioext.ui.fragment.funs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.ui.adapter.MusicMergeAdapter;
import com.zenvivik.audioext.ui.view.MainMixShowView;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.timeline.music.TimelineMusicUtil;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
@BindLayout(R.layout.fragment_funs_mix)
public class FunsMixFragment extends BaseFunsFragment {

    /**
     * Picked items in order. Emptying the list hides llMain and tells a BaseActivity host, with
     * type 3.
     */
    private final ArrayList<MusicInfo> data = new ArrayList<>();
    private MusicMergeAdapter musicMergeAdapter;
    private View llMain;
    private MainMixShowView msvMix;
    private View ivPlay;

    @Override
    protected void initClick() {
        setOnClickListener(ivPlay);
        msvMix.setOnMixCallback(new MainMixShowView.OnMixCallback() {
            @Override
            public void onMixPosition(long position) {
                LogUtils.debug("FunsMixFragment ==> " + position);
                // Every position that msvMix reports becomes a seek; no flag filters them in this
                // screen.
                seekTimeline(position);
            }

            @Override
            public void onMixTracking(boolean isTracking) {//滑动的时候停止播放
                // Only the start of a drag stops playback. When tracking ends (false), playback is
                // not restarted.
                if (isTracking) {
                    stopEngine();
                }
            }
        });
        musicMergeAdapter.setMergeCallback(new MusicMergeAdapter.OnMergeCallback() {
            // Editing does nothing in this screen; the list changes only when items are added or
            // deleted.
            @Override
            public void onItemEdit(MusicInfo info) {
            }

            @Override
            public void onItemDelete(MusicInfo info) {
                stopEngine();
                data.remove(info);
                // The remaining items go to buildMixTimeline before msvMix reads the timeline and
                // the list again.
                TimelineMusicUtil.buildMixTimeline(mTimeline, data);
                msvMix.setTimeline(mTimeline, data);
                if (data.isEmpty()) {
                    llMain.setVisibility(View.GONE);
                    if (mContext instanceof BaseActivity) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("enable", false);
                        bundle.putInt("type", 3);
                        ((BaseActivity) mContext).onDataTransmit(bundle);
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        llMain = findViewById(R.id.llMain);
        llMain.setVisibility(View.GONE);
        RecyclerView rvMerge = findViewById(R.id.rvMerge);
        rvMerge.setLayoutManager(new LinearLayoutManager(mContext));
        rvMerge.setAdapter(musicMergeAdapter = new MusicMergeAdapter(mContext, null));
        msvMix = findViewById(R.id.msvMix);
        ivPlay = findViewById(R.id.ivPlay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPlay:
                if (ivPlay.isSelected()) {
                    stopEngine();
                } else {
                    startPlay();
                }
                break;
        }
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long stamp) {
        super.onPlaybackTimelinePosition(timeline, stamp);
        // Keeps msvMix in step with playback, which supplies the positions while playing.
        msvMix.scrollToTime(stamp);
    }

    @Override
    public void toSave() {
        // Saves the whole mixed timeline, from 0 to its duration.
        setStart_EndTime(0, mTimeline.getDuration());
        super.toSave();
    }

    @Override
    public void toSelectMusicInfo(MusicInfo info) {
        llMain.setVisibility(View.VISIBLE);
        data.add(info);
        musicMergeAdapter.setData(data);
        // The full list, not just the new item, goes to the adapter, to the timeline build and to
        // msvMix.
        TimelineMusicUtil.buildMixTimeline(mTimeline, data);
        msvMix.setTimeline(mTimeline, data);
    }

    @Override
    public void onPlayStart() {
        // The selected state of ivPlay tracks playback, so onClick can toggle between stopEngine
        // and startPlay.
        ivPlay.setSelected(true);
    }

    @Override
    public void onPlayStop() {
        ivPlay.setSelected(false);
    }
}
