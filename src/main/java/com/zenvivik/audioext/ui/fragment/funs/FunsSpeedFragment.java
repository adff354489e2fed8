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
                // Progress below 3 rounds to a speed of 0; 0.1 keeps the division below finite.
                if (speed == 0) speed = 0.1f;
                long[] times = musicCutFine.getInpointOutpoint();
                musicCutFine.setTimeline(mTimeline);
                // The in/out points are read before setTimeline and divided by the speed. At speed
                // 2.0, an in point of 4,000,000 µs becomes 2,000,000.
                musicCutFine.setCutRange((long) (times[0] / speed), (long) (times[1] / speed), true);
                playMusci(getTimelineCurrentPosition(), mTimeline.getDuration());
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
    }

    /**
     * Progress × 0.02, rounded to one decimal: 100 gives 2.0 and 37 gives 0.7.
     */
    private float getSpeed(int progress) {
        return Math.round(progress * 0.02f * 10f) / 10f;
    }

    @Override
    protected View getFunsView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_speed, null);
    }
}
