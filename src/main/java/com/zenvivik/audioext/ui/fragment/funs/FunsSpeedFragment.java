package com.zenvivik.audioext.ui.fragment.funs;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvivik.audioext.R;
import com.syrifen.liblibrary.click.LibOnSeekBarChangeListener;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.nv.sdk.timeline.music.TimelineMusicUtil;

@SuppressLint("NonConstantResourceId")
public class FunsSpeedFragment extends BaseFunsEditFragment {

    private SeekBar speedSeekBar;
    private TextView speedText;
    // The speed the cut range was last scaled for.
    private float rangeSpeed = 1f;

    @Override
    protected void initClick() {
        super.initClick();
        speedSeekBar.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Live preview while dragging: progress 100 sets a speed of 1.0.
                    TimelineMusicUtil.setSpeed(mTimeline, progress * 1f / 100);
                }
                speedText.setText(progress + "%");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float speed = getSpeed(seekBar.getProgress());
                // Progress 0 gives a speed of 0; 0.1 keeps the division below finite.
                if (speed == 0) speed = 0.1f;
                long[] times = musicCutFine.getInpointOutpoint();
                musicCutFine.setTimeline(mTimeline);
                // The in/out points are read before setTimeline and scaled from the speed they
                // were set at to the new one. From 1.0 to 2.0, an in point of 4,000,000 µs becomes
                // 2,000,000.
                musicCutFine.setCutRange((long) (times[0] * rangeSpeed / speed), (long) (times[1] * rangeSpeed / speed), true);
                rangeSpeed = speed;
                playMusic(getTimelineCurrentPosition(), mTimeline.getDuration());
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        speedSeekBar = findViewById(R.id.seekSpeed);
        speedText = findViewById(R.id.tvSpeed);
    }

    @Override
    public void toSelectMusicInfo(MusicInfo info) {
        super.toSelectMusicInfo(info);
        // Resets to 100 for each new clip. fromUser is false, so only the label changes.
        speedSeekBar.setProgress(100);
        rangeSpeed = 1f;
    }

    /**
     * Progress / 100, the speed the preview sets: 100 gives 1.0 and 37 gives 0.37.
     */
    private float getSpeed(int progress) {
        return progress * 1f / 100;
    }

    @Override
    protected View getFunsView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_speed, null);
    }
}
