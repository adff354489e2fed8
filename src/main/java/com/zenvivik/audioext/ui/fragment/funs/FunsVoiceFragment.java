/*
 * Adds volume control to the edit screen. The seek bar value is doubled, so progress 50 means
 * volume 1.0, shown as 100%, and saving covers the whole timeline.
 */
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
public class FunsVoiceFragment extends BaseFunsEditFragment {

    private SeekBar voiceSeekBar;
    private TextView voiceText;

    @Override
    protected void initClick() {
        super.initClick();
        voiceSeekBar.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the timeline volume; a setProgress call from code still
                // updates the label. Progress 75 gives 1.5 and shows 150%.
                if (fromUser) {
                    TimelineMusicUtil.setVolume(mTimeline, progress * 2f / 100);
                }
                voiceText.setText(progress * 2 + "%");
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        voiceSeekBar = findViewById(R.id.seek_voice);
        voiceText = findViewById(R.id.tv_voice);
    }

    @Override
    public void toSave() {
        setStart_EndTime(0, mTimeline.getDuration());
        super.toSave();
    }

    @Override
    public void toSelectMusicInfo(MusicInfo info) {
        super.toSelectMusicInfo(info);
        // Each newly loaded item starts at volume 1.0. The label is set directly because
        // setProgress does not call the listener when the bar is already at 50.
        voiceSeekBar.setProgress(50);
        voiceText.setText("100%");
    }

    @Override
    protected View getFunsView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_voice, null);
    }

}
