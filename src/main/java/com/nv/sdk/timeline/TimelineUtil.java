/*
 * Wraps the NvsTimeline editing SDK in one static entry point: nearly every method forwards its
 * arguments unchanged to a single call on TimeLineHelper, TimeLineAddHelper, TimeLineRemoveHelper,
 * TimeLineRefreshHelper or TimeLineAttachment, and returns that call's result. Only a few methods
 * hold logic of their own. createTimelineWithRetry loops over attempt indices, and
 * getCurrentPosition guards against nulls before asking the NvsStreamingContext singleton.
 * resetTimeline, resetMainClip, rebuildTimelineWithClip and refreshClipAndGetPositions chain
 * several helper calls in a fixed order. Several pairs of methods reach the same helper method and
 * differ only in a boolean they pass, so that flag, not the public name, is what separates them.
 * ClipInfo, MusicInfo, CaptionInfo, StickerInfo and the other info objects are what callers pass
 * to find, refresh or remove SDK objects, and a few setters bind that data to tracks, captions and
 * stickers as tags.
 */
package com.nv.sdk.timeline;

import android.content.Context;

import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioFx;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsPanAndScan;
import com.meicam.sdk.NvsStreamingContext;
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

import java.util.ArrayList;

/**
 * Has no fields of its own; any state its methods touch lives in the SDK objects passed in, in the
 * NvsStreamingContext singleton or in the TimelineData singleton.
 */
public class TimelineUtil {

    /**
     * 创建一个空白时间线，最多尝试6次
     */
    public static NvsTimeline createTimelineWithRetry(Context context, boolean addBg) {
        // The first attempt uses index 0; the third argument is the attempt number, passed to the
        // helper unchanged on every try.
        NvsTimeline timeline = TimeLineHelper.createTimeline(context, addBg, 0);
        if (timeline == null) {
            int i = 1;
            // Runs for indices 1 to 5, so together with the call above there are at most six
            // attempts; e.g. if indices 0 and 1 fail and 2 succeeds, the loop stops with i equal
            // to 3 after three calls in total.
            while (i < 6 && timeline == null) {
                timeline = TimeLineHelper.createTimeline(context, addBg, i);
                i++;
            }
        }
        // Still null when all six attempts fail, so callers must check the result before using it.
        return timeline;
    }

    /**
     * 获取时间线的播放位置
     */
    public static long getCurrentPosition(NvsTimeline timeline) {
        NvsStreamingContext sCtx = NvsStreamingContext.getInstance();
        // A missing streaming context or timeline yields 0, which looks the same as a real
        // position at the very start of the timeline.
        if (sCtx == null || timeline == null) return 0L;
        return sCtx.getTimelineCurrentPosition(timeline);
    }

    /**
     * 清理 Timeline 并重新构建基础轨道
     */
    public static void resetTimeline(NvsTimeline timeline) {
        // Three steps run in sequence with no null check on timeline; this first step goes through
        // the public clearTimelineState, which forwards to TimeLineHelper.rebuildTimeline, and the
        // default tracks are added only after both clearing steps.
        clearTimelineState(timeline);
        TimeLineHelper.clearTimelineLayout(timeline);
        // Calls TimeLineAddHelper.addDefaultTracks, a different helper method from the
        // addDefaultVideoTracks that the public addDefaultTracks further down reaches.
        TimeLineAddHelper.addDefaultTracks(timeline);
    }

    /**
     * 重置 Timeline 并替换主媒体
     */
    public static void resetMainClip(NvsTimeline timeline, ClipInfo clipInfo) {
        // Both arguments are required here, unlike rebuildTimelineWithClip, which only checks the
        // timeline.
        if (timeline == null || clipInfo == null) return;
        // Effects and then the theme are removed before the main clip is swapped;
        // rebuildTimelineWithClip runs the same removals with the theme first and fx second.
        TimeLineRemoveHelper.removeAllFx(timeline);
        timeline.removeCurrentTheme();
        // The photo-cut track lookup result goes straight into the remove call with no null check
        // in between.
        TimeLineRemoveHelper.removeVideoTrackClips(TimeLineHelper.findPhotoCutVideoTrack(timeline));
        TimeLineHelper.replaceMainClipAndClearBack(timeline, clipInfo);
    }

    /**
     * 清空 Timeline 并使用指定片段重建
     */
    public static void rebuildTimelineWithClip(NvsTimeline timeline, ClipInfo clipInfo) {
        // Only the timeline is checked, so a null clipInfo reaches replaceMainClipAndClearBack as
        // it is.
        if (timeline == null) return;
        timeline.removeCurrentTheme();
        TimeLineRemoveHelper.removeAllFx(timeline);
        TimeLineRemoveHelper.removeVideoTrackClips(TimeLineHelper.findPhotoCutVideoTrack(timeline));
        TimeLineHelper.replaceMainClipAndClearBack(timeline, clipInfo);
        // Extra step compared with resetMainClip: after the replacement,
        // TimeLineAddHelper.clearTimelineClips runs, which is a different helper from the
        // TimeLineRemoveHelper.clearTimelineClips used by clearTimelineTracks.
        TimeLineAddHelper.clearTimelineClips(timeline);
    }

    /**
     * 替换主轨道片段并重新定位，返回片段位置数组
     */
    public static long[] refreshClipAndGetPositions(NvsTimeline timeline, ClipInfo clipInfo) {
        // No null checks; the photo-cut track is emptied first, so the positions returned below
        // are computed after that removal.
        TimeLineRemoveHelper.removeVideoTrackClips(TimeLineHelper.findPhotoCutVideoTrack(timeline));
        // The array comes straight from the refresh helper; its length and meaning are set there.
        return TimeLineRefreshHelper.getRefreshedClipPositions(timeline, clipInfo);
    }

    /**
     * 读取封面数据并添加到 Timeline 封面轨道
     */
    public static void addCoverFromData(NvsTimeline timeline) {
        // Takes the cover data from the TimelineData singleton instead of a parameter, so whatever
        // cover info is stored there at call time is what gets added.
        TimeLineAddHelper.addCoverTrack(timeline, TimelineData.instance().getCoverInfo());
    }

    /**
     * 将音频片段添加到指定音频轨道
     */
    public static void addMusicClipToTrack(NvsAudioTrack audioTrack, MusicInfo musicInfo, boolean isOrder) {
        // Forwards to addMusicClip; addMusicToAudioTrack takes the same three arguments but calls
        // addMusicToTrack, so pick by the helper method wanted, not by signature.
        TimeLineAddHelper.addMusicClip(audioTrack, musicInfo, isOrder);
    }

    /**
     * 将音乐添加到 Timeline
     */
    public static void addMusic(NvsTimeline timeline, MusicInfo musicInfo, boolean isOrder) {
        // Takes the timeline rather than a track and passes the isOrder flag through unchanged.
        TimeLineAddHelper.addMusicToTimeline(timeline, musicInfo, isOrder);
    }

    /**
     * 将音频片段添加到指定音频轨道
     */
    public static void addMusicToAudioTrack(NvsAudioTrack audioTrack, MusicInfo musicInfo, boolean isOrder) {
        // Same parameters as addMusicClipToTrack, but reaches TimeLineAddHelper.addMusicToTrack
        // instead of addMusicClip.
        TimeLineAddHelper.addMusicToTrack(audioTrack, musicInfo, isOrder);
    }

    /**
     * 向 Timeline 添加画中画轨道和片段
     */
    public static void addPictureInPicture(NvsTimeline timeline, PictureToPictureClipInfo pipClipInfo) {
        // The same PictureToPictureClipInfo type is later taken by getPictureInPictureTrack,
        // refreshPictureInPictureOnly and removePictureInPicture.
        TimeLineAddHelper.addPictureInPictureTrack(timeline, pipClipInfo);
    }

    /**
     * 添加录音
     */
    public static void addRecordAudio(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        // Pairs with removeRecordAudio, refreshRecordAudio and the other record methods, which
        // take the same RecordAudioInfo type.
        TimeLineAddHelper.addRecordAudioTrack(timeline, recordAudioInfo);
    }

    /**
     * 添加带标签的音/视频轨道
     */
    public static void addTaggedTrack(NvsTimeline timeline, String type_prefix) {
        // The prefix string is passed through untouched; its expected format is decided by the add
        // helper.
        TimeLineAddHelper.addTaggedTrack(timeline, type_prefix);
    }

    /**
     * 添加字幕并绑定 Caption Info
     */
    public static NvsTimelineCaption addCaption(NvsTimeline timeline, CaptionInfo captionInfo) {
        // Returns the helper's caption object directly; setCaptionInfo further down can attach a
        // CaptionInfo to a caption under the video_order tag.
        return TimeLineAddHelper.addCaptionToTimeline(timeline, captionInfo);
    }

    /**
     * Forwards to TimeLineAddHelper.addVideoFxInfo, while addVideoFxToClip sends the same three
     * arguments to TimeLineHelper.findOrAddVideoFx instead.
     */
    public static NvsVideoFx addVideoFx(NvsTimeline timeline, ClipInfo clipInfo, VideoFxInfo videoFxInfo) {
        return TimeLineAddHelper.addVideoFxInfo(timeline, clipInfo, videoFxInfo);
    }

    /**
     * 向视频轨道添加片段
     */
    public static void addClipToTrack(NvsVideoTrack videoTrack, ClipInfo clipInfo) {
        // Works on a track the caller already holds, such as one returned by getMainVideoTrack or
        // getBackVideoTrack.
        TimeLineAddHelper.addClipToVideoTrack(videoTrack, clipInfo);
    }

    /**
     * 创建默认的图片 Timeline
     */
    public static NvsTimeline createDefaultTimeline() {
        // Needs no Context, unlike createTimelineWithRetry, and makes a single helper call with no
        // retry loop.
        return TimeLineHelper.createDefaultImageTimeline();
    }

    /**
     * 删除时间线上音乐轨道对应片段
     */
    public static void removeMusic(NvsTimeline timeline, MusicInfo musicInfo) {
        // Removal is selected by the MusicInfo object, the same type the add and refresh music
        // methods take.
        TimeLineRemoveHelper.removeMusicFromTimeline(timeline, musicInfo);
    }

    /**
     * 清空Timeline的所有片段
     */
    public static void clearTimelineTracks(NvsTimeline timeline) {
        // Forwards to TimeLineRemoveHelper.clearTimelineClips; rebuildTimelineWithClip reaches a
        // same-named method on TimeLineAddHelper instead.
        TimeLineRemoveHelper.clearTimelineClips(timeline);
    }

    /**
     * 清空时间线上的所有字幕
     */
    public static void clearCaptions(NvsTimeline timeline) {
        // Acts on all captions at once; removeCaption further down targets a single CaptionInfo.
        TimeLineRemoveHelper.clearCaptionsFromTimeline(timeline);
    }

    /**
     * Removal counterpart of addRecordAudio for one RecordAudioInfo.
     */
    public static void removeRecordAudio(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        TimeLineRemoveHelper.removeRecordAudioFromTimeline(timeline, recordAudioInfo);
    }

    /**
     * Removal is selected by StickerInfo; setStickerInfo binds such an info to a sticker under the
     * video_order tag.
     */
    public static void removeSticker(NvsTimeline timeline, StickerInfo stickerInfo) {
        TimeLineRemoveHelper.removeStickerFromTimeline(timeline, stickerInfo);
    }

    /**
     * 删除指定的字幕
     */
    public static void removeCaption(NvsTimeline timeline, CaptionInfo captionInfo) {
        // Single-caption counterpart of clearCaptions.
        TimeLineRemoveHelper.removeCaptionFromTimeline(timeline, captionInfo);
    }

    /**
     * 查找 Timeline 中对应 StickerInfo 的 NvsTimelineAnimatedSticker
     */
    public static NvsTimelineAnimatedSticker getSticker(NvsTimeline timeline, StickerInfo stickerInfo) {
        // Goes from StickerInfo to the SDK sticker; getStickerInfo goes the other way.
        return TimeLineHelper.findStickerByInfo(timeline, stickerInfo);
    }

    /**
     * 获取Timeline指定位置ClipInfo
     */
    public static ClipInfo getClipInfoAtPosition(NvsTimeline timeline, long timestamp) {
        // Shares getClipInfoAtTime with getNearestClipInfo; the two differ only in the final flag,
        // true here and false there.
        return TimeLineHelper.getClipInfoAtTime(timeline, timestamp, true);
    }

    /**
     * 根据 ClipInfo 在视频轨道中查找对应的视频片段
     */
    public static NvsVideoClip findBackVideoClip(NvsTimeline timeline, ClipInfo clipInfo) {
        // Same lookup as findMainVideoClip except that the final flag is true.
        return TimeLineHelper.findVideoClipByInfo(timeline, clipInfo, true);
    }

    /**
     * 获取时间线指定位置的片段
     */
    public static NvsVideoClip getVideoClipAtPosition(NvsTimeline timeline, long position) {
        // Calls findBackClipAtTime, whereas getVideoClipAtTime sends the same arguments to
        // findMainClipAtTime.
        return TimeLineHelper.findBackClipAtTime(timeline, position);
    }

    /**
     * 获取Timeline指定位置ClipInfo
     */
    public static ClipInfo getNearestClipInfo(NvsTimeline timeline, long timestamp) {
        // The flag-false form of the lookup in getClipInfoAtPosition.
        return TimeLineHelper.getClipInfoAtTime(timeline, timestamp, false);
    }

    /**
     * 根据 NvsTimelineCaption 获取 CaptionInfo
     */
    public static CaptionInfo getCaptionInfo(NvsTimelineCaption caption) {
        // Reads from the caption object alone; no timeline is needed.
        return TimeLineAttachment.getCaptionInfoFromCaption(caption);
    }

    /**
     * 获取时间线的背景轨
     */
    public static NvsVideoTrack getBackVideoTrack(NvsTimeline timeline) {
        // Background-track counterpart of getMainVideoTrack; both go through TimeLineHelper.
        return TimeLineHelper.findBackVideoTrack(timeline);
    }

    /**
     * 获取视频片段的 ClipInfo
     */
    public static ClipInfo getClipInfo(NvsVideoClip videoClip) {
        // Reverse direction of findMainVideoClip and findBackVideoClip, from SDK clip to ClipInfo.
        return TimeLineAttachment.getClipInfoFromClip(videoClip);
    }

    /**
     * 查找第一条有序的视频轨（主轨）
     */
    public static NvsVideoTrack getMainVideoTrack(NvsTimeline timeline) {
        return TimeLineHelper.findOrCreateMainVideoTrack(timeline);
    }

    /**
     * 获取时间线上指定位置的 ClipInfo
     */
    public static ClipInfo getClipAtTimestamp(NvsTimeline timeline, long timestamp) {
        // A third timestamp lookup, via getTrimmedClipInfoAtTime, separate from the flag-based
        // getClipInfoAtTime used by getClipInfoAtPosition and getNearestClipInfo.
        return TimeLineHelper.getTrimmedClipInfoAtTime(timeline, timestamp);
    }

    /**
     * 获取时间线音量值
     */
    public static float getTimelineVolume(NvsTimeline timeline) {
        // Read side of setTimelineVolume; both go through TimeLineAttachment, while
        // refreshTimelineVolume uses the refresh helper.
        return TimeLineAttachment.getTimelineVolumeValue(timeline);
    }

    /**
     * 获取音乐轨道对应的 MusicInfo
     */
    public static MusicInfo getTrackMusicInfo(NvsAudioTrack musicAudioTrack) {
        // Track-level read; getMusicInfoFromClip does the same from a single audio clip.
        return TimeLineAttachment.getTrackMusicInfoFromTrack(musicAudioTrack);
    }

    /**
     * 检查 Timeline 音频轨中的该音频是否有淡入
     */
    public static boolean hasMusicFadeIn(NvsTimeline timeline, MusicInfo musicInfo) {
        // Fade-in and fade-out are checked by two separate helper calls that take identical
        // arguments.
        return TimeLineHelper.hasMusicFadeIn(timeline, musicInfo);
    }

    /**
     * 检查 Timeline 音频轨中的该音频是否有淡出
     */
    public static boolean hasMusicFadeOut(NvsTimeline timeline, MusicInfo musicInfo) {
        return TimeLineHelper.hasMusicFadeOut(timeline, musicInfo);
    }

    /**
     * 获取 AudioClip 关联的 MusicInfo 对象
     */
    public static MusicInfo getMusicInfoFromClip(NvsAudioClip audioClip) {
        return TimeLineAttachment.getMusicInfoFromAudioClip(audioClip);
    }

    /**
     * 获取 Timeline 上指定画中画与片段的视频片段
     */
    public static NvsVideoClip getPictureInPictureClip(NvsTimeline timeline, PictureToPictureClipInfo pipInfo, ClipInfo clipInfo) {
        // Needs both the picture-in-picture info and the clip info to select one clip.
        return TimeLineHelper.findPictureInPictureClip(timeline, pipInfo, clipInfo);
    }

    /**
     * 获取画中画轨片段的位置信息
     */
    public static long[] getPictureInPictureClipPositions(NvsTimeline timeline, PictureToPictureClipInfo pipClipInfo, ClipInfo clipInfo) {
        // Returns the helper's array as is; getClipPositions does the same for a main-track clip
        // through getClipTrimPoints.
        return TimeLineHelper.getPictureInPictureTrimPoints(timeline, pipClipInfo, clipInfo);
    }

    /**
     * 获取画中画轨道对应 PictureInPicture 信息
     */
    public static PictureToPictureClipInfo getPictureInPictureInfo(NvsVideoTrack pipTrack) {
        // Track-to-info read, the reverse of the info-based getPictureInPictureTrack.
        return TimeLineAttachment.getPictureInPictureInfoFromTrack(pipTrack);
    }

    /**
     * Track-to-info read for recordings; setRecordAudioInfoOnTrack is the matching write.
     */
    public static RecordAudioInfo getRecordAudioInfo(NvsAudioTrack audioTrack) {
        return TimeLineAttachment.getRecordAudioInfoFromTrack(audioTrack);
    }

    /**
     * 获取片段在 Timeline 中的位置信息
     */
    public static long[] getClipPositions(NvsTimeline timeline, ClipInfo clipInfo) {
        // Array comes from getClipTrimPoints unchanged.
        return TimeLineHelper.getClipTrimPoints(timeline, clipInfo);
    }

    /**
     * 根据 ClipInfo 在视频轨道中查找对应的视频片段
     */
    public static NvsVideoClip findMainVideoClip(NvsTimeline timeline, ClipInfo clipInfo) {
        // Same lookup as findBackVideoClip except that the final flag is false.
        return TimeLineHelper.findVideoClipByInfo(timeline, clipInfo, false);
    }

    /**
     * Sticker-to-info read, the reverse of getSticker.
     */
    public static StickerInfo getStickerInfo(NvsTimelineAnimatedSticker sticker) {
        return TimeLineAttachment.getStickerInfoFromSticker(sticker);
    }

    /**
     * 从 NvsVideoFx 得到对应 ClipInfo
     */
    public static ClipInfo getClipInfoFromFx(NvsVideoFx videoFx) {
        // An fx object can be mapped back to its ClipInfo here and to its VideoFxInfo by
        // getVideoFxInfo.
        return TimeLineAttachment.getClipInfoFromFx(videoFx);
    }

    /**
     * 获取特效的 VideoFxInfo
     */
    public static VideoFxInfo getVideoFxInfo(NvsVideoFx videoFx) {
        return TimeLineAttachment.getVideoFxInfoFromFx(videoFx);
    }

    /**
     * 获取或新建 VideoFx
     */
    public static NvsVideoFx addVideoFxToClip(NvsTimeline timeline, ClipInfo clipInfo, VideoFxInfo videoFxInfo) {
        // Find-or-add path through TimeLineHelper, separate from addVideoFx, which uses the add
        // helper.
        return TimeLineHelper.findOrAddVideoFx(timeline, clipInfo, videoFxInfo);
    }

    /**
     * 获取 Timeline 上指定位置的 NvsVideoClip
     */
    public static NvsVideoClip getVideoClipAtTime(NvsTimeline timeline, long timestamp) {
        // Main-clip counterpart of getVideoClipAtPosition, which uses findBackClipAtTime.
        return TimeLineHelper.findMainClipAtTime(timeline, timestamp);
    }

    /**
     * The lookup used is findTransform2DFx for the clip described by clipInfo.
     */
    public static NvsVideoFx getClipVideoFx(NvsTimeline timeline, ClipInfo clipInfo) {
        return TimeLineHelper.findTransform2DFx(timeline, clipInfo);
    }

    /**
     * Pan-and-scan values for the clip selected by clipInfo, read through TimeLineHelper.
     */
    public static NvsPanAndScan getPanAndScan(NvsTimeline timeline, ClipInfo clipInfo) {
        return TimeLineHelper.getPanAndScan(timeline, clipInfo);
    }

    /**
     * Type check on an audio track; isRecordAudioTrack is the record-track check.
     */
    public static boolean isMusicAudioTrack(NvsAudioTrack audioTrack) {
        return TimeLineAttachment.isMusicTrack(audioTrack);
    }

    /**
     * Type check on a video track, paired with getPictureInPictureInfo for reading the bound info.
     */
    public static boolean isPictureInPictureTrack(NvsVideoTrack videoTrack) {
        return TimeLineAttachment.isPictureInPictureTrack(videoTrack);
    }

    /**
     * 清理 Timeline 状态
     */
    public static void clearTimelineState(NvsTimeline timeline) {
        // The call is TimeLineHelper.rebuildTimeline; resetTimeline runs this as its first step.
        TimeLineHelper.rebuildTimeline(timeline);
    }

    /**
     * 向视频轨道依次添加多个片段
     */
    public static void replaceMainClips(NvsTimeline timeline, ArrayList<ClipInfo> clipList) {
        // The whole list goes to the helper in one call; replaceMainClipsAndRefresh is a separate
        // helper method with the same arguments.
        TimeLineHelper.replaceMainClips(timeline, clipList);
    }

    /**
     * 根据 ClipInfo 列表重新填充 Timeline 片段
     */
    public static void replaceMainClipsAndRefresh(NvsTimeline timeline, ArrayList<ClipInfo> clipInfoList) {
        // Delegates to replaceMainClipsAndRefresh, the list counterpart of replaceMainClipAndRefresh.
        TimeLineHelper.replaceMainClipsAndRefresh(timeline, clipInfoList);
    }

    /**
     * 向视频轨道添加一个片段
     */
    public static void replaceMainClipAndRefresh(NvsTimeline nvsTimeline, ClipInfo clipInfo) {
        // Delegates to replaceMainClipAndRefresh, the single-clip counterpart of
        // replaceMainClipsAndRefresh.
        TimeLineHelper.replaceMainClipAndRefresh(nvsTimeline, clipInfo);
    }

    /**
     * 添加录音片段到 Timeline
     */
    public static void addRecordAudioList(NvsTimeline timeline, ArrayList<RecordAudioInfo> recordAudioInfoList) {
        // The whole list is handed to TimeLineHelper.replaceRecordAudio in one call rather than
        // added item by item here.
        TimeLineHelper.replaceRecordAudio(timeline, recordAudioInfoList);
    }

    /**
     * 刷新Timeline
     */
    public static void refreshTimelineState(NvsTimeline timeline) {
        // Takes only the timeline; what counts as all state is decided by the refresh helper.
        TimeLineRefreshHelper.refreshAllTimelineState(timeline);
    }

    /**
     * 刷新 Timeline 上特效状态
     */
    public static void refreshTimelineFx(NvsTimeline timeline) {
        TimeLineRefreshHelper.refreshFxOnTimeline(timeline);
    }

    /**
     * 刷新当前轨道列表与顺序
     */
    public static void refreshTimelineTracks(NvsTimeline timeline) {
        TimeLineRefreshHelper.refreshTracksOnTimeline(timeline);
    }

    /**
     * 将音量值应用到 Timeline
     */
    public static void refreshTimelineVolume(NvsTimeline timeline, float volume) {
        // Applies a volume through the refresh helper, whereas setTimelineVolume writes one
        // through TimeLineAttachment.
        TimeLineRefreshHelper.refreshVolumeOnTimeline(timeline, volume);
    }

    /**
     * 修改片段的开始、结束时间，长度及顺序
     */
    public static void refreshClip(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineRefreshHelper.refreshClipOnTimeline(timeline, clipInfo);
    }

    /**
     * 设置片段变速
     */
    public static void refreshClipSpeedEnabled(NvsTimeline timeline, ClipInfo clipInfo, float speed) {
        // Shares refreshClipSpeedWithFlag with refreshClipSpeedValue; with speed 2.0f both pass
        // 2.0f and differ only in the last argument, true here and false there.
        TimeLineRefreshHelper.refreshClipSpeedWithFlag(timeline, clipInfo, speed, true);
    }

    /**
     * 刷新对应的音频轨道
     */
    public static void refreshMusicTrack(NvsTimeline timeline, MusicInfo musicInfo) {
        // One of several music refreshes keyed by MusicInfo; the track, volume, settings, clip and
        // effects variants each reach their own helper method.
        TimeLineRefreshHelper.refreshMusicTrack(timeline, musicInfo);
    }

    /**
     * 刷新片段尺寸位置顺序
     */
    public static void refreshClipTransform(NvsTimeline timeline, ClipInfo clipInfo, float index, float panScaleValue) {
        // Same helper as refreshClipCrop with the flag set to true; e.g. index 1 and panScaleValue
        // 0.5 arrive as the third and fourth arguments in that order.
        TimeLineRefreshHelper.refreshClipTransformWithFlag(timeline, clipInfo, index, panScaleValue, true);
    }

    /**
     * 将音量值应用到音乐 AudioClip
     */
    public static void refreshMusicVolume(NvsTimeline timeline, MusicInfo musicInfo) {
        TimeLineRefreshHelper.refreshMusicVolume(timeline, musicInfo);
    }

    /**
     * 设置片段音频的增益,淡入淡出属性
     */
    public static void refreshMusicSettings(NvsTimeline timeline, MusicInfo musicInfo) {
        TimeLineRefreshHelper.refreshMusicSettings(timeline, musicInfo);
    }

    /**
     * 刷新音乐片段源时间范围 inPoint/outPoint
     */
    public static void refreshMusicClip(NvsTimeline timeline, MusicInfo musicInfo) {
        TimeLineRefreshHelper.refreshMusicClip(timeline, musicInfo);
    }

    /**
     * 刷新录音音频
     */
    public static void refreshRecordAudio(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        // Three record refreshes take the same arguments and reach refreshRecordAudio,
        // refreshRecordAudioTrack and refreshRecordAudioList respectively.
        TimeLineRefreshHelper.refreshRecordAudio(timeline, recordAudioInfo);
    }

    /**
     * 修改轨道、片段音效应用和移除
     */
    public static void refreshMusicEffects(NvsTimeline timeline, MusicInfo musicInfo) {
        TimeLineRefreshHelper.refreshMusicEffects(timeline, musicInfo);
    }

    /**
     * 刷新片段上的视频特效应用到 Timeline
     */
    public static void refreshClipVideoFx(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineRefreshHelper.refreshClipVideoFx(timeline, clipInfo);
    }

    /**
     * 刷新画中画与目标片段
     */
    public static void refreshPictureInPicture(NvsTimeline timeline, PictureToPictureClipInfo pipClipInfo, ClipInfo clipInfo) {
        // Needs both infos; refreshPictureInPictureOnly takes just the picture-in-picture info.
        TimeLineRefreshHelper.refreshPictureInPicture(timeline, pipClipInfo, clipInfo);
    }

    /**
     * 获取画中画轨道
     */
    public static NvsVideoTrack getPictureInPictureTrack(NvsTimeline timeline, PictureToPictureClipInfo pipClipInfo) {
        return TimeLineRefreshHelper.getPictureInPictureTrack(timeline, pipClipInfo);
    }

    /**
     * 刷新画中画轨道
     */
    public static void refreshPictureInPictureOnly(NvsTimeline timeline, PictureToPictureClipInfo pipClipInfo) {
        TimeLineRefreshHelper.refreshPictureInPictureOnly(timeline, pipClipInfo);
    }

    /**
     * 刷新画中画片段
     */
    public static void refreshPictureInPictureClip(NvsTimeline timeline, PictureToPictureClipInfo pipClipInfo, ClipInfo clipInfo) {
        TimeLineRefreshHelper.refreshPictureInPictureClip(timeline, pipClipInfo, clipInfo);
    }

    /**
     * 刷新片段缩放尺寸
     */
    public static void refreshClipScaleValue(NvsVideoClip videoClip, float scaleValue) {
        // Acts on a clip the caller already holds, with no timeline lookup; refreshClipScale does
        // the same with two floats.
        TimeLineRefreshHelper.refreshClipScaleValue(videoClip, scaleValue);
    }

    /**
     * 刷新录音音频到音频轨道
     */
    public static void refreshRecordAudioTrack(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        TimeLineRefreshHelper.refreshRecordAudioTrack(timeline, recordAudioInfo);
    }

    /**
     * 设置指定片段的位置大小
     */
    public static void refreshClipScale(NvsVideoClip videoClip, float pan, float scan) {
        TimeLineRefreshHelper.refreshClipScale(videoClip, pan, scan);
    }

    /**
     * 刷新录音对应的音频轨道
     */
    public static void refreshRecordAudioList(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        TimeLineRefreshHelper.refreshRecordAudioList(timeline, recordAudioInfo);
    }

    /**
     * 刷新片段位置
     */
    public static void refreshClipPositions(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineRefreshHelper.refreshClipPositions(timeline, clipInfo);
    }

    /**
     * 修改滤镜属性
     */
    public static void refreshClipFilter(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineRefreshHelper.refreshClipFilter(timeline, clipInfo);
    }

    /**
     * 修改字幕位置，大小，方向
     */
    public static void refreshCaptionOnly(NvsTimelineCaption targetCaption) {
        TimeLineRefreshHelper.refreshCaptionOnly(targetCaption);
    }

    /**
     * 刷新片段并返回其位置
     */
    public static long refreshClipAndGetPosition(NvsTimeline nvsTimeline, ClipInfo clipInfo) {
        // Returns a single long, unlike refreshClipAndGetPositions, which returns an array.
        return TimeLineRefreshHelper.refreshClipAndGetPosition(nvsTimeline, clipInfo);
    }

    /**
     * 添加片段到 Timeline
     */
    public static void addClipWithAudio(NvsTimeline timeline, ClipInfo clipInfo) {
        // One of three clip-add entry points; addClipToTimeline and addClipList reach different
        // add helper methods.
        TimeLineAddHelper.addClipWithAudioTrack(timeline, clipInfo);
    }

    /**
     * 修改片段转场
     */
    public static void refreshClipTransition(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineRefreshHelper.refreshClipTransition(timeline, clipInfo);
    }

    /**
     * 刷新字幕
     */
    public static void refreshTimelineCaptions(NvsTimeline timeline) {
        TimeLineRefreshHelper.refreshTimelineCaptions(timeline);
    }

    /**
     * 修改片段特效应用
     */
    public static void refreshClipFx(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineRefreshHelper.refreshClipFx(timeline, clipInfo);
    }

    /**
     * 刷新指定位置的片段
     */
    public static void refreshTimelineTimestamp(NvsTimeline timeline) {
        // Takes no timestamp argument; the position used is chosen by the refresh helper.
        TimeLineRefreshHelper.refreshTimelineClipAtTimestamp(timeline);
    }

    /**
     * 向 Timeline 添加片段
     */
    public static void addClipToTimeline(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineAddHelper.addClipToTimelineTrack(timeline, clipInfo);
    }

    /**
     * 刷新时间线位置
     */
    public static void refreshTimelinePosition(NvsTimeline timeline) {
        TimeLineRefreshHelper.refreshTimelinePosition(timeline);
    }

    /**
     * 向 Timeline 的主轨添加 ClipInfo 列表
     */
    public static void addClipList(NvsTimeline timeline, ArrayList<ClipInfo> clipInfoList) {
        TimeLineAddHelper.addClipsToTimeline(timeline, clipInfoList);
    }

    /**
     * 向时间线添加默认的视频轨道
     */
    public static void addDefaultTracks(NvsTimeline nvsTimeline) {
        // Uses addDefaultVideoTracks, not the addDefaultTracks helper method that resetTimeline
        // calls.
        TimeLineAddHelper.addDefaultVideoTracks(nvsTimeline);
    }

    /**
     * 刷新画中画与目标片段
     */
    public static void refreshOverlayClip(NvsTimeline timeline, ClipInfo clipInfo) {
        // Takes only clipInfo, unlike refreshPictureInPicture, which also needs the
        // picture-in-picture info.
        TimeLineRefreshHelper.refreshOverlayClip(timeline, clipInfo);
    }

    /**
     * 判断音频轨道是否为录音轨
     */
    public static boolean isRecordAudioTrack(NvsAudioTrack audioTrack) {
        return TimeLineAttachment.isRecordTrack(audioTrack);
    }

    /**
     * 修改片段速度
     */
    public static void refreshClipSpeedValue(NvsTimeline timeline, ClipInfo clipInfo, float speedValue) {
        // Flag-false form of refreshClipSpeedEnabled through the same helper.
        TimeLineRefreshHelper.refreshClipSpeedWithFlag(timeline, clipInfo, speedValue, false);
    }

    /**
     * The enabled flag is forwarded unchanged to the refresh helper.
     */
    public static void refreshClipMusic(NvsTimeline timeline, ClipInfo clipInfo, boolean enabled) {
        TimeLineRefreshHelper.refreshClipMusic(timeline, clipInfo, enabled);
    }

    /**
     * 修改片段透明度
     */
    public static void refreshClipOpacity(NvsTimeline timeline, ClipInfo clipInfo, float progress) {
        TimeLineRefreshHelper.refreshClipOpacity(timeline, clipInfo, progress);
    }

    /**
     * 修改片段旋转
     */
    public static void refreshClipRotation(NvsTimeline timeline, ClipInfo clipInfo, float rotation) {
        TimeLineRefreshHelper.refreshClipRotation(timeline, clipInfo, rotation);
    }

    /**
     * 刷新片段尺寸位置顺序
     */
    public static void refreshClipCrop(NvsTimeline timeline, ClipInfo currentClipInfo, float progress, float y) {
        // The floats named progress and y fill the slots that refreshClipTransform names index and
        // panScaleValue; the flag here is false.
        TimeLineRefreshHelper.refreshClipTransformWithFlag(timeline, currentClipInfo, progress, y, false);
    }

    /**
     * 刷新片段在 Timeline 中的位置
     */
    public static void refreshClipBounds(NvsTimeline nvsTimeline, ClipInfo clipInfo) {
        TimeLineRefreshHelper.refreshClipBounds(nvsTimeline, clipInfo);
    }

    /**
     * 删除音乐上的音效
     */
    public static void removeMusicFx(NvsTimeline timeline, MusicInfo musicInfo, NvsAudioFx nvsAudioFx) {
        // Removes one given audio fx object from the music selected by MusicInfo.
        TimeLineRemoveHelper.removeMusicFx(timeline, musicInfo, nvsAudioFx);
    }

    /**
     * Takes only the timeline, with no info object to narrow which audio tracks are removed.
     */
    public static void removeAllAudioTracks(NvsTimeline timeline) {
        TimeLineRemoveHelper.removeAllAudioTracks(timeline);
    }

    /**
     * 从 Timeline 中删除指定的画中画 PictureToPictureClip
     */
    public static void removePictureInPicture(NvsTimeline timeline, PictureToPictureClipInfo pipClipInfo) {
        TimeLineRemoveHelper.removePictureInPictureFromTimeline(timeline, pipClipInfo);
    }

    /**
     * 刷新特效
     */
    public static void refreshFx(NvsVideoFx nvsVideoFx) {
        // Refreshes a single fx object with no timeline or clip given.
        TimeLineRefreshHelper.refreshFx(nvsVideoFx);
    }

    /**
     * 删除指定片段的特效
     */
    public static void removeFxFromClip(NvsTimeline timeline, ClipInfo clipInfo, NvsVideoFx nvsVideoFx) {
        // Removal by the SDK fx object; removeVideoFxInfo below removes by VideoFxInfo instead.
        TimeLineRemoveHelper.removeFxFromClipInTimeline(timeline, clipInfo, nvsVideoFx);
    }

    public static void removeVideoFxInfo(NvsTimeline timeline, ClipInfo clipInfo, VideoFxInfo videoFxInfo) {
        TimeLineRemoveHelper.removeVideoFxFromClip(timeline, clipInfo, videoFxInfo);
    }

    /**
     * 将录音类型标记绑定到音频轨道
     */
    public static void markRecordAudioTrack(NvsAudioTrack audioTrack) {
        // Writes under the same key_audiotrack key as markMusicAudioTrack; only the value differs.
        TimeLineAttachment.setTag(audioTrack, "key_audiotrack", "value_audiotrack_record");
    }

    /**
     * 将时间线音量设置到 Timeline
     */
    public static void setTimelineVolume(NvsTimeline timeline, float volume) {
        // Write side of getTimelineVolume, both going through TimeLineAttachment.
        TimeLineAttachment.setVolume(timeline, volume);
    }

    /**
     * 将音乐类型标记绑定到音频轨道
     */
    public static void markMusicAudioTrack(NvsAudioTrack audioTrack) {
        TimeLineAttachment.setTag(audioTrack, "key_audiotrack", "value_audiotrack_music");
    }

    /**
     * 将 CaptionInfo 绑定到字幕对象
     */
    public static void setCaptionInfo(NvsTimelineCaption timelineCaption, CaptionInfo captionInfo) {
        // Captions and stickers both use the video_order key, each on its own object.
        TimeLineAttachment.setTag(timelineCaption, "video_order", captionInfo);
    }

    /**
     * 关联音频轨道与 MusicInfo
     */
    public static void setMusicInfoOnTrack(NvsAudioTrack audioTrack, MusicInfo musicInfo) {
        // Binding goes through TimeLineHelper.setMusicAudioOrder, not TimeLineAttachment.setTag as
        // the caption and sticker binders do.
        TimeLineHelper.setMusicAudioOrder(audioTrack, musicInfo);
    }

    /**
     * 将 RecordAudioInfo 绑定到录音轨道
     */
    public static void setRecordAudioInfoOnTrack(NvsAudioTrack audioTrack, RecordAudioInfo recordAudioInfo) {
        // Record-track counterpart of setMusicInfoOnTrack, also routed through TimeLineHelper.
        TimeLineHelper.setRecordAudioOrder(audioTrack, recordAudioInfo);
    }

    /**
     * 将 StickerInfo 绑定到 NvsTimelineAnimatedSticker 的 "video_order" tag
     */
    public static void setStickerInfo(NvsTimelineAnimatedSticker sticker, StickerInfo stickerInfo) {
        TimeLineAttachment.setTag(sticker, "video_order", stickerInfo);
    }

}
