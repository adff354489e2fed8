/*
 * Removes tracks, clips, fx, captions and stickers from an NvsTimeline, finding targets by
 * comparing the info objects that TimeLineAttachment reads back from SDK objects. Index-based
 * loops that delete run from the last index down, while caption and timeline-fx loops walk the
 * list by taking each remove call's return value as the next item. The class keeps no state of its
 * own.
 */
package com.nv.sdk.timeline;

import android.text.TextUtils;

import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioFx;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.VideoFxInfo;
import com.syrifen.liblibrary.utils.media.MusicInfo;

/**
 * Removes tracks, clips, fx, captions and stickers. Infos are matched by reference.
 */
class TimeLineRemoveHelper {

    static void removeClipsFromTrack(NvsVideoTrack videoTrack) {
        // A null track is skipped, so removeVideoTrackClips also does nothing for a track that a
        // lookup failed to find.
        if (videoTrack != null) {
            videoTrack.removeAllClips();
        }
    }

    static void removeVideoTrackClips(NvsVideoTrack videoTrack) {
        removeClipsFromTrack(videoTrack);
    }

    /**
     * Empties every track tagged as a main track.
     */
    static void removeMainClipsFromTimeline(NvsTimeline timeline) {
        // Counting upward works here because only clips are removed; the track count and indices
        // stay unchanged.
        for (int i = 0; i < timeline.videoTrackCount(); i++) {
            NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(i);
            // TextUtils.equals returns false when the attachment is null, so tracks with no tag
            // are left untouched.
            if (TextUtils.equals((CharSequence) videoTrack.getAttachment("key_videotrack"), "value_videotrack_main")) {
                videoTrack.removeAllClips();
            }
        }
    }

    /**
     * Empties every video and audio track; the tracks stay.
     */
    static void clearTimelineClips(NvsTimeline timeline) {
        for (int i = 0; i < timeline.videoTrackCount(); i++) {
            timeline.getVideoTrackByIndex(i).removeAllClips();
        }
        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            timeline.getAudioTrackByIndex(i).removeAllClips();
        }
    }

    static void removeAllAudioTracks(NvsTimeline timeline) {
        // Always removes index 0 while the count shrinks, so for example three tracks take three
        // passes; a null timeline skips the loop.
        while (timeline != null && timeline.audioTrackCount() > 0) {
            timeline.removeAudioTrack(0);
        }
    }

    /**
     * Removes the timeline fx (watermark storyboards and the like).
     */
    static void removeAllFx(NvsTimeline timeline) {
        NvsTimelineVideoFx fx = timeline.getFirstTimelineVideoFx();
        // Each removeTimelineVideoFx result is used as the next fx, so the loop ends when that
        // call returns null.
        while (fx != null) {
            fx = timeline.removeTimelineVideoFx(fx);
        }
    }

    static void clearCaptionsFromTimeline(NvsTimeline timeline) {
        NvsTimelineCaption caption = timeline.getFirstCaption();
        while (caption != null) {
            caption = timeline.removeCaption(caption);
        }
    }

    static void removeCaptionFromTimeline(NvsTimeline timeline, CaptionInfo captionInfo) {
        NvsTimelineCaption caption = timeline.getFirstCaption();
        while (caption != null) {
            // A matching caption is removed and the call's result is used as the next caption,
            // while a non-matching one advances with getNextCaption. Every caption bound to
            // captionInfo is removed, not just the first.
            caption = TimeLineAttachment.getCaptionInfoFromCaption(caption) == captionInfo ? timeline.removeCaption(caption) : timeline.getNextCaption(caption);
        }
    }

    static void removeStickerFromTimeline(NvsTimeline timeline, StickerInfo stickerInfo) {
        // Removes only the single sticker that findStickerByInfo returns for this info.
        timeline.removeAnimatedSticker(TimeLineHelper.findStickerByInfo(timeline, stickerInfo));
    }

    /**
     * Removes the music tracks bound to musicInfo.
     */
    static void removeMusicFromTimeline(NvsTimeline timeline, MusicInfo musicInfo) {
        // Walking downward keeps unvisited indices valid: with tracks 0 to 3, removing track 2
        // leaves tracks 1 and 0 where the loop expects them.
        for (int i = timeline.audioTrackCount() - 1; i >= 0; i--) {
            NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(i);
            if (TimeLineAttachment.isMusicTrack(audioTrack) && TimeLineAttachment.getAttachedMusicInfo(audioTrack) == musicInfo) {
                timeline.removeAudioTrack(i);
            }
        }
    }

    static void removeMusicFx(NvsTimeline timeline, MusicInfo musicInfo, NvsAudioFx nvsAudioFx) {
        // Only the clips that findMusicClips returns for musicInfo are searched; fx are compared
        // by reference and removed from the highest index down.
        for (NvsAudioClip clip : TimeLineRefreshHelper.findMusicClips(timeline, musicInfo)) {
            for (int i = clip.getFxCount() - 1; i >= 0; i--) {
                if (clip.getFxByIndex(i) == nvsAudioFx) {
                    clip.removeFx(i);
                }
            }
        }
    }

    /**
     * Removes every record track, or with a recordAudioInfo only the tracks bound to it.
     */
    static void removeRecordAudioFromTimeline(NvsTimeline timeline, RecordAudioInfo... recordAudioInfo) {
        for (int i = timeline.audioTrackCount() - 1; i >= 0; i--) {
            NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(i);
            // With no vararg, every record track is removed; otherwise only recordAudioInfo[0] is
            // compared and any further arguments are ignored.
            if (TimeLineAttachment.isRecordAudioTrack(audioTrack) && (recordAudioInfo.length == 0
                    || TimeLineAttachment.getRecordAudioInfoFromTrack(audioTrack) == recordAudioInfo[0])) {
                timeline.removeAudioTrack(i);
            }
        }
    }

    static void removePictureInPictureFromTimeline(NvsTimeline timeline, PictureToPictureClipInfo pipClipInfo) {
        // Removing whole video tracks shifts later indices, hence the downward walk.
        for (int i = timeline.videoTrackCount() - 1; i >= 0; i--) {
            if (TimeLineAttachment.getAttachedPictureInPicture(timeline.getVideoTrackByIndex(i)) == pipClipInfo) {
                timeline.removeVideoTrack(i);
            }
        }
    }

    static void removeFxFromClipInTimeline(NvsTimeline timeline, ClipInfo clipInfo, NvsVideoFx nvsVideoFx) {
        NvsVideoClip clip = TimelineUtil.findMainVideoClip(timeline, clipInfo);
        // A missing clip makes the start index -1, so the loop body never runs and clip is never
        // dereferenced.
        for (int i = clip == null ? -1 : clip.getFxCount() - 1; i >= 0; i--) {
            if (clip.getFxByIndex(i) == nvsVideoFx) {
                clip.removeFx(i);
            }
        }
    }

    static void removeVideoFxFromClip(NvsTimeline timeline, ClipInfo clipInfo, VideoFxInfo videoFxInfo) {
        NvsVideoClip clip = TimelineUtil.findMainVideoClip(timeline, clipInfo);
        for (int i = clip == null ? -1 : clip.getFxCount() - 1; i >= 0; i--) {
            // Matches on the VideoFxInfo attached to each fx rather than on the fx object itself.
            if (TimeLineAttachment.getVideoFxInfoFromFx(clip.getFxByIndex(i)) == videoFxInfo) {
                clip.removeFx(i);
            }
        }
    }
}
