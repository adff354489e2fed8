/*
 * Extracts audio from one media item. It builds its own timeline, imports the "recognition"
 * MediaData, shows thumbnails with a selectable cut interval and lets the user set the main
 * track's volume. Playback loops inside the chosen interval: onPlaybackTimelinePosition restarts
 * at startTime whenever the position leaves [startTime, endTime]. The thumbnail view works in
 * units of timeline time divided by 1000, so its interval is multiplied by 1000 for playback and
 * saving.
 */
package com.zenvivik.audioext.ui.fragment.funs;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.ui.view.BaseThumbView;
import com.zenvivik.audioext.ui.view.VideoThumbnailView;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.click.LibOnSeekBarChangeListener;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.media.MediaData;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTrack;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVolume;
import com.nv.sdk.LiveWindow;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil;
import com.nv.sdk.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽取音频文件
 */
@BindLayout(R.layout.fragment_funs_draw)
@SuppressLint("NonConstantResourceId")
public class FunsDrawFragment extends BaseFunsFragment {
    private LiveWindow liveWindow;
    private VideoThumbnailView vtView;
    private SeekBar sb_ys_volem;
    private TextView tv_sp_ys;

    private View flPlay2;

    /**
     * Loop bounds in timeline units; they start as the whole timeline and are updated only when a
     * thumbnail seek stops.
     */
    private long startTime;
    private long endTime;

    @Override
    protected NvsTimeline getTimeline() {
        // Uses the existing streaming context or starts one; returns null if neither gives one.
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        //如果还没有创建以及初始化引擎，则创建并初始化
        if (streamingContext == null) {
            streamingContext = NvSdk.initStreamingContext(mContext);
        }
        if (streamingContext == null) {
            LogUtils.debug("failed to get streamingContext");
            return null;
        }
        NvsVideoResolution videoEditRes = TimelineData.instance().getVideoResolution();
        // A missing or zero-sized saved resolution is replaced by Util.createVideoResolution(4),
        // and the result is stored back.
        if (videoEditRes == null || videoEditRes.imageWidth == 0 || videoEditRes.imageHeight == 0) {
            videoEditRes = Util.createVideoResolution(4);
            TimelineData.instance().setVideoResolution(videoEditRes);
        }
        //写死时间线尺寸
        if (videoEditRes.imageHeight == 0 || videoEditRes.imageWidth == 0) {
            videoEditRes.imageHeight = 720;
            videoEditRes.imageWidth = 1280;
            TimelineData.instance().setVideoResolution(videoEditRes);
        }
        //宽对齐到4的整数倍，高对齐到2的整数倍
        videoEditRes.imageWidth -= videoEditRes.imageWidth % 4;
        videoEditRes.imageHeight -= videoEditRes.imageHeight % 2;
        // Square pixels, 25 fps, and stereo audio at 44100 Hz.
        videoEditRes.imagePAR = new NvsRational(1, 1);
        //使用视频参数设置创建一条时间线
        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        return streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.flPlay);

        vtView.setOnVideoSeekListener(new BaseThumbView.OnVideoSeekListener() {
            @Override
            public void onSeekProgress(int progress, int max) {

            }

            @Override
            public void onSeekStart() {

            }

            @Override
            public void onSeekStop() {
                // Interval values are multiplied by 1000: 2000 becomes 2000000, matching the
                // duration/1000 used for the thumbnails.
                long[] cutInterval = vtView.getCutInterval();
                startTime = cutInterval[0] * 1000;
                endTime = cutInterval[1] * 1000;
                playMusic(startTime, endTime);
            }
        });

        sb_ys_volem.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    NvsTrack track= TimelineUtil.getMainVideoTrack(mTimeline);
                    if (track!=null) {
                        // Progress/100 goes to both channels, so 80 gives a gain of 0.8.
                        float v = progress * 1f / 100;
                        track.setVolumeGain(v, v);
                    }
                }
                tv_sp_ys.setText(String.format("%d%%", progress));
            }
        });
    }

    @Override
    protected void initData() {
        if (getArguments() == null) {
            return;
        }
        //导入数据
        MediaData recognition = (MediaData) getArguments().getSerializable("recognition");
        // A list of one item is converted by NvSdk and appended to the timeline.
        List<MediaData> list = new ArrayList<>();
        list.add(recognition);
        TimelineUtil.addClipList(mTimeline, NvSdk.setupFromMedia(list));
        startTime = 0;
        endTime = mTimeline.getDuration();
        vtView.loadThumbnails(mTimeline, 0, mTimeline.getDuration() / 1000);
        NvsTrack track= TimelineUtil.getMainVideoTrack(mTimeline);
        if (track!=null){
            NvsVolume nvsVolume= track.getVolumeGain();
            if (nvsVolume!=null){
                // The slider starts from the left channel gain times 100; a gain of 1.0 gives 100.
                int v= (int) (nvsVolume.leftVolume*100);
                sb_ys_volem.setProgress(v);
                tv_sp_ys.setText(String.format("%d%%", v));
            }
        }

    }

    @Override
    protected void initView() {
        flPlay2 = findViewById(R.id.flPlay2);
        vtView = findViewById(R.id.video_thumb);
        sb_ys_volem = findViewById(R.id.sb_ys_volem);
        tv_sp_ys = findViewById(R.id.tv_sp_ys);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.flPlay) {
            if (isPlay()) {
                stopEngine();
            } else {
                startPlay();
            }

        }
    }


    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long timestamp) {
        super.onPlaybackTimelinePosition(timeline, timestamp);
        // Any position outside the interval, before or after it, restarts playback at startTime.
        if (timestamp > endTime) {

            playMusic(startTime, endTime);
        } else if (timestamp < startTime) {
            playMusic(startTime, endTime);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        seekTimeline(getCurrentTime());
    }

    @Override
    public void toSave() {
        long[] cutInterval = vtView.getCutInterval();
        // Reads the view's current interval instead of startTime and endTime, which can lag if no
        // seek has stopped since.
        setStart_EndTime(cutInterval[0] * 1000, cutInterval[1] * 1000);
        super.toSave();
    }

    @Override
    protected LiveWindow getLiveWindow() {
        // Also keeps the reference in the field.
        liveWindow = findViewById(R.id.lvWindow);
        return liveWindow;
    }


    @Override
    public void onPlayStart() {
        // The play overlay is hidden during playback and shown again when it stops.
        flPlay2.setVisibility(View.GONE);
    }

    @Override
    public void onPlayStop() {
        flPlay2.setVisibility(View.VISIBLE);
    }
}
