/*
 * Looks up, builds and rebuilds Meicam NvsTimeline content for an editor. Video tracks are told
 * apart by a string attachment under "key_videotrack" with the back, main or photo-cut value.
 * Clips, music tracks, picture-in-picture tracks and stickers are matched by reference against the
 * data objects TimeLineAttachment reports for them. Time lookups walk a track's clips in order,
 * adding each clip's out-minus-in length in microseconds until the sum reaches the asked time. The
 * build and replace methods clear clips through TimeLineRemoveHelper, then refill through
 * TimeLineAddHelper, mostly from the TimelineData singleton, in the order createTimeline uses.
 */
package com.nv.sdk.timeline;

import android.content.Context;
import android.text.TextUtils;

import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsPanAndScan;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.VideoFxInfo;
import com.nv.sdk.utils.Util;

import java.util.ArrayList;

/**
 * Static helpers for creating timelines and looking up their tracks, clips and effects.
 */
class TimeLineHelper {

    /**
     * Returns the back-track clip whose running end time first reaches time, or null when there is
     * no back track or time lies past the total length. Any time of 0 or less gives the first
     * non-null clip.
     */
    static NvsVideoClip findBackClipAtTime(NvsTimeline timeline, long time){
        if (timeline == null){
            return null;
        }
        NvsVideoTrack videoTrack = findBackVideoTrack(timeline);
        if (videoTrack == null){
            return null;
        }
        NvsVideoClip clip;
        long duration;
        long durationSum = 0;
        int count = videoTrack.getClipCount();
        for (int i=0; i<count; ++i) {
            clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }

            duration = clip.getOutPoint() - clip.getInPoint();
            durationSum += duration;
            // With clips of 2 s and 3 s, a time of 2,000,000 gives the first clip (sum 2,000,000
            // >= time) and 2,000,001 gives the second, so a boundary time resolves to the earlier
            // clip.
            if (durationSum >= time) {
                return clip;
            }
        }
        return null;
    }


    /**
     * Returns the first track tagged "value_videotrack_back", or null. Unlike
     * findOrCreateMainVideoTrack it never appends, so timelines built with addBg false or by
     * createDefaultImageTimeline yield null.
     */
    static NvsVideoTrack findBackVideoTrack(NvsTimeline timeline){
        if (timeline == null){
            return null;
        }
        NvsVideoTrack matchTrack = null;
        NvsVideoTrack videoTrack;
        Object tag;
        int count = timeline.videoTrackCount();
        for (int i=0; i<count; ++i) {
            videoTrack = timeline.getVideoTrackByIndex(i);
            // Untagged tracks are skipped; the tag is compared through its toString, so any
            // attachment whose string form matches counts.
            tag = videoTrack.getAttachment("key_videotrack");
            if (tag == null) {
                continue;
            }
            if (TextUtils.equals(tag.toString(), "value_videotrack_back")) {
                matchTrack = videoTrack;
                break;
            }
        }
        return matchTrack;
    }

    /**
     * Same running-sum walk and boundary rule as findBackClipAtTime, on the back track or, when
     * findBackClip is false, on the main track, which gets appended if none is tagged. The result
     * is whatever ClipInfo TimeLineAttachment reports for the found clip.
     */
    static ClipInfo getClipInfoAtTime(NvsTimeline timeline, long time, boolean findBackClip){
        if (timeline == null){
            return null;
        }
        NvsVideoTrack videoTrack;
        if (findBackClip){
            videoTrack = findBackVideoTrack(timeline);
        }
        else{
            videoTrack = findOrCreateMainVideoTrack(timeline);
        }
        if (videoTrack == null){
            return null;
        }

        NvsVideoClip clip;
        long duration;
        long durationSum = 0;
        int count = videoTrack.getClipCount();
        for (int i=0; i<count; ++i) {
            clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }

            duration = clip.getOutPoint() - clip.getInPoint();
            durationSum += duration;
            // A time on a boundary resolves to the earlier clip, as in findBackClipAtTime.
            if (durationSum >= time) {
                return TimeLineAttachment.getAttachedClipInfo(clip);
            }
        }

        return null;
    }

    /**
     * Builds a new ClipInfo covering the source-file position shown at time. Unlike the other time
     * lookups it tests with a strict < against the clip's end, so a boundary time resolves to the
     * later clip, and a time at or past the total length gives null.
     */
    static ClipInfo getTrimmedClipInfoAtTime(NvsTimeline timeline, long time){
        if (timeline == null){
            return null;
        }
        // Reads the main track, not the back track.
        NvsVideoTrack videoTrack = TimelineUtil.getMainVideoTrack(timeline);
        if (videoTrack == null){
            return null;
        }

        ClipInfo clipInfo = null;
        long trimIn = 0;

        NvsVideoClip clip;
        long duration;
        long durationSum = 0;
        int count = videoTrack.getClipCount();
        for (int i=0; i<count; ++i) {
            clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }

            duration = clip.getOutPoint() - clip.getInPoint();
            // The offset into the clip is scaled by speed to get file time: with trimIn 1,000,000,
            // durationSum 2,000,000, time 3,000,000 and speed 2, trimIn becomes 1,000,000 +
            // 1,000,000 × 2 = 3,000,000.
            if (time < durationSum + duration) {
                clipInfo = TimeLineAttachment.getAttachedClipInfo(clip);
                // file time of the clip at time
                trimIn = clip.getTrimIn() + (long) ((time - durationSum) * clip.getSpeed());
                break;
            }
            // durationSum grows only after the test, so while a clip is tested it holds that
            // clip's start on the track.
            durationSum += duration;
        }

        if (clipInfo == null){
            return null;
        }

        // a copy of the found clip trimmed to 40 ms
        ClipInfo ret = new ClipInfo();
        // Only file path, trim points and speed are carried into the copy; the found ClipInfo
        // itself is left unchanged.
        ret.setFilePath(clipInfo.getFilePath());
        ret.changeTrimIn(trimIn);
        // 40,000 µs is one frame at the 25 fps that createTimeline sets.
        ret.changeTrimOut(trimIn + 40000);
        ret.setSpeed(clipInfo.getSpeed());
        return ret;
    }

    /**
     * Returns the first main-tagged track, or appends a new track at the end when none is tagged,
     * so null comes back only for a null timeline or a failed append. Each call on a timeline with
     * no main tag, such as one from createDefaultImageTimeline, adds a track.
     */
    static NvsVideoTrack findOrCreateMainVideoTrack(NvsTimeline timeline) {
        if (timeline == null){
            return null;
        }
        NvsVideoTrack matchTrack = null;
        NvsVideoTrack videoTrack;
        Object tag;
        int count = timeline.videoTrackCount();
        for (int i=0; i<count; ++i) {
            videoTrack = timeline.getVideoTrackByIndex(i);
            tag = videoTrack.getAttachment("key_videotrack");
            if (tag == null) {
                continue;
            }
            if (TextUtils.equals(tag.toString(), "value_videotrack_main")) {
                matchTrack = videoTrack;
                break;
            }
        }
        if (matchTrack == null){
            matchTrack = timeline.appendVideoTrack();
        }
        // Re-tagging a found track writes the same value again; for a freshly appended track this
        // tag is what lets later calls find it instead of appending another.
        if (matchTrack != null) {
            matchTrack.setAttachment("key_videotrack", "value_videotrack_main");
        }
        return matchTrack;
    }

    /**
     * Finds the first music track whose attached MusicInfo is this exact object (reference, not
     * equals) and reports whether its first clip has a non-zero fade-in. Later clips on that track
     * and later tracks attached to the same MusicInfo are never checked.
     */
    static boolean hasMusicFadeIn(NvsTimeline timeline, MusicInfo musicInfo){
        if (timeline == null || musicInfo == null){
            return false;
        }
        NvsAudioTrack audioTrack;
        int count = timeline.audioTrackCount();
        for (int i=0; i<count; ++i){
            audioTrack = timeline.getAudioTrackByIndex(i);
            if (audioTrack == null){
                continue;
            }
            if (!TimeLineAttachment.isMusicTrack(audioTrack)){
                continue;
            }
            if (musicInfo == TimeLineAttachment.getAttachedMusicInfo(audioTrack)){
                NvsAudioClip audioClip = audioTrack.getClipByIndex(0);
                // A matching track with no clip ends the search with false instead of moving on to
                // other tracks.
                if (audioClip == null){
                    return false;
                }
                return audioClip.getFadeInDuration() != 0;
            }
        }
        return false;
    }

    /**
     * Mirror of hasMusicFadeIn that checks the first clip's fade-out duration instead.
     */
    static boolean hasMusicFadeOut(NvsTimeline timeline, MusicInfo musicInfo){
        if (timeline == null || musicInfo == null){
            return false;
        }
        NvsAudioTrack audioTrack;
        int count = timeline.audioTrackCount();
        for (int i=0; i<count; ++i){
            audioTrack = timeline.getAudioTrackByIndex(i);
            if (audioTrack == null){
                continue;
            }
            if (!TimeLineAttachment.isMusicTrack(audioTrack)){
                continue;
            }
            if (musicInfo == TimeLineAttachment.getAttachedMusicInfo(audioTrack)){
                NvsAudioClip audioClip = audioTrack.getClipByIndex(0);
                if (audioClip == null){
                    return false;
                }
                return audioClip.getFadeOutDuration() != 0;
            }
        }
        return false;
    }

    /**
     * Returns the first track tagged "value_videotrack_photo_cut", or null. No method in this
     * class sets that tag, and this lookup never appends a track.
     */
    static NvsVideoTrack findPhotoCutVideoTrack(NvsTimeline timeline){
        if (timeline == null){
            return null;
        }
        NvsVideoTrack matchTrack = null;
        NvsVideoTrack videoTrack;
        Object tag;
        int count = timeline.videoTrackCount();
        for (int i=0; i<count; ++i) {
            videoTrack = timeline.getVideoTrackByIndex(i);
            tag = videoTrack.getAttachment("key_videotrack");
            if (tag == null) {
                continue;
            }
            if (TextUtils.equals(tag.toString(), "value_videotrack_photo_cut")) {
                matchTrack = videoTrack;
                break;
            }
        }
        return matchTrack;
    }

    /**
     * Returns the inPoint and outPoint of the matching picture-in-picture clip, which are timeline
     * positions, not source trim points. A null argument or no match yields {0, 0}, which callers
     * cannot tell from a clip placed at 0 with no length.
     */
    static long[] getPictureInPictureTrimPoints(NvsTimeline timeline, PictureToPictureClipInfo pipInfo, ClipInfo clipInfo){
        long[] trimPoints = new long[2];
        if (timeline == null || pipInfo == null || clipInfo == null){
            return trimPoints;
        }
        NvsVideoClip videoClip = findPictureInPictureClip(timeline, pipInfo, clipInfo);
        if (videoClip != null){
            trimPoints[0] = videoClip.getInPoint();
            trimPoints[1] = videoClip.getOutPoint();
        }
        return trimPoints;
    }

    /**
     * Picks the picture-in-picture track whose attached info is pipInfo by reference, then returns
     * that track's first clip attached to clipInfo, again by reference.
     */
    static NvsVideoClip findPictureInPictureClip(NvsTimeline timeline, PictureToPictureClipInfo pipInfo, ClipInfo clipInfo){
        if (timeline == null || pipInfo == null || clipInfo == null){
            return null;
        }
        NvsVideoClip videoClip;
        NvsVideoTrack videoTrack;
        int trackCount = timeline.videoTrackCount();
        for (int i=0; i<trackCount; ++i){
            videoTrack = timeline.getVideoTrackByIndex(i);
            if (videoTrack == null){
                continue;
            }
            if (!TimeLineAttachment.isPictureInPictureTrack(videoTrack)){
                continue;
            }
            if (pipInfo != TimeLineAttachment.getAttachedPictureInPicture(videoTrack)){
                continue;
            }
            int size = videoTrack.getClipCount();
            for (int j=0; j<size; ++j){
                videoClip = videoTrack.getClipByIndex(j);
                if (videoClip == null){
                    continue;
                }
                if (TimeLineAttachment.getAttachedClipInfo(videoClip) == clipInfo){
                    return videoClip;
                }
            }
            break; // only the first track attached to pipInfo is searched
        }
        return null;
    }

    /**
     * Returns the inPoint and outPoint of the first main-track clip attached to clipInfo, or {0,
     * 0} for null input or no match. Because it goes through findOrCreateMainVideoTrack, this read
     * can append a main track.
     */
    static long[] getClipTrimPoints(NvsTimeline timeline, ClipInfo clipInfo) {
        long[] trimPoints = new long[2];
        if (timeline == null || clipInfo == null){
            return trimPoints;
        }
        NvsVideoTrack videoTrack = findOrCreateMainVideoTrack(timeline);
        if (videoTrack == null){
            return trimPoints;
        }
        NvsVideoClip videoClip;
        int count = videoTrack.getClipCount();
        for (int j=0; j<count; ++j){
            videoClip = videoTrack.getClipByIndex(j);
            if (videoClip == null){
                continue;
            }
            if (TimeLineAttachment.getAttachedClipInfo(videoClip) == clipInfo){
                trimPoints[0] = videoClip.getInPoint();
                trimPoints[1] = videoClip.getOutPoint();
                return trimPoints;
            }
        }

        return trimPoints;
    }

    /**
     * Clips are matched by reference against the info TimelineUtil reports for each clip. The
     * first match on the chosen track wins.
     */
    static NvsVideoClip findVideoClipByInfo(NvsTimeline timeline, ClipInfo clipInfo, boolean findBackClip){
        // Only the main-track branch can append a track; the back branch returns null when no back
        // track is tagged.
        if (timeline == null){
            return null;
        }
        NvsVideoTrack videoTrack;
        if (findBackClip){
            videoTrack = findBackVideoTrack(timeline);
        }
        else{
            videoTrack = findOrCreateMainVideoTrack(timeline);
        }
        if (videoTrack == null){
            return null;
        }

        NvsVideoClip videoClip;
        int count = videoTrack.getClipCount();
        for (int j=0; j<count; ++j){
            videoClip = videoTrack.getClipByIndex(j);
            if (videoClip == null){
                continue;
            }
            if (TimelineUtil.getClipInfo(videoClip) == clipInfo){
                return videoClip;
            }
        }
        return null;
    }

    /**
     * Searches every video track, not only main, and passes the first clip attached to clipInfo,
     * with fxInfo, to TimeLineAttachment.attachVideoFx, returning its result. Track order, then
     * clip order, decides which clip wins when several share the info; null input or no match
     * gives null.
     */
    static NvsVideoFx findOrAddVideoFx(NvsTimeline timeline, ClipInfo clipInfo, VideoFxInfo fxInfo){
        if (timeline == null || clipInfo == null || fxInfo == null){
            return null;
        }
        int trackCount = timeline.videoTrackCount();
        NvsVideoTrack videoTrack;
        NvsVideoClip videoClip;
        for (int i=0; i<trackCount; ++i){
            videoTrack = timeline.getVideoTrackByIndex(i);
            if (videoTrack == null){
                continue;
            }
            int count = videoTrack.getClipCount();
            for (int j=0; j<count; ++j){
                videoClip = videoTrack.getClipByIndex(j);
                if (videoClip == null){
                    continue;
                }
                if (TimeLineAttachment.getAttachedClipInfo(videoClip) == clipInfo){
                    return TimeLineAttachment.attachVideoFx(videoClip, fxInfo);
                }
            }
        }
        return null;
    }

    /**
     * Main-track counterpart of findBackClipAtTime with the same running sum and boundary rule,
     * except that a missing main track is appended first, and that new empty track yields null.
     */
    static NvsVideoClip findMainClipAtTime(NvsTimeline timeline, long time){
        if (timeline == null){
            return null;
        }
        NvsVideoTrack videoTrack = findOrCreateMainVideoTrack(timeline);
        if (videoTrack == null){
            return null;
        }
        NvsVideoClip clip;
        long duration;
        long durationSum = 0;
        int count = videoTrack.getClipCount();
        for (int i=0; i<count; ++i) {
            clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }

            duration = clip.getOutPoint() - clip.getInPoint();
            durationSum += duration;
            if (durationSum >= time) {
                return clip;
            }
        }
        return null;
    }

    /**
     * Returns the first built-in "Transform 2D" effect on a main-track clip attached to clipInfo.
     * If a matching clip lacks it, the outer loop goes on, so a later clip sharing the same
     * ClipInfo can supply the result.
     */
    static NvsVideoFx findTransform2DFx(NvsTimeline timeline, ClipInfo clipInfo){
        if (timeline == null || clipInfo == null){
            return null;
        }
        NvsVideoTrack videoTrack = findOrCreateMainVideoTrack(timeline);
        if (videoTrack == null){
            return null;
        }

        NvsVideoClip videoClip;
        int count = videoTrack.getClipCount();
        for (int j=0; j<count; ++j){
            videoClip = videoTrack.getClipByIndex(j);
            if (videoClip == null){
                continue;
            }
            if (TimeLineAttachment.getAttachedClipInfo(videoClip) != clipInfo){
                continue;
            }
            //find Transform2D FX
            NvsVideoFx videoFx;
            // getFxCount is read on every pass rather than cached.
            for (int i=0; i<videoClip.getFxCount(); ++i){
                videoFx = videoClip.getFxByIndex(i);
                if (videoFx == null){
                    continue;
                }
                if (TextUtils.equals(videoFx.getBuiltinVideoFxName(), "Transform 2D")){
                    return videoFx;
                }
            }
        }
        return null;
    }

    /**
     * Returns the pan-and-scan value of the first main-track clip attached to clipInfo, or null
     * for null input or no match; like the other main-track lookups it may append a main track.
     */
    static NvsPanAndScan getPanAndScan(NvsTimeline timeline, ClipInfo clipInfo) {
        if (timeline == null || clipInfo == null) {
            return null;
        }
        NvsVideoTrack videoTrack = findOrCreateMainVideoTrack(timeline);
        if (videoTrack == null) {
            return null;
        }

        NvsVideoClip videoClip;
        int count = videoTrack.getClipCount();
        for (int j = 0; j < count; ++j) {
            videoClip = videoTrack.getClipByIndex(j);
            if (videoClip == null) {
                continue;
            }
            if (TimeLineAttachment.getAttachedClipInfo(videoClip) == clipInfo) {
                return videoClip.getPanAndScan();
            }
        }
        return null;
    }

    /**
     * Removes every video track; audio tracks, captions and stickers stay.
     */
    static void clearTimelineLayout(NvsTimeline timeline) {
        // Always removes index 0 because the remaining tracks shift down after each removal. The
        // timeline must be non-null here.
        while (timeline.videoTrackCount() > 0) {
            timeline.removeVideoTrack(0);
        }
    }

    /**
     * Empties each picture-in-picture track and has TimeLineRefreshHelper refill it from the
     * picture-in-picture info attached to that track. Back, main and other tracks are left alone.
     * The count is read once before the loop, and removeAllClips does not change the number of
     * tracks.
     */
    static void clearAndRefreshTaggedTracks(NvsTimeline timeline){
        if (timeline == null){
            return;
        }
        NvsVideoTrack videoTrack;
        int count = timeline.videoTrackCount();
        for (int i=0; i<count; ++i){
            videoTrack = timeline.getVideoTrackByIndex(i);
            if (videoTrack == null){
                continue;
            }
            if (TimeLineAttachment.isPictureInPictureTrack(videoTrack)){
                videoTrack.removeAllClips();
                TimeLineRefreshHelper.refreshTrack(videoTrack, TimeLineAttachment.getAttachedPictureInPicture(videoTrack));
            }
        }
    }

    /**
     * Rebuilds content from the TimelineData singleton: removes the current theme, empties the
     * main track and removes main clips, then re-adds clips, track extras, back clips, music,
     * recorded audio, stickers and captions in createTimeline's order.
     */
    static void rebuildTimeline(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }

        timeline.removeCurrentTheme();
        // Makes sure a main track exists, appending one if needed, before it is emptied.
        NvsVideoTrack videoTrack = findOrCreateMainVideoTrack(timeline);
        TimeLineRemoveHelper.removeClipsFromTrack(videoTrack);
        TimeLineRemoveHelper.removeMainClipsFromTimeline(timeline);

        TimeLineAddHelper.addClipInfos(timeline, TimelineData.instance().getClipInfoData());
        TimeLineAddHelper.addTrackExtras(timeline);
        TimeLineAddHelper.addBackClips(timeline);

        TimeLineAddHelper.addMusicList(timeline, TimelineData.instance().getMusicData());

        TimeLineAddHelper.addRecordAudioList(timeline, TimelineData.instance().getRecordAudioData());

        TimeLineAddHelper.addStickerList(timeline, TimelineData.instance().getStickerData());

        TimeLineAddHelper.addCaptionList(timeline, TimelineData.instance().getCaptionData());
    }

    /**
     * Replaces the main clips with clipInfos only; track extras, back clips, audio, stickers and
     * captions are not re-added. Nothing happens when no main track can be found or created.
     */
    static void replaceMainClips(NvsTimeline timeline, ArrayList<ClipInfo> clipInfos){
        NvsVideoTrack videoTrack = findOrCreateMainVideoTrack(timeline);
        if (videoTrack == null){
            return;
        }
        TimeLineRemoveHelper.removeClipsFromTrack(videoTrack);
        TimeLineRemoveHelper.removeMainClipsFromTimeline(timeline);
        TimeLineAddHelper.addClipInfos(timeline, clipInfos);
    }

    /**
     * Same as replaceMainClips, then calls addBackClips; track extras are not re-added.
     */
    static void replaceMainClipsAndRefresh(NvsTimeline timeline, ArrayList<ClipInfo> clipInfos){
        NvsVideoTrack videoTrack = findOrCreateMainVideoTrack(timeline);
        if (videoTrack == null){
            return;
        }

        TimeLineRemoveHelper.removeClipsFromTrack(videoTrack);
        TimeLineRemoveHelper.removeMainClipsFromTimeline(timeline);
        TimeLineAddHelper.addClipInfos(timeline, clipInfos);

        TimeLineAddHelper.addBackClips(timeline);
    }

    /**
     * Empties the back and main tracks, removes main clips, and puts the single clipInfo on the
     * main track through addClipToTrack; back clips are not added again.
     */
    static void replaceMainClipAndClearBack(NvsTimeline timeline, ClipInfo clipInfo){
        NvsVideoTrack videoTrack = findOrCreateMainVideoTrack(timeline);
        if (videoTrack == null){
            return;
        }
        NvsVideoTrack backVideoTrack = findBackVideoTrack(timeline);
        TimeLineRemoveHelper.removeClipsFromTrack(backVideoTrack);
        TimeLineRemoveHelper.removeClipsFromTrack(videoTrack);
        TimeLineRemoveHelper.removeMainClipsFromTimeline(timeline);
        TimeLineAddHelper.addClipToTrack(videoTrack, clipInfo);
    }

    /**
     * Single-clip variant that leaves the back track untouched and re-runs addTrackExtras after
     * adding clipInfo.
     */
    static void replaceMainClipAndRefresh(NvsTimeline timeline, ClipInfo clipInfo){
        NvsVideoTrack videoTrack = findOrCreateMainVideoTrack(timeline);
        if (videoTrack == null){
            return;
        }
        TimeLineRemoveHelper.removeClipsFromTrack(videoTrack);
        TimeLineRemoveHelper.removeMainClipsFromTimeline(timeline);
        TimeLineAddHelper.addClipToTrack(videoTrack, clipInfo);

        TimeLineAddHelper.addTrackExtras(timeline);
    }

    /**
     * Stores recordAudioInfo under "audio_order" on the first clip, only when the track is a
     * record-audio track and has a clip; otherwise nothing changes.
     */
    static void setRecordAudioOrder(NvsAudioTrack audioTrack, RecordAudioInfo recordAudioInfo){
        if (audioTrack == null){
            return;
        }
        if (TimeLineAttachment.isRecordAudioTrack(audioTrack)){
            NvsAudioClip audioClip = audioTrack.getClipByIndex(0);
            if (audioClip != null){
                TimeLineAttachment.setAttachedInfo(audioClip, "audio_order", recordAudioInfo);
            }
        }
    }

    /**
     * Same as setRecordAudioOrder for music tracks, storing musicInfo under the same "audio_order"
     * key.
     */
    static void setMusicAudioOrder(NvsAudioTrack audioTrack, MusicInfo musicInfo){
        if (audioTrack == null){
            return;
        }
        if (TimeLineAttachment.isMusicTrack(audioTrack)){
            NvsAudioClip audioClip = audioTrack.getClipByIndex(0);
            if (audioClip != null){
                TimeLineAttachment.setAttachedInfo(audioClip, "audio_order", musicInfo);
            }
        }
    }

    /**
     * Removes recorded audio through TimeLineRemoveHelper, then adds infoList through
     * TimeLineAddHelper.
     */
    static void replaceRecordAudio(NvsTimeline timeline, ArrayList<RecordAudioInfo> infoList){
        TimeLineRemoveHelper.removeRecordAudioFromTimeline(timeline);
        TimeLineAddHelper.addRecordAudioList(timeline, infoList);
    }

    /**
     * Walks the animated stickers from first to last via getNextAnimatedSticker and returns the
     * first whose attached StickerInfo is info by reference, or null.
     */
    static NvsTimelineAnimatedSticker findStickerByInfo(NvsTimeline timeline, StickerInfo info){
        if (timeline == null || info == null){
            return null;
        }
        NvsTimelineAnimatedSticker anim = timeline.getFirstAnimatedSticker();
        if (anim == null){
            return null;
        }
        while (anim != null){
            if (TimeLineAttachment.getAttachedStickerInfo(anim) == info){
                return anim;
            }
            anim = timeline.getNextAnimatedSticker(anim);
        }
        return null;
    }

    /**
     * Creates a timeline sized from TimelineData's video resolution, appends tagged tracks and
     * fills them from TimelineData. Returns null when no streaming context can be got or
     * initialised, or when the SDK fails to create the timeline.
     */
    static NvsTimeline createTimeline(Context context, boolean addBg, int cacheFlag) {
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        // NvSdk.initStreamingContext is tried only when no instance exists yet.
        if (streamingContext == null) {
            streamingContext = NvSdk.initStreamingContext(context);
        }
        if (streamingContext == null) {
            LogUtils.debug("failed to get streamingContext");
            return null;
        }

        NvsVideoResolution videoEditRes = TimelineData.instance().getVideoResolution();
        // A missing or zero-sized resolution is replaced by Util.createVideoResolution(4) and
        // stored back in TimelineData.
        if (videoEditRes == null || videoEditRes.imageWidth == 0 || videoEditRes.imageHeight == 0) {
            videoEditRes = Util.createVideoResolution(4);
            TimelineData.instance().setVideoResolution(videoEditRes);
        }

        // Second fallback: if the created resolution still has a zero side, 1280 × 720 is used and
        // stored.
        if (videoEditRes.imageHeight == 0 || videoEditRes.imageWidth == 0) {
            videoEditRes.imageHeight = 720;
            videoEditRes.imageWidth = 1280;
            TimelineData.instance().setVideoResolution(videoEditRes);
        }
        // Width is rounded down to a multiple of 4 and height to a multiple of 2, in place on the
        // resolution object: 1082 × 721 becomes 1080 × 720.
        videoEditRes.imageWidth = videoEditRes.imageWidth - videoEditRes.imageWidth % 4;
        videoEditRes.imageHeight = videoEditRes.imageHeight - videoEditRes.imageHeight % 2;
        videoEditRes.imagePAR = new NvsRational(1, 1);

        // Frame rate 25/1 and stereo 44,100 Hz audio are fixed here, not read from TimelineData.
        NvsRational videoFps = new NvsRational(25, 1);

        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        NvsTimeline timeline = streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        if (timeline == null) {
            return null;
        }

        // create the video tracks (back and main, or main only)
        if (addBg) {
            // Back is appended before main, so with addBg the back track sits at index 0 and main
            // at index 1.
            appendTaggedVideoTrack(timeline, "value_videotrack_back");
            appendTaggedVideoTrack(timeline, "value_videotrack_main");
        } else {
            appendTaggedVideoTrack(timeline, "value_videotrack_main");
        }

        // Content is added in the same order as rebuildTimeline: main clips, track extras, back
        // clips, music, recorded audio, stickers, captions.
        TimeLineAddHelper.addClipInfos(timeline, TimelineData.instance().getClipInfoData());
        TimeLineAddHelper.addTrackExtras(timeline);
        TimeLineAddHelper.addBackClips(timeline);
        TimeLineAddHelper.addMusicList(timeline, TimelineData.instance().getMusicData());
        TimeLineAddHelper.addRecordAudioList(timeline, TimelineData.instance().getRecordAudioData());
        TimeLineAddHelper.addStickerList(timeline, TimelineData.instance().getStickerData());
        TimeLineAddHelper.addCaptionList(timeline, TimelineData.instance().getCaptionData());
        return timeline;
    }

    /**
     * Appends a video track and tags it under "key_videotrack"; if the append fails nothing is
     * tagged, and findOrCreateMainVideoTrack would later append its own main track.
     */
    private static void appendTaggedVideoTrack(NvsTimeline timeline, String tag){
        NvsVideoTrack videoTrack = timeline.appendVideoTrack();
        if (videoTrack != null){
            videoTrack.setAttachment("key_videotrack", tag);
        }
    }

    /**
     * Builds a bare 1280 × 720, 25 fps timeline holding one image clip from the app assets,
     * without reading TimelineData. Returns null when no streaming context exists, since none is
     * initialised here, or when any create or append step fails.
     */
    static NvsTimeline createDefaultImageTimeline(){
        NvsVideoResolution videoResolution = new NvsVideoResolution();
        videoResolution.imageWidth = 1280;
        videoResolution.imageHeight = 720;

        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (streamingContext == null){
            return null;
        }

        videoResolution.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);

        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        NvsTimeline timeline = streamingContext.createTimeline(videoResolution, videoFps, audioEditRes);
        if (timeline == null) {
            return null;
        }

        // This track gets no "key_videotrack" tag, so findBackVideoTrack returns null on this
        // timeline and findOrCreateMainVideoTrack appends a second track.
        NvsVideoTrack videoTrack = timeline.appendVideoTrack();
        if (videoTrack == null){
            return null;
        }
        NvsVideoClip videoClip = videoTrack.appendClip("assets:/custom.png");
        if (videoClip == null){
            return null;
        }
        // Trim out at 4,000,000 µs gives the image clip a 4-second length.
        videoClip.changeTrimOutPoint(4000000, true);
        return timeline;
    }

}
