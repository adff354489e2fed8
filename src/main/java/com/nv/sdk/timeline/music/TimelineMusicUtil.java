/*
 * Builds and adjusts the audio-only timelines of the music screens through the engine's singleton
 * streaming context. Each build method first removes every audio track, so one timeline can be
 * rebuilt between screens without leftover clips. Speed and volume changes act on the clips
 * already placed, and the Music variants also write the new value into the MusicInfo linked to
 * each track or clip. exportMusic then compiles a chosen range of the built timeline.
 */
package com.nv.sdk.timeline.music;

import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.nv.sdk.timeline.TimelineUtil;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import java.util.List;

/**
 * The audio timelines of the function screens: one music track for cut, merge and the edit
 * screens, one track per music for mix. Times are in µs.
 */
public class TimelineMusicUtil {

    /**
     * 创建空白音频时间线：1280x720、25fps、44100Hz 双声道，没有轨道。需要先初始化引擎。
     */
    public static NvsTimeline createTimeline() {
        NvsVideoResolution videoRes = new NvsVideoResolution();
        videoRes.imageWidth = 1280;
        videoRes.imageHeight = 720;
        videoRes.imagePAR = new NvsRational(1, 1);
        NvsAudioResolution audioRes = new NvsAudioResolution();
        audioRes.sampleRate = 44100;
        audioRes.channelCount = 2;
        return NvsStreamingContext.getInstance().createTimeline(videoRes, new NvsRational(25, 1), audioRes);
    }

    /**
     * 裁剪：时间线只含这首音乐的整个文件，裁剪范围由界面决定。
     */
    public static void setMusic(NvsTimeline timeline, MusicInfo musicInfo) {
        TimelineUtil.removeAllAudioTracks(timeline);
        // Clearing first makes this the timeline's only audio track.
        NvsAudioTrack audioTrack = timeline.appendAudioTrack();
        TimelineUtil.markMusicAudioTrack(audioTrack);
        audioTrack.appendClip(musicInfo.getFilePath());
        TimelineUtil.setMusicInfoOnTrack(audioTrack, musicInfo);
    }

    /**
     * 编辑（淡入淡出、变速、音量）：时间线只含这首音乐，带它的裁剪范围、速度、音量和淡入淡出。
     */
    public static void addMusicInfo(NvsTimeline timeline, MusicInfo musicInfo) {
        TimelineUtil.removeAllAudioTracks(timeline);
        TimelineUtil.addMusic(timeline, musicInfo, false);
    }

    /**
     * 合并：一条音乐轨，按列表顺序首尾相接。
     */
    public static void buildMergeTimeline(NvsTimeline timeline, List<MusicInfo> musicInfos) {
        TimelineUtil.removeAllAudioTracks(timeline);
        NvsAudioTrack audioTrack = timeline.appendAudioTrack();
        TimelineUtil.markMusicAudioTrack(audioTrack);
        for (MusicInfo musicInfo : musicInfos) {
            // List order is play order; an empty list leaves one marked track with no clips.
            TimelineUtil.addMusicClipToTrack(audioTrack, musicInfo, true);
        }
    }

    /**
     * 混音：每首音乐一条轨道，都从 0 开始叠加。
     */
    public static void buildMixTimeline(NvsTimeline timeline, List<MusicInfo> musicInfos) {
        TimelineUtil.removeAllAudioTracks(timeline);
        // An empty list leaves the timeline with no audio tracks at all.
        for (MusicInfo musicInfo : musicInfos) {
            TimelineUtil.addMusic(timeline, musicInfo, true);
        }
    }

    /**
     * 所有音频片段变速，时长随之改变（2.0 时减半）。
     */
    public static void setSpeed(NvsTimeline timeline, float speed) {
        // Every clip on every track gets the same speed, so mixed tracks stay in step; at 2.0 a 60
        // s clip becomes 30 s.
        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(i);
            for (int j = 0; j < audioTrack.getClipCount(); j++) {
                audioTrack.getClipByIndex(j).changeSpeed(speed);
            }
        }
    }

    /**
     * 同 setSpeed，并把速度记在音乐的 MusicInfo 上。
     */
    public static void setMusicSpeed(NvsTimeline timeline, float speed) {
        // Clips change first; only tracks that carry a MusicInfo get the value recorded, others
        // change speed with no record kept.
        setSpeed(timeline, speed);
        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            MusicInfo musicInfo = TimelineUtil.getTrackMusicInfo(timeline.getAudioTrackByIndex(i));
            if (musicInfo != null) {
                musicInfo.setSpeed(speed);
            }
        }
    }

    /**
     * 整条时间线的音量（1.0 为原音量）。
     */
    public static void setVolume(NvsTimeline timeline, float volume) {
        TimelineUtil.refreshTimelineVolume(timeline, volume);
    }

    /**
     * 音乐片段的音量，并记在它的 MusicInfo 上。
     */
    public static void setMusicVolume(NvsTimeline timeline, float volume) {
        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            // Each track's MusicInfo is found through its first clip only; a track whose clip 0
            // has no info keeps its old volume.
            NvsAudioClip audioClip = timeline.getAudioTrackByIndex(i).getClipByIndex(0);
            MusicInfo musicInfo = TimelineUtil.getMusicInfoFromClip(audioClip);
            if (musicInfo != null) {
                // Written before the refresh, so refreshMusicVolume receives an info that already
                // holds the new volume.
                musicInfo.setVolume(volume);
                TimelineUtil.refreshMusicVolume(timeline, musicInfo);
            }
        }
    }

    /**
     * 导出 start 到 end 之间的音频到 path，结果经 NvsStreamingContextCallbackHelper 的回调返回。
     */
    public static void exportMusic(NvsStreamingContext streamingContext, NvsTimeline timeline, String path, long start, long end) {
        // start and end bound the range on the timeline in µs, e.g. 0 and 30000000 for the first
        // 30 s.
        streamingContext.compileTimeline(timeline, start, end, path,
                NvsStreamingContext.COMPILE_VIDEO_RESOLUTION_GRADE_720, NvsStreamingContext.COMPILE_BITRATE_GRADE_HIGH, 0);
    }
}
