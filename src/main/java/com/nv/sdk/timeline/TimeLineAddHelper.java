package com.nv.sdk.timeline;

import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.VideoFxInfo;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import java.util.ArrayList;

/**
 * Adds tracks, clips, music, recordings, captions and stickers to a timeline, binding each info to
 * what it makes.
 */
class TimeLineAddHelper {

    /**
     * Back track first, then the main track, both tagged, as createTimeline makes them.
     */
    static void addDefaultTracks(NvsTimeline timeline) {
        addTaggedTrack(timeline, "back");
        addTaggedTrack(timeline, "main");
    }

    static void addDefaultVideoTracks(NvsTimeline timeline) {
        addDefaultTracks(timeline);
    }

    /**
     * Appends a video track tagged "value_videotrack_" + type_prefix under "key_videotrack".
     */
    static void addTaggedTrack(NvsTimeline timeline, String type_prefix) {
        timeline.appendVideoTrack().setAttachment("key_videotrack", "value_videotrack_" + type_prefix);
    }

    /**
     * The clip takes the info's trim range (unset ends take the file's), speed and volume, and the
     * info is bound to it. Returns null when the file cannot be read.
     */
    static NvsVideoClip addClipToTrack(NvsVideoTrack videoTrack, ClipInfo clipInfo) {
        if (videoTrack == null || clipInfo == null) {
            return null;
        }
        NvsVideoClip clip = videoTrack.appendClip(clipInfo.getFilePath(), Math.max(0, clipInfo.getTrimIn()), clipInfo.getTrimOut());
        if (clip != null) {
            clip.changeSpeed(clipInfo.getSpeed());
            clip.setVolumeGain(clipInfo.getVolume(), clipInfo.getVolume());
            TimeLineAttachment.attachClipInfo(clip, clipInfo);
        }
        return clip;
    }

    static void addClipToVideoTrack(NvsVideoTrack videoTrack, ClipInfo clipInfo) {
        addClipToTrack(videoTrack, clipInfo);
    }

    static void addClipToTimelineTrack(NvsTimeline timeline, ClipInfo clipInfo) {
        addClipToTrack(TimeLineHelper.findOrCreateMainVideoTrack(timeline), clipInfo);
    }

    /**
     * Main-track clips in list order. A null list adds nothing.
     */
    static void addClipInfos(NvsTimeline timeline, ArrayList<ClipInfo> clipInfos) {
        if (clipInfos == null) {
            return;
        }
        NvsVideoTrack videoTrack = TimeLineHelper.findOrCreateMainVideoTrack(timeline);
        for (ClipInfo clipInfo : clipInfos) {
            addClipToTrack(videoTrack, clipInfo);
        }
    }

    static void addClipsToTimeline(NvsTimeline timeline, ArrayList<ClipInfo> clipInfos) {
        addClipInfos(timeline, clipInfos);
    }

    /**
     * The clip on the main track, and its sound again on an audio track of its own.
     */
    static void addClipWithAudioTrack(NvsTimeline timeline, ClipInfo clipInfo) {
        addClipToTimelineTrack(timeline, clipInfo);
        timeline.appendAudioTrack().appendClip(clipInfo.getFilePath(), Math.max(0, clipInfo.getTrimIn()), clipInfo.getTrimOut());
    }

    /**
     * The cover goes on a track of its own, tagged "value_videotrack_cover". A null cover adds
     * nothing.
     */
    static void addCoverTrack(NvsTimeline timeline, ClipInfo coverInfo) {
        if (coverInfo == null) {
            return;
        }
        addTaggedTrack(timeline, "cover");
        addClipToTrack(timeline.getVideoTrackByIndex(timeline.videoTrackCount() - 1), coverInfo);
    }

    /**
     * The extras are the cover from TimelineData.
     */
    static void addTrackExtras(NvsTimeline timeline) {
        addCoverTrack(timeline, TimelineData.instance().getCoverInfo());
    }

    /**
     * The back clip from TimelineData, on the back track when there is one.
     */
    static void addBackClips(NvsTimeline timeline) {
        addClipToTrack(TimeLineHelper.findBackVideoTrack(timeline), TimelineData.instance().getBackInfo());
    }

    /**
     * With isOrder the clip follows the track's clips; without it, it replaces them. The clip takes
     * the info's trim range, speed, volume and fades (when hasFadeIn / hasFadeOut), and the info is
     * bound to it under "audio_order".
     */
    static NvsAudioClip addMusicToTrack(NvsAudioTrack audioTrack, MusicInfo musicInfo, boolean isOrder) {
        if (audioTrack == null || musicInfo == null) {
            return null;
        }
        if (!isOrder) {
            audioTrack.removeAllClips();
        }
        NvsAudioClip clip = audioTrack.appendClip(musicInfo.getFilePath(), musicInfo.getTrimIn(), musicInfo.getTrimOut());
        if (clip == null) {
            return null;
        }
        clip.changeSpeed(musicInfo.getSpeed());
        TimeLineAttachment.setAttachedInfo(clip, "audio_order", musicInfo);
        TimeLineRefreshHelper.applyMusicSettings(clip, musicInfo);
        return clip;
    }

    static void addMusicClip(NvsAudioTrack audioTrack, MusicInfo musicInfo, boolean isOrder) {
        addMusicToTrack(audioTrack, musicInfo, isOrder);
    }

    /**
     * A new music track holding the music.
     */
    static void addMusicToTimeline(NvsTimeline timeline, MusicInfo musicInfo, boolean isOrder) {
        NvsAudioTrack audioTrack = timeline.appendAudioTrack();
        TimelineUtil.markMusicAudioTrack(audioTrack);
        addMusicToTrack(audioTrack, musicInfo, isOrder);
    }

    static void addMusicList(NvsTimeline timeline, ArrayList<MusicInfo> musicInfos) {
        for (MusicInfo musicInfo : musicInfos) {
            addMusicToTimeline(timeline, musicInfo, true);
        }
    }

    static void addRecordAudioTrack(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        NvsAudioTrack audioTrack = timeline.appendAudioTrack();
        TimelineUtil.markRecordAudioTrack(audioTrack);
        NvsAudioClip clip = audioTrack.appendClip(recordAudioInfo.getFilePath(), recordAudioInfo.getTrimIn(), recordAudioInfo.getTrimOut());
        if (clip != null) {
            clip.setVolumeGain(recordAudioInfo.getVolume(), recordAudioInfo.getVolume());
            TimelineUtil.setRecordAudioInfoOnTrack(audioTrack, recordAudioInfo);
        }
    }

    static void addRecordAudioList(NvsTimeline timeline, ArrayList<RecordAudioInfo> recordAudioInfos) {
        if (recordAudioInfos == null) {
            return;
        }
        for (RecordAudioInfo recordAudioInfo : recordAudioInfos) {
            addRecordAudioTrack(timeline, recordAudioInfo);
        }
    }

    static NvsTimelineCaption addCaptionToTimeline(NvsTimeline timeline, CaptionInfo captionInfo) {
        NvsTimelineCaption caption = timeline.addCaption(captionInfo.getText(), captionInfo.getInPoint(), captionInfo.getDuration(), captionInfo.getStyleId());
        TimelineUtil.setCaptionInfo(caption, captionInfo);
        return caption;
    }

    static void addCaptionList(NvsTimeline timeline, ArrayList<CaptionInfo> captionInfos) {
        for (CaptionInfo captionInfo : captionInfos) {
            addCaptionToTimeline(timeline, captionInfo);
        }
    }

    static void addStickerList(NvsTimeline timeline, ArrayList<StickerInfo> stickerInfos) {
        for (StickerInfo stickerInfo : stickerInfos) {
            NvsTimelineAnimatedSticker sticker = timeline.addAnimatedSticker(stickerInfo.getInPoint(), stickerInfo.getDuration(), stickerInfo.getPackageId());
            TimelineUtil.setStickerInfo(sticker, stickerInfo);
        }
    }

    /**
     * A new picture-in-picture track holding the info's clips in order.
     */
    static void addPictureInPictureTrack(NvsTimeline timeline, PictureToPictureClipInfo pipClipInfo) {
        NvsVideoTrack videoTrack = timeline.appendVideoTrack();
        TimeLineAttachment.attachPictureInPicture(videoTrack, pipClipInfo);
        TimeLineRefreshHelper.refreshTrack(videoTrack, pipClipInfo);
    }

    /**
     * The fx goes on the first main-track clip bound to clipInfo; null when there is none.
     */
    static NvsVideoFx addVideoFxInfo(NvsTimeline timeline, ClipInfo clipInfo, VideoFxInfo videoFxInfo) {
        NvsVideoClip clip = TimelineUtil.findMainVideoClip(timeline, clipInfo);
        return clip == null ? null : TimeLineAttachment.attachVideoFx(clip, videoFxInfo);
    }

    /**
     * Leaves only the video: audio tracks, captions and stickers are removed.
     */
    static void clearTimelineClips(NvsTimeline timeline) {
        TimeLineRemoveHelper.removeAllAudioTracks(timeline);
        TimeLineRemoveHelper.clearCaptionsFromTimeline(timeline);
        NvsTimelineAnimatedSticker sticker = timeline.getFirstAnimatedSticker();
        while (sticker != null) {
            sticker = timeline.removeAnimatedSticker(sticker);
        }
    }
}
