/*
 * Fragment base for editing one picked piece of music: the subclass supplies a view placed inside
 * the flFuns container, and this class adds a cut view, a position label and a play/pause toggle.
 * Picking music through toSelectMusicInfo loads it into the shared timeline, gives the cut view
 * the full range, reveals the main layout and seeks. Scrolling the cut view seeks the timeline.
 * During playback, position callbacks scroll the cut view and refresh the label. Saving always
 * exports the whole timeline from 0 to its duration.
 */
package com.zenvivik.audioext.ui.fragment.funs;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.ui.view.CutFineView;
import com.zenvivik.audioext.utils.TimeUtils;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.timeline.music.TimelineMusicUtil;

@BindLayout(R.layout.fragment_base_funs_edit)
@SuppressLint("NonConstantResourceId")
public abstract class BaseFunsEditFragment extends BaseFunsFragment {


    /**
     * Scroll/cut view tied to the timeline; its scrolling drives seeks, and playback positions
     * drive its scrolling.
     */
    protected CutFineView musicCutFine;
    private TextView tvTime;
    private View llStart;
    private TextView tv_start;
    private View llMain;

    @Override
    protected void initClick() {

        // The click itself is handled in onClick, which only reacts to the llStart id.
        setOnClickListener(llStart);

        musicCutFine.setOnScrollListener(new CutFineView.OnScrollChangeListener() {


            @Override
            public void onTimeChanged(long changeTime) {
                // Goes through the overridden seekTimeline below, so every scroll also refreshes
                // the time label.
                seekTimeline(changeTime);
            }
        });

    }

    @Override
    protected void initView() {
        llMain = findViewById(R.id.llMain);
        // Stays hidden until toSelectMusicInfo has put music on the timeline.
        llMain.setVisibility(View.GONE);
        musicCutFine = findViewById(R.id.musicCutFine);
        musicCutFine.hideSpanContainer();
        tvTime = findViewById(R.id.tvTime);
        llStart = findViewById(R.id.llStart);
        tv_start = findViewById(R.id.tv_start);
        FrameLayout flPic = findViewById(R.id.flFuns);
        // getFunsView is called once here, so a subclass must be able to build its view before
        // initData runs.
        flPic.addView(getFunsView());
    }

    @Override
    protected void initData() {
        musicCutFine.setwLenth(ResourceUtils.getDimension(R.dimen.base20dp));
    }

    protected abstract View getFunsView();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llStart) {
            // The selected state is set only by onPlayStart/onPlayStop, which follow engine state
            // changes, so it mirrors whether the engine is actually playing.
            if (llStart.isSelected()) {
                stopEngine();
                tv_start.setText("试听");
            } else {
                // Plays from the current position to the timeline end; the label changes at once,
                // but the selected state changes only when the engine reports playback.
                playMusic(getCurrentTime(), mTimeline.getDuration());
                tv_start.setText("暂停");
            }
        }
    }

    @Override
    public void onPlayStart() {
        // Seeking from the cut view is switched off while playback moves it, and switched back on
        // in onPlayStop.
        musicCutFine.setIsSeekTimeline(false);
        llStart.setSelected(true);
    }

    @Override
    public void onPlayStop() {
        musicCutFine.setIsSeekTimeline(true);
        llStart.setSelected(false);
        tv_start.setText("试听");
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long stamp) {
        super.onPlaybackTimelinePosition(timeline, stamp);
        // The label reads current/total in microsecond-based formatting; for example, a stamp of
        // 1,500,000 against a 10,000,000 duration is shown as 1.5 s of 10 s.
        musicCutFine.smoothScrollToOutPoint(stamp, mTimeline.getDuration());
        tvTime.setText(TextUtils.concat(TimeUtils.formatMicrosSeconds(stamp), "/", TimeUtils.formatMicrosSeconds(mTimeline.getDuration())));
    }

    @Override
    public void seekTimeline(long timestamp) {
        super.seekTimeline(timestamp);
        tvTime.setText(TextUtils.concat(TimeUtils.formatMicrosSeconds(timestamp), "/", TimeUtils.formatMicrosSeconds(mTimeline.getDuration())));
    }

    @Override
    public void toSelectMusicInfo(MusicInfo musicInfo) {
        TimelineMusicUtil.addMusicInfo(mTimeline, musicInfo);
        musicCutFine.setTimeline(mTimeline);
        // The cut range spans the full timeline, which matches the fixed 0..duration range used by
        // toSave.
        musicCutFine.setCutRange(0, mTimeline.getDuration(), true);
        llMain.setVisibility(View.VISIBLE);
        // Seeking to the current position refreshes the time label now that the duration is known.
        seekTimeline(getCurrentTime());
    }

    @Override
    public void toSave() {
        // The export range must be set before super.toSave opens the rename dialog, because that
        // dialog reads startTime and endTime.
        setStart_EndTime(0, mTimeline.getDuration());
        super.toSave();
    }
}
