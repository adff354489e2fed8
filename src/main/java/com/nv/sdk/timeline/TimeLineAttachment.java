/*
 * Stores info objects on engine objects with setAttachment and reads them back with getAttachment,
 * so timeline code can go from a clip, fx, track, caption or sticker to the info it was built
 * from. Every write goes through setTag. A read returns null when the object is null or nothing is
 * attached. The audio reads also return null when the stored value is the other info type. The
 * kind of a track is told by string tags under "key_audiotrack" and "key_videotrack".
 */
package com.nv.sdk.timeline;

import android.text.TextUtils;

import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsObject;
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
import com.nv.sdk.dataInfo.VideoFxInfo;
import com.syrifen.liblibrary.utils.media.MusicInfo;

/**
 * The infos bound to engine objects as attachments. Music and record infos sit on the first clip
 * of their track under "audio_order"; captions and stickers under "video_order"; clips, fx,
 * picture-in-picture tracks and the timeline volume under keys of their own.
 */
class TimeLineAttachment {
    /**
     * Being private, these keys are used only in this class; the order keys and track-kind keys
     * are written as literals, which other classes repeat.
     */
    private static final String KEY_CLIP_INFO = "clip_info";
    private static final String KEY_FX_INFO = "fx_info";
    private static final String KEY_PIP_INFO = "pip_info";
    private static final String KEY_VOLUME = "timeline_volume";

    static void setTag(NvsObject object, String key, Object value) {
        object.setAttachment(key, value);
    }

    static void setAttachedInfo(NvsObject object, String key, Object value) {
        setTag(object, key, value);
    }

    static void attachClipInfo(NvsObject clip, ClipInfo clipInfo) {
        setTag(clip, KEY_CLIP_INFO, clipInfo);
    }

    /**
     * The tag makes isPictureInPictureTrack accept the track, and the info is what
     * getPictureInPictureTrack in the refresh helper compares by identity.
     */
    static void attachPictureInPicture(NvsVideoTrack track, PictureToPictureClipInfo pipInfo) {
        setTag(track, "key_videotrack", "value_videotrack_pip");
        setTag(track, KEY_PIP_INFO, pipInfo);
    }

    /**
     * Appends the built-in fx named by fxInfo to the clip and binds fxInfo and the clip's info to it.
     */
    static NvsVideoFx attachVideoFx(NvsVideoClip clip, VideoFxInfo fxInfo) {
        NvsVideoFx fx = clip.appendBuiltinFx(fxInfo.getName());
        fx.setFilterIntensity(fxInfo.getIntensity());
        setTag(fx, KEY_FX_INFO, fxInfo);
        // The fx gets the same ClipInfo object that its clip carries, so getClipInfoFromFx leads
        // back to the owning clip's info; it is null if the clip carries none.
        setTag(fx, KEY_CLIP_INFO, getAttachedClipInfo(clip));
        return fx;
    }

    /**
     * Casts without a type check, so a value under this key that is not a ClipInfo throws
     * ClassCastException.
     */
    static ClipInfo getAttachedClipInfo(NvsObject clip) {
        return clip == null ? null : (ClipInfo) clip.getAttachment(KEY_CLIP_INFO);
    }

    static ClipInfo getClipInfoFromClip(NvsVideoClip clip) {
        return getAttachedClipInfo(clip);
    }

    static ClipInfo getClipInfoFromFx(NvsVideoFx fx) {
        return getAttachedClipInfo(fx);
    }

    static VideoFxInfo getVideoFxInfoFromFx(NvsVideoFx fx) {
        return fx == null ? null : (VideoFxInfo) fx.getAttachment(KEY_FX_INFO);
    }

    static MusicInfo getMusicInfoFromAudioClip(NvsAudioClip clip) {
        Object info = clip == null ? null : clip.getAttachment("audio_order");
        // The instanceof test drops a RecordAudioInfo stored under the same key, so the clip of a
        // record track gives null here.
        return info instanceof MusicInfo ? (MusicInfo) info : null;
    }

    static MusicInfo getAttachedMusicInfo(NvsAudioTrack track) {
        // Only the first clip is read; infos on later clips of the track are not looked at.
        return track == null ? null : getMusicInfoFromAudioClip(track.getClipByIndex(0));
    }

    static MusicInfo getTrackMusicInfoFromTrack(NvsAudioTrack track) {
        return getAttachedMusicInfo(track);
    }

    static RecordAudioInfo getRecordAudioInfoFromTrack(NvsAudioTrack track) {
        // Mirrors the music reader: same key and same first clip, but only a RecordAudioInfo is
        // returned, so a music track gives null.
        NvsAudioClip clip = track == null ? null : track.getClipByIndex(0);
        Object info = clip == null ? null : clip.getAttachment("audio_order");
        return info instanceof RecordAudioInfo ? (RecordAudioInfo) info : null;
    }

    static PictureToPictureClipInfo getAttachedPictureInPicture(NvsVideoTrack track) {
        return track == null ? null : (PictureToPictureClipInfo) track.getAttachment(KEY_PIP_INFO);
    }

    static PictureToPictureClipInfo getPictureInPictureInfoFromTrack(NvsVideoTrack track) {
        return getAttachedPictureInPicture(track);
    }

    static StickerInfo getAttachedStickerInfo(NvsTimelineAnimatedSticker sticker) {
        return sticker == null ? null : (StickerInfo) sticker.getAttachment("video_order");
    }

    static StickerInfo getStickerInfoFromSticker(NvsTimelineAnimatedSticker sticker) {
        return getAttachedStickerInfo(sticker);
    }

    static CaptionInfo getCaptionInfoFromCaption(NvsTimelineCaption caption) {
        return caption == null ? null : (CaptionInfo) caption.getAttachment("video_order");
    }

    static boolean isMusicTrack(NvsAudioTrack track) {
        // TextUtils.equals accepts null, so an untagged track gives false; a stored value that is
        // not a CharSequence makes the cast throw.
        return track != null && TextUtils.equals((CharSequence) track.getAttachment("key_audiotrack"), "value_audiotrack_music");
    }

    static boolean isRecordAudioTrack(NvsAudioTrack track) {
        return track != null && TextUtils.equals((CharSequence) track.getAttachment("key_audiotrack"), "value_audiotrack_record");
    }

    static boolean isRecordTrack(NvsAudioTrack track) {
        return isRecordAudioTrack(track);
    }

    static boolean isPictureInPictureTrack(NvsVideoTrack track) {
        return track != null && TextUtils.equals((CharSequence) track.getAttachment("key_videotrack"), "value_videotrack_pip");
    }

    static void setVolume(NvsTimeline timeline, float volume) {
        // The float is stored autoboxed as a Float, which getTimelineVolumeValue unboxes again.
        setTag(timeline, KEY_VOLUME, volume);
    }

    /**
     * 1 when no volume was set.
     */
    static float getTimelineVolumeValue(NvsTimeline timeline) {
        Object volume = timeline == null ? null : timeline.getAttachment(KEY_VOLUME);
        // Before any setVolume the attachment is null and 1 is returned; after setVolume(timeline,
        // 0.5f) it returns 0.5.
        return volume == null ? 1f : (Float) volume;
    }
}
