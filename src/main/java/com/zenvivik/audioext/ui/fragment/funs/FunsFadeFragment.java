/*
 * Applies fade-in and fade-out to the loaded music. toSelectMusicInfo keeps the MusicInfo and
 * turns both fades on before the base class loads it. Each slider writes a fade duration into that
 * object and refreshes the music settings on mTimeline. Saving always covers the whole timeline.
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
import com.nv.sdk.timeline.TimelineUtil;

/**
 * 首尾淡入淡出
 */
@SuppressLint("NonConstantResourceId")
public class FunsFadeFragment extends BaseFunsEditFragment {
    private SeekBar fadeInSeek;
    private TextView fadeInLabel;
    private SeekBar fadeOutSeek;
    private TextView fadeOutLabel;
    /**
     * Set in toSelectMusicInfo; the sliders use it on user drags, so music must be loaded before
     * any drag.
     */
    protected MusicInfo musicInfo;

    @Override
    protected void initClick() {
        // The base wiring runs first; the fade listeners are added after it.
        super.initClick();
        fadeInSeek.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Each slider sets its fade in seconds and refreshes the music's settings. The
                    // labels show the progress in seconds.
                    musicInfo.setFadeInDuration(progress * 1000000L);
                    TimelineUtil.refreshMusicSettings(mTimeline, musicInfo);
                }
                fadeInLabel.setText(progress + "s");
            }
        });
        fadeOutSeek.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress 3 gives a fade-out of 3000000.
                    musicInfo.setFadeOutDuration(progress * 1000000L);
                    TimelineUtil.refreshMusicSettings(mTimeline, musicInfo);
                }
                fadeOutLabel.setText(progress + "s");
            }
        });
    }


    @Override
    protected void initView() {
        super.initView();
        fadeInSeek = findViewById(R.id.seekFadeIn);
        fadeInLabel = findViewById(R.id.tvFadeIn);
        fadeOutSeek = findViewById(R.id.seekFadeOut);
        fadeOutLabel = findViewById(R.id.tvFadeOut);
    }

    @Override
    public void toSave() {
        // The fades apply to the ends of the music, so the whole timeline is saved.
        setStart_EndTime(0, mTimeline.getDuration());
        super.toSave();
    }

    @Override
    public void toSelectMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        // The flags are set before super so the base load sees both fades on.
        musicInfo.setHasFadeIn(true);
        musicInfo.setHasFadeOut(true);
        super.toSelectMusicInfo(musicInfo);
    }


    @Override
    protected View getFunsView() {
        // The layout for the fade controls, handed to the base edit fragment.
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_fade, null);
    }


}
