/*
 * Puts the picked audio items into one merge timeline and lets the user play it, scrub it, and
 * edit or remove items. Every change to data (toSelectMusicInfo, onItemDelete, onActivityResult)
 * passes the whole list to TimelineMusicUtil.buildMergeTimeline, gives mTimeline to the thumbnail
 * scroll view and rewrites the time label. Editing an item goes out to FunsActivity with request
 * code 201 and comes back through onActivityResult, where the item is matched by hashCode.
 * mIsSeekTimeline decides whether a scroll position is a user seek: touches and stopped playback
 * set it, and starting playback clears it.
 */
package com.zenvivik.audioext.ui.fragment.funs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.ui.activity.FunsActivity;
import com.zenvivik.audioext.ui.adapter.MusicMergeAdapter;
import com.zenvivik.audioext.ui.helper.FunsHelper;
import com.zenvivik.audioext.ui.view.MusicThumScrollView;
import com.zenvivik.audioext.utils.TimeUtils;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.timeline.music.TimelineMusicUtil;

import java.util.ArrayList;

@BindLayout(R.layout.fragment_funs_merge)
public class FunsMergeFragment extends BaseFunsFragment {

    /**
     * Items in the order they were picked. The adapter and every timeline rebuild read this list,
     * and emptying it hides llMain and tells the host activity.
     */
    private final ArrayList<MusicInfo> data = new ArrayList<>();
    private MusicMergeAdapter musicMergeAdapter;
    private TextView tv_play_time;
    private View llMain;
    private ImageView ivPlay;
    private NvsMultiThumbnailSequenceView nvsView;
    private MusicThumScrollView mainThumScrollView;
    /**
     * True when the thumbnail scroll comes from the user rather than from playback;
     * onScrollPositionChanged seeks only while it is set.
     */
    private boolean mIsSeekTimeline = false;

    @Override
    protected void initClick() {
        setOnClickListener(ivPlay);
        musicMergeAdapter.setMergeCallback(new MusicMergeAdapter.OnMergeCallback() {
            @Override
            public void onItemEdit(MusicInfo info) {
                stopEngine();
                // infoCode carries the item's hashCode so that onActivityResult can find which
                // list entry to update.
                UiHelper.from(FunsMergeFragment.this)
                        .withRequestCode(201)
                        .putExtra("dataInfo", info)
                        .putExtra("type", FunsHelper.TYPE_CUT)
                        .putExtra("isToMerge", Boolean.TRUE)
                        .putExtra("infoCode", info.hashCode())
                        .start(FunsActivity.class);
            }

            @Override
            public void onItemDelete(MusicInfo info) {
                stopEngine();
                // The item is removed by equals, and the remaining items go to buildMergeTimeline
                // before the view and the label read the timeline again.
                data.remove(info);
                TimelineMusicUtil.buildMergeTimeline(mTimeline, data);
                mainThumScrollView.setTimeline(mTimeline);
                tv_play_time.setText(TimeUtils.formatMicros(getCurrentTime()) + "/" + TimeUtils.formatMicros(mTimeline.getDuration()));
                // When no items are left, the panel is hidden and a bundle with enable false and
                // type 2 goes to a BaseActivity host; other hosts are not told.
                if (data.isEmpty()) {
                    llMain.setVisibility(View.GONE);
                    if (mContext instanceof BaseActivity) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("enable", false);
                        bundle.putInt("type", 2);
                        ((BaseActivity) mContext).onDataTransmit(bundle);
                    }
                }
            }
        });
        nvsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mIsSeekTimeline = true;
                // Returning false leaves the event unconsumed, so the view still scrolls. The flag
                // only marks the next scroll positions as user seeks.
                return false;
            }
        });
        mainThumScrollView.setScrollChangeListener(new MusicThumScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollStateChanged(int newState) {

            }

            @Override
            public void onScrollPositionChanged(long time) {
                // Scrolls caused by smoothScrollTo during playback also arrive here. The flag
                // keeps them from seeking the timeline.
                if (!mIsSeekTimeline) {
                    return;
                }
                tv_play_time.setText(TimeUtils.formatMicros(time) + "/" + TimeUtils.formatMicros(mTimeline.getDuration()));
                seekTimeline(time);
            }

            @Override
            public void onScrollEnd() {

            }
        });
    }

    @Override
    protected void initView() {
        RecyclerView rvMerge = findViewById(R.id.rvMerge);
        rvMerge.setLayoutManager(new LinearLayoutManager(mContext));
        rvMerge.setAdapter(musicMergeAdapter = new MusicMergeAdapter(mContext, null));
        mainThumScrollView = findViewById(R.id.mtsv);
        mainThumScrollView.setwLenth(ResourceUtils.getDimensionPixelSize(R.dimen.base20dp));
        nvsView = mainThumScrollView.getM_multiThumbnailSequenceView();
        tv_play_time = findViewById(R.id.tv_play_time);
        ivPlay = findViewById(R.id.ivPlay);
        llMain = findViewById(R.id.llMain);
        llMain.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case 201://编辑合并项
                    // 0 is getIntExtra's default when the extra is absent, so it means there is no
                    // item to update.
                    int infoCode = data.getIntExtra("infoCode", 0);
                    if (infoCode != 0) {
                        MusicInfo editedInfo = (MusicInfo) data.getSerializableExtra("dataInfo");
                        if (editedInfo == null) {
                            return;
                        }
                        // this.data is the item list, and the parameter named data is the result
                        // Intent. Only trim in, trim out, speed and volume are copied, onto the
                        // first item whose hashCode matches, and the loop stops after that single
                        // rebuild.
                        for (MusicInfo info : this.data) {
                            if (info.hashCode() == infoCode) {
                                info.setTrimIn(editedInfo.getTrimIn());
                                info.setTrimOut(editedInfo.getTrimOut());
                                info.setSpeed(editedInfo.getSpeed());
                                info.setVolume(editedInfo.getVolume());
                                TimelineMusicUtil.buildMergeTimeline(mTimeline, this.data);
                                mainThumScrollView.setTimeline(mTimeline);
                                tv_play_time.setText(TimeUtils.formatMicros(getCurrentTime()) + "/" + TimeUtils.formatMicros(mTimeline.getDuration()));
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPlay://合并播放
                // isSelected mirrors playback, because onPlayStart and onPlayStop set it, so the
                // button toggles.
                if (ivPlay.isSelected()) {
                    stopEngine();
                } else {
                    startPlay();
                }
                break;
        }
    }

    @Override
    public void onPlayStart() {
        // Playback scrolls the thumbnails, so scroll callbacks do not count as seeks until
        // playback stops or the user touches the view.
        mIsSeekTimeline = false;
        ivPlay.setSelected(true);
    }

    @Override
    public void onPlayStop() {
        mIsSeekTimeline = true;
        ivPlay.setSelected(false);
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long stamp) {
        super.onPlaybackTimelinePosition(timeline, stamp);
        tv_play_time.setText(TimeUtils.formatMicros(stamp) + "/" + TimeUtils.formatMicros(mTimeline.getDuration()));
        // Maps the playback time to a scroll offset by its share of the full-length width. With a
        // 10,000,000 µs timeline that is 2,000 px wide, a stamp of 2,500,000 µs gives 0.25 × 2000
        // = 500 px.
        int lenth = mainThumScrollView.timeToPixel(mTimeline.getDuration());
        int pix = Math.round((float) stamp / mTimeline.getDuration() * lenth);
        nvsView.smoothScrollTo(pix, 0);
    }

    @Override
    public void toSave() {
        // Nothing is saved while the list is empty. Otherwise the range covers the whole merged
        // timeline.
        if (data.isEmpty()) {
            return;
        }
        setStart_EndTime(0, mTimeline.getDuration());
        super.toSave();
    }

    @Override
    public void toSelectMusicInfo(MusicInfo info) {
        llMain.setVisibility(View.VISIBLE);
        data.add(info);
        musicMergeAdapter.setData(data);
        TimelineMusicUtil.buildMergeTimeline(mTimeline, data);
        mainThumScrollView.setTimeline(mTimeline);
        tv_play_time.setText(TimeUtils.formatMicros(getCurrentTime()) + "/" + TimeUtils.formatMicros(mTimeline.getDuration()));
    }
}
