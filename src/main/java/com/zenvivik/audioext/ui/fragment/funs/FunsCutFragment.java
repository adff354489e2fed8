/*
 * Lets the user trim one music track on the shared timeline, change its volume and speed, and
 * preview the result. Loading a MusicInfo, either from the "dataInfo" argument or through
 * toSelectMusicInfo, puts it on mTimeline, resets the cut range to the whole duration and puts
 * both sliders back to their middle values. The CutFineView holds the in and out points: scrolling
 * it seeks the timeline, and playback positions scroll it back. The set-left and set-right buttons
 * move one cut point to the playhead and keep a minimum gap. On save the range goes to the host
 * activity with the music info in merge mode, or to the base class's save path otherwise.
 */
package com.zenvivik.audioext.ui.fragment.funs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.ui.view.CutFineView;
import com.zenvivik.audioext.utils.TimeUtils;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.click.LibOnSeekBarChangeListener;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.timeline.music.TimelineMusicUtil;

/**
 * 裁剪音乐
 */
@BindLayout(R.layout.fragment_funs_cut)
public class FunsCutFragment extends BaseFunsFragment {
    private CutFineView musicCutFine;
    private TextView tvTime;
    private View llMain;

    private SeekBar seek_voice;
    private TextView tv_voice;

    private SeekBar seek_speed;
    private TextView tv_speed;

    private View llStart;
    private TextView tv_start;

    /**
     * Loaded music; toSave writes the trim points into it in merge mode, so toSelectMusicInfo must
     * have run first.
     */
    private MusicInfo mMusicInfo;
    // The speed the cut range was last scaled for.
    private float rangeSpeed = 1f;
    /**
     * Read from the arguments and passed back unchanged in the merge bundle.
     */
    private int infoCode;
    /**
     * Chooses the save path: hand data to the host activity, or use the base save.
     */
    private boolean isToMerge;

    @Override
    protected void initClick() {
        setOnClickListener(llStart);
        setOnClickListener(R.id.tv_setleft);
        setOnClickListener(R.id.tv_setright);

        musicCutFine.setOnScrollListener(new CutFineView.OnScrollChangeListener() {
            @Override
            public void onTimeChanged(long currentTime) {
                seekTimeline(currentTime);
            }
        });

        seek_voice.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags change the gain; progress maps to gain as progress*2/100, so
                    // 50 gives 1.0 and the label "100%". Calls to setProgress from code only
                    // update the label.
                    TimelineMusicUtil.setMusicVolume(mTimeline, progress * 2f / 100f);
                }
                tv_voice.setText(progress * 2 + "%");

            }
        });

        seek_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 to 2 rounds to speed 0, which is raised to 0.1; progress 3 gives
                // 0.06, which rounds to 0.1.
                float speed = getSpeed(progress);
                if (speed == 0) {
                    speed = 0.1f;
                }
                if (fromUser) {
                    // Speed changes live while dragging, but the cut range is rescaled only when
                    // the drag stops.
                    TimelineMusicUtil.setMusicSpeed(mTimeline, speed);
                }
                tv_speed.setText("X" + speed);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float speed = getSpeed(seekBar.getProgress());
                if (speed == 0) {
                    speed = 0.1f;
                }
                // The old points are read before the view is bound to the timeline again.
                long[] pts = musicCutFine.getInpointOutpoint();
                musicCutFine.setTimeline(mTimeline);
                // Cut points are scaled from the speed they were set at to the new one; e.g. from
                // 1.0 to 2.0 an out point of 10000000 becomes 5000000.
                musicCutFine.setCutRange((long) (pts[0] * rangeSpeed / speed), (long) (pts[1] * rangeSpeed / speed), true);
                // The next rescale starts from this speed; toSelectMusicInfo puts it back to 1.
                rangeSpeed = speed;
                // Playback restarts from the current position to the end of the timeline.
                playMusic(getTimelineCurrentPosition(), mTimeline.getDuration());
            }
        });

    }


    @Override
    protected void initData() {
        musicCutFine.setwLenth(ResourceUtils.getDimension(R.dimen.base20dp));
        if (getArguments() != null) {
            isToMerge = getArguments().getBoolean("isToMerge", false);
            infoCode = getArguments().getInt("infoCode", 0);
            // The music argument is optional; without it the main panel stays hidden.
            MusicInfo musicInfo = (MusicInfo) getArguments().getSerializable("dataInfo");
            if (musicInfo != null) {
                toSelectMusicInfo(musicInfo);
            }
        }
    }

    @Override
    protected void initView() {
        musicCutFine = findViewById(R.id.musicCutFine);
        tvTime = findViewById(R.id.tvTime);
        llMain = findViewById(R.id.llMain);
        // Kept hidden until toSelectMusicInfo shows it.
        llMain.setVisibility(View.GONE);

        seek_voice = findViewById(R.id.seek_voice);
        tv_voice = findViewById(R.id.tv_voice);

        seek_speed = findViewById(R.id.seek_speed);
        tv_speed = findViewById(R.id.tv_speed);

        llStart = findViewById(R.id.llStart);
        tv_start = findViewById(R.id.tv_start);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llStart:
                // The selected state follows playback through onPlayStart and onPlayStop, so this
                // button toggles play and pause.
                if (llStart.isSelected()) {
                    stopEngine();
                    tv_start.setText("试听");
                } else {
                    playMusic(getCurrentTime(), mTimeline.getDuration());
                    tv_start.setText("暂停");
                }
                break;
            case R.id.tv_setleft:
                long currentTime = getTimelineCurrentPosition();
                // The in point must stay before the out point.
                if (currentTime >= musicCutFine.getOutPoint()) {
                    ToastUtils.showShort("裁剪起始位置不能大于结束位置");
                    break;
                }

                stopEngine();
                // Keeps a gap of at least 40000 between the points: with out at 1000000 and the
                // playhead at 980000, the gap of 20000 moves in to 960000.
                if (musicCutFine.getOutPoint() - currentTime <= 40000L) {
                    musicCutFine.setCutRange(musicCutFine.getOutPoint() - 40000L, musicCutFine.getOutPoint(), false);
                } else {
                    musicCutFine.setCutRange(currentTime, musicCutFine.getOutPoint(), false);
                }
                break;
            case R.id.tv_setright:
                currentTime = getTimelineCurrentPosition();
                if (currentTime <= musicCutFine.getInPoint()) {
                    ToastUtils.showShort("裁剪结束位置不能小于起始位置");
                    break;
                }
                stopEngine();
                // Same gap from the in point: with in at 500000 and the playhead at 520000, out
                // becomes 540000.
                if (currentTime - musicCutFine.getInPoint() <= 40000L) {
                    musicCutFine.setCutRange(musicCutFine.getInPoint(), musicCutFine.getInPoint() + 40000L, false);
                } else {
                    musicCutFine.setCutRange(musicCutFine.getInPoint(), currentTime, false);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onPlayStart() {
        // While playing, the cut view does not seek the timeline; onPlayStop turns seeking back
        // on.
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
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long timestamp) {
        super.onPlaybackTimelinePosition(timeline, timestamp);
        // The cut view follows the playhead and the label shows position and duration.
        musicCutFine.smoothScrollToOutPoint(timestamp, mTimeline.getDuration());
        tvTime.setText(TextUtils.concat(TimeUtils.formatMicrosSeconds(timestamp), "/", TimeUtils.formatMicrosSeconds(mTimeline.getDuration())));
    }

    @Override
    public void seekTimeline(long us) {
        super.seekTimeline(us);
        tvTime.setText(TextUtils.concat(TimeUtils.formatMicrosSeconds(us), "/", TimeUtils.formatMicrosSeconds(mTimeline.getDuration())));
    }

    @Override
    public void toSave() {
        // Index 0 is the in point and index 1 the out point.
        long[] pts = musicCutFine.getInpointOutpoint();
        if (isToMerge) {
            // If the context is not a BaseActivity, nothing is sent and the base save is still
            // skipped.
            if (mContext instanceof BaseActivity) {
                mMusicInfo.setTrimIn(pts[0]);
                mMusicInfo.setTrimOut(pts[1]);
                Bundle bundle = new Bundle();
                // The host gets type 1, the updated music info and the caller's infoCode.
                bundle.putInt("type", 1);
                bundle.putSerializable("dataInfo", mMusicInfo);
                bundle.putInt("infoCode", infoCode);
                ((BaseActivity) mContext).onDataTransmit(bundle);
            }
            return;
        } else {

            // Without merge, the range goes to the base class before its save runs.
            setStart_EndTime(pts[0], pts[1]);
        }
        super.toSave();
    }

    @Override
    public void toSelectMusicInfo(MusicInfo musicInfo) {
        mMusicInfo = musicInfo;
        // The music must be on the timeline before the view is bound and the range is set, because
        // the full range uses the timeline's new duration.
        TimelineMusicUtil.setMusic(mTimeline, musicInfo);
        musicCutFine.setTimeline(mTimeline);
        musicCutFine.setCutRange(0, mTimeline.getDuration(), true);
        llMain.setVisibility(View.VISIBLE);
        // Progress 50 matches 100% volume and getSpeed(50) = 1.0, so the labels are set to match.
        seek_voice.setProgress(50);
        seek_speed.setProgress(50);
        rangeSpeed = 1f;
        tv_voice.setText("100%");
        tv_speed.setText("X1");
        seekTimeline(getCurrentTime());
    }


    /**
     * Scales progress by 0.02 and rounds to one decimal: 37 gives 0.74, which rounds to 0.7, and
     * 50 gives 1.0.
     */
    private float getSpeed(int progress) {
        float f = progress * 0.02f;
        return Math.round(f * 10) / 10f;
    }

}
