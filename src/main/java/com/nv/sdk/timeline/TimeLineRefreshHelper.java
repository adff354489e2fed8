package com.nv.sdk.timeline;

import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.VideoFxInfo;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies changed infos to what is already on a timeline. Clips are found through the infos bound
 * to them.
 */
class TimeLineRefreshHelper {

    /**
     * Volume and fades from the music info; a fade applies only when its has-flag is set.
     */
    static void applyMusicSettings(NvsAudioClip clip, MusicInfo musicInfo) {
        clip.setVolumeGain(musicInfo.getVolume(), musicInfo.getVolume());
        clip.setFadeInDuration(musicInfo.isHasFadeIn() ? musicInfo.getFadeInDuration() : 0);
        clip.setFadeOutDuration(musicInfo.isHasFadeOut() ? musicInfo.getFadeOutDuration() : 0);
    }

    /**
     * The clips of the music tracks bound to musicInfo.
     */
    static List<NvsAudioClip> findMusicClips(NvsTimeline timeline, MusicInfo musicInfo) {
        List<NvsAudioClip> clips = new ArrayList<>();
        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(i);
            for (int j = 0; TimeLineAttachment.isMusicTrack(audioTrack) && j < audioTrack.getClipCount(); j++) {
                if (TimeLineAttachment.getMusicInfoFromAudioClip(audioTrack.getClipByIndex(j)) == musicInfo) {
                    clips.add(audioTrack.getClipByIndex(j));
                }
            }
        }
        return clips;
    }

    static void refreshMusicVolume(NvsTimeline timeline, MusicInfo musicInfo) {
        for (NvsAudioClip clip : findMusicClips(timeline, musicInfo)) {
            clip.setVolumeGain(musicInfo.getVolume(), musicInfo.getVolume());
        }
    }

    static void refreshMusicSettings(NvsTimeline timeline, MusicInfo musicInfo) {
        for (NvsAudioClip clip : findMusicClips(timeline, musicInfo)) {
            applyMusicSettings(clip, musicInfo);
        }
    }

    /**
     * The info's trim range and speed.
     */
    static void refreshMusicClip(NvsTimeline timeline, MusicInfo musicInfo) {
        for (NvsAudioClip clip : findMusicClips(timeline, musicInfo)) {
            clip.changeTrimOutPoint(musicInfo.getTrimOut(), true);
            clip.changeTrimInPoint(musicInfo.getTrimIn(), true);
            clip.changeSpeed(musicInfo.getSpeed());
        }
    }

    /**
     * The music carries no effects of its own: any effect on its clips is removed and its volume
     * and fades applied again.
     */
    static void refreshMusicEffects(NvsTimeline timeline, MusicInfo musicInfo) {
        for (NvsAudioClip clip : findMusicClips(timeline, musicInfo)) {
            while (clip.getFxCount() > 0) {
                clip.removeFx(0);
            }
            applyMusicSettings(clip, musicInfo);
        }
    }

    /**
     * The music's tracks are built again from the info.
     */
    static void refreshMusicTrack(NvsTimeline timeline, MusicInfo musicInfo) {
        TimeLineRemoveHelper.removeMusicFromTimeline(timeline, musicInfo);
        TimeLineAddHelper.addMusicToTimeline(timeline, musicInfo, true);
    }

    /**
     * The volume goes to every track and is kept on the timeline.
     */
    static void refreshVolumeOnTimeline(NvsTimeline timeline, float volume) {
        TimeLineAttachment.setVolume(timeline, volume);
        for (int i = 0; i < timeline.videoTrackCount(); i++) {
            timeline.getVideoTrackByIndex(i).setVolumeGain(volume, volume);
        }
        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            timeline.getAudioTrackByIndex(i).setVolumeGain(volume, volume);
        }
    }

    static void refreshRecordAudio(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(i);
            if (TimeLineAttachment.getRecordAudioInfoFromTrack(audioTrack) == recordAudioInfo) {
                audioTrack.getClipByIndex(0).setVolumeGain(recordAudioInfo.getVolume(), recordAudioInfo.getVolume());
            }
        }
    }

    /**
     * The recording's track is built again from the info.
     */
    static void refreshRecordAudioList(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        TimeLineRemoveHelper.removeRecordAudioFromTimeline(timeline, recordAudioInfo);
        TimeLineAddHelper.addRecordAudioTrack(timeline, recordAudioInfo);
    }

    static void refreshRecordAudioTrack(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        refreshRecordAudioList(timeline, recordAudioInfo);
    }

    /**
     * Rebuilds the timeline from TimelineData.
     */
    static void refreshAllTimelineState(NvsTimeline timeline) {
        TimeLineHelper.rebuildTimeline(timeline);
    }

    static void refreshTracksOnTimeline(NvsTimeline timeline) {
        TimeLineHelper.clearAndRefreshTaggedTracks(timeline);
    }

    /**
     * The captions are built again from TimelineData.
     */
    static void refreshTimelineCaptions(NvsTimeline timeline) {
        TimeLineRemoveHelper.clearCaptionsFromTimeline(timeline);
        TimeLineAddHelper.addCaptionList(timeline, TimelineData.instance().getCaptionData());
    }

    static void refreshCaptionOnly(NvsTimelineCaption caption) {
        CaptionInfo captionInfo = TimeLineAttachment.getCaptionInfoFromCaption(caption);
        if (captionInfo != null) {
            caption.setText(captionInfo.getText());
        }
    }

    /**
     * Seeks the timeline again at its current position, so the preview shows the changed clip.
     */
    static void refreshTimelinePosition(NvsTimeline timeline) {
        NvsStreamingContext context = NvsStreamingContext.getInstance();
        if (context != null) {
            context.seekTimeline(timeline, context.getTimelineCurrentPosition(timeline), 1, 0);
        }
    }

    static void refreshTimelineClipAtTimestamp(NvsTimeline timeline) {
        refreshTimelinePosition(timeline);
    }

    /**
     * Trim range, speed and volume of the main-track clip bound to clipInfo. Unset trim ends take the
     * file's.
     */
    static void refreshClipOnTimeline(NvsTimeline timeline, ClipInfo clipInfo) {
        applyClipInfo(TimelineUtil.findMainVideoClip(timeline, clipInfo), clipInfo);
    }

    private static void applyClipInfo(NvsVideoClip clip, ClipInfo clipInfo) {
        if (clip == null) {
            return;
        }
        clip.changeTrimOutPoint(clipInfo.getTrimOut() < 0 ? Long.MAX_VALUE : clipInfo.getTrimOut(), true);
        clip.changeTrimInPoint(Math.max(0, clipInfo.getTrimIn()), true);
        clip.changeSpeed(clipInfo.getSpeed());
        clip.setVolumeGain(clipInfo.getVolume(), clipInfo.getVolume());
    }

    static void refreshClipBounds(NvsTimeline timeline, ClipInfo clipInfo) {
        refreshClipOnTimeline(timeline, clipInfo);
    }

    static void refreshClipPositions(NvsTimeline timeline, ClipInfo clipInfo) {
        refreshClipOnTimeline(timeline, clipInfo);
    }

    static long[] getRefreshedClipPositions(NvsTimeline timeline, ClipInfo clipInfo) {
        refreshClipOnTimeline(timeline, clipInfo);
        return TimeLineHelper.getClipTrimPoints(timeline, clipInfo);
    }

    /**
     * Returns the clip's in point on the timeline after the refresh.
     */
    static long refreshClipAndGetPosition(NvsTimeline timeline, ClipInfo clipInfo) {
        return getRefreshedClipPositions(timeline, clipInfo)[0];
    }

    /**
     * The keepAudioPitch flag is passed to the engine.
     */
    static void refreshClipSpeedWithFlag(NvsTimeline timeline, ClipInfo clipInfo, float speed, boolean keepAudioPitch) {
        clipInfo.setSpeed(speed);
        NvsVideoClip clip = TimelineUtil.findMainVideoClip(timeline, clipInfo);
        if (clip != null) {
            clip.changeSpeed(speed, keepAudioPitch);
        }
    }

    /**
     * The clip's own sound: its volume, or silence when disabled.
     */
    static void refreshClipMusic(NvsTimeline timeline, ClipInfo clipInfo, boolean enabled) {
        NvsVideoClip clip = TimelineUtil.findMainVideoClip(timeline, clipInfo);
        if (clip != null) {
            float volume = enabled ? clipInfo.getVolume() : 0;
            clip.setVolumeGain(volume, volume);
        }
    }

    /**
     * The clip's "Transform 2D" fx, added when it has none. Null when no main-track clip is bound to
     * clipInfo.
     */
    private static NvsVideoFx transformFx(NvsTimeline timeline, ClipInfo clipInfo) {
        NvsVideoFx fx = TimeLineHelper.findTransform2DFx(timeline, clipInfo);
        NvsVideoClip clip = fx == null ? TimelineUtil.findMainVideoClip(timeline, clipInfo) : null;
        return clip == null ? fx : clip.appendBuiltinFx("Transform 2D");
    }

    static void refreshClipOpacity(NvsTimeline timeline, ClipInfo clipInfo, float progress) {
        NvsVideoFx fx = transformFx(timeline, clipInfo);
        if (fx != null) {
            fx.setFloatVal("Opacity", progress);
        }
    }

    static void refreshClipRotation(NvsTimeline timeline, ClipInfo clipInfo, float rotation) {
        NvsVideoFx fx = transformFx(timeline, clipInfo);
        if (fx != null) {
            fx.setFloatVal("Rotation", rotation);
        }
    }

    /**
     * With panAndScan the values go to the clip's pan and scan; otherwise they crop it through its
     * transform fx, as X and Y scale.
     */
    static void refreshClipTransformWithFlag(NvsTimeline timeline, ClipInfo clipInfo, float index, float panScaleValue, boolean panAndScan) {
        if (panAndScan) {
            refreshClipScale(TimelineUtil.findMainVideoClip(timeline, clipInfo), index, panScaleValue);
            return;
        }
        NvsVideoFx fx = transformFx(timeline, clipInfo);
        if (fx != null) {
            fx.setFloatVal("Scale X", index);
            fx.setFloatVal("Scale Y", panScaleValue);
        }
    }

    static void refreshClipScale(NvsVideoClip videoClip, float pan, float scan) {
        if (videoClip != null) {
            videoClip.setPanAndScan(pan, scan);
        }
    }

    static void refreshClipScaleValue(NvsVideoClip videoClip, float scaleValue) {
        refreshClipScale(videoClip, videoClip.getPanAndScan().pan, scaleValue);
    }

    static void refreshClipTransition(NvsTimeline timeline, ClipInfo clipInfo) {
        NvsVideoClip clip = TimelineUtil.findMainVideoClip(timeline, clipInfo);
        if (clip != null) {
            TimeLineHelper.findOrCreateMainVideoTrack(timeline).setBuiltinTransition(clip.getIndex(), clipInfo.getTransition());
        }
    }

    /**
     * The clip's fx (all but its transform) are replaced by those of the info.
     */
    static void refreshClipVideoFx(NvsTimeline timeline, ClipInfo clipInfo) {
        NvsVideoClip clip = TimelineUtil.findMainVideoClip(timeline, clipInfo);
        if (clip == null) {
            return;
        }
        for (int i = clip.getFxCount() - 1; i >= 0; i--) {
            if (!"Transform 2D".equals(clip.getFxByIndex(i).getBuiltinVideoFxName())) {
                clip.removeFx(i);
            }
        }
        for (VideoFxInfo videoFxInfo : clipInfo.getVideoFxInfos()) {
            TimeLineAttachment.attachVideoFx(clip, videoFxInfo);
        }
    }

    static void refreshClipFx(NvsTimeline timeline, ClipInfo clipInfo) {
        refreshClipVideoFx(timeline, clipInfo);
    }

    static void refreshFxOnTimeline(NvsTimeline timeline) {
        for (ClipInfo clipInfo : TimelineData.instance().getClipInfoData()) {
            refreshClipVideoFx(timeline, clipInfo);
        }
    }

    /**
     * The filter intensity from the fx's info.
     */
    static void refreshFx(NvsVideoFx nvsVideoFx) {
        VideoFxInfo videoFxInfo = TimeLineAttachment.getVideoFxInfoFromFx(nvsVideoFx);
        if (videoFxInfo != null) {
            nvsVideoFx.setFilterIntensity(videoFxInfo.getIntensity());
        }
    }

    static void refreshClipFilter(NvsTimeline timeline, ClipInfo clipInfo) {
        NvsVideoClip clip = TimelineUtil.findMainVideoClip(timeline, clipInfo);
        for (int i = 0; clip != null && i < clip.getFxCount(); i++) {
            refreshFx(clip.getFxByIndex(i));
        }
    }

    static NvsVideoTrack getPictureInPictureTrack(NvsTimeline timeline, PictureToPictureClipInfo pipClipInfo) {
        for (int i = 0; i < timeline.videoTrackCount(); i++) {
            if (TimeLineAttachment.getAttachedPictureInPicture(timeline.getVideoTrackByIndex(i)) == pipClipInfo) {
                return timeline.getVideoTrackByIndex(i);
            }
        }
        return null;
    }

    /**
     * Adds the info's clips to the track, in order.
     */
    static void refreshTrack(NvsVideoTrack videoTrack, PictureToPictureClipInfo pipClipInfo) {
        for (ClipInfo clipInfo : pipClipInfo.getClipInfos()) {
            TimeLineAddHelper.addClipToTrack(videoTrack, clipInfo);
        }
    }

    /**
     * The picture-in-picture track is emptied and filled again from its info.
     */
    static void refreshPictureInPictureOnly(NvsTimeline timeline, PictureToPictureClipInfo pipClipInfo) {
        NvsVideoTrack videoTrack = getPictureInPictureTrack(timeline, pipClipInfo);
        if (videoTrack != null) {
            videoTrack.removeAllClips();
            refreshTrack(videoTrack, pipClipInfo);
        }
    }

    static void refreshPictureInPictureClip(NvsTimeline timeline, PictureToPictureClipInfo pipClipInfo, ClipInfo clipInfo) {
        applyClipInfo(TimeLineHelper.findPictureInPictureClip(timeline, pipClipInfo, clipInfo), clipInfo);
    }

    static void refreshPictureInPicture(NvsTimeline timeline, PictureToPictureClipInfo pipClipInfo, ClipInfo clipInfo) {
        refreshPictureInPictureOnly(timeline, pipClipInfo);
        refreshPictureInPictureClip(timeline, pipClipInfo, clipInfo);
    }

    /**
     * The picture-in-picture clips bound to clipInfo, on every picture-in-picture track.
     */
    static void refreshOverlayClip(NvsTimeline timeline, ClipInfo clipInfo) {
        for (int i = 0; i < timeline.videoTrackCount(); i++) {
            NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(i);
            if (TimeLineAttachment.isPictureInPictureTrack(videoTrack)) {
                refreshPictureInPictureClip(timeline, TimeLineAttachment.getAttachedPictureInPicture(videoTrack), clipInfo);
            }
        }
    }
}
