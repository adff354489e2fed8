/*
 * Static entry points that start the streaming engine and fill the shared TimelineData and
 * ParameterSettingValues singletons from picked media or bare file paths. Media items become
 * ClipInfo objects through toClipInfo, which probes each file for its video size and rotation. The
 * setup methods then store the clips, a make ratio and the resolution derived from that ratio.
 * toClipInfo calls getAVFileInfo on NvsStreamingContext.getInstance(), so the context has to be
 * initialized first, through initWithContext or initDefault.
 */
package com.nv.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.syrifen.liblibrary.utils.LibUtils;
import com.syrifen.liblibrary.utils.media.MediaData;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.nv.sdk.dataInfo.BackupData;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.utils.ParameterSettingValues;
import com.nv.sdk.utils.Util;
import com.nv.sdk.utils.assets.NvAssetManager;

import java.util.ArrayList;
import java.util.List;

public class NvSdk {

    /**
     * Clears the timeline and the backup singleton together.
     */
    public static void clearData() {
        TimelineData.instance().clear();
        BackupData.instance().clear();
    }

    // Initialize the StreamingContext and the asset store.
    public static void initWithContext(Context context) {
        NvSdk.initStreamingContext(context);
        NvAssetManager.init(context);
    }

    /**
     * Expects the extension without a dot and compares case-insensitively: "JPG" matches, but
     * ".jpg" does not. A null argument throws at toLowerCase.
     */
    public static boolean isImageExtension(String extension) {
        String mediaName = extension.toLowerCase();
        return TextUtils.equals(mediaName, "jpg")
                || TextUtils.equals(mediaName, "png")
                || TextUtils.equals(mediaName, "tga")
                || TextUtils.equals(mediaName, "bmp")
                || TextUtils.equals(mediaName, "tiff")
                || TextUtils.equals(mediaName, "heic")
                || TextUtils.equals(mediaName, "heif")
                || TextUtils.equals(mediaName, "jpeg");
    }

    private static ClipInfo toClipInfo(MediaData origin) {
        ClipInfo clipInfo = new ClipInfo();
        clipInfo.setFilePath(origin.getPath());
        clipInfo.setDuration(origin.getDuration());
        // Asks the engine for the file's stream info. If the probe returns null, the size comes
        // only from the MediaData.
        NvsAVFileInfo info = NvsStreamingContext.getInstance().getAVFileInfo(origin.getPath());
        if (info != null){
            NvsSize dimension = info.getVideoStreamDimension(0);
            int rotation = info.getVideoStreamRotation(0);
            if (dimension != null) {
                if (rotation == 0 || rotation == 2){
                    clipInfo.setWidth(dimension.width);
                    clipInfo.setHeight(dimension.height);
                } else {  // rotated by a quarter turn: swap width and height
                    clipInfo.setWidth(dimension.height);
                    clipInfo.setHeight(dimension.width);
                }
                // Back-fills zero sizes on the caller's MediaData with the unrotated stream size.
                // setupFromMedia relies on this when it reads the first item's size after
                // conversion.
                if (origin.getWidth() == 0) {
                    origin.setWidth(dimension.width);
                }
                if (origin.getHeight() == 0) {
                    origin.setHeight(dimension.height);
                }
            }
        }
        // A zero width here means the probe gave nothing, so both sides come from the MediaData,
        // even if those are zero too.
        if (clipInfo.getWidth() == 0) {
            clipInfo.setWidth(origin.getWidth());
            clipInfo.setHeight(origin.getHeight());
        }
        // Type 3 items become photo clips trimmed from 0 to 2,000,000, which is two seconds in the
        // engine's microsecond time.
        if (origin.getType() == 3) {
            clipInfo.changeTrimIn(0);
            clipInfo.changeTrimOut(2*1000000);
            clipInfo.setPhoto(true);
        } else {
            clipInfo.setPhoto(false);
        }
        return clipInfo;
    }

    /**
     * Produces one ClipInfo per item, in list order; an empty list gives an empty result.
     */
    public static ArrayList<ClipInfo> toClipInfoList(List<MediaData> list) {
        ArrayList<ClipInfo> clips = new ArrayList<>();
        for (MediaData origin : list) {
            ClipInfo clipInfo = toClipInfo(origin);
            clips.add(clipInfo);
        }
        return clips;
    }

    /**
     * Pins compile resolution to 720, derives the video resolution from makeRatio, and clears
     * cover and back info.
     */
    public static void configureTimeline(List<MediaData> list, int makeRatio) {
        ArrayList<ClipInfo> clipInfos = toClipInfoList(list);

        final ParameterSettingValues instance = ParameterSettingValues.instance();
        instance.setCompileVideoRes(720);
        instance.setSelectCompileVideoRes(720);

        TimelineData.instance().setVideoResolution(Util.getVideoResolution(makeRatio));
        TimelineData.instance().setClipInfoData(clipInfos);
        TimelineData.instance().setMakeRatio(makeRatio);
        TimelineData.instance().setCoverInfo(null);
        TimelineData.instance().setBackInfo(null);
    }

    // Sets up the timeline from the media, using the first item's size as the default size, and
    // returns the clips made from them
    public static ArrayList<ClipInfo> setupFromMedia(List<MediaData> list) {
        // An empty list returns at once and leaves both singletons untouched.
        if (list.isEmpty()) return new ArrayList<>();

        // Conversion must come before reading the first item's size, because toClipInfo back-fills
        // zero sizes from the probe.
        ArrayList<ClipInfo> clipInfos = toClipInfoList(list);

        MediaData first = list.get(0);
        int defaultWidth = first.getWidth();
        int defaultHeight = first.getHeight();

        // Each side falls back on its own. For example, a 0 × 1080 item becomes 1280 × 1080.
        if (defaultWidth == 0) {
            defaultWidth = 1280;
        }
        if (defaultHeight == 0) {
            defaultHeight = 720;
        }

        ParameterSettingValues instance = ParameterSettingValues.instance();
        instance.setDefultWidth(defaultWidth);
        instance.setDefultHeight(defaultHeight);
        instance.setCompileVideoRes(720);
        instance.setSelectCompileVideoRes(720);

        // This path always uses make ratio 100, whatever the media's shape.
        int makeRatio = 100;
        TimelineData.instance().setVideoResolution(Util.getVideoResolution(makeRatio));
        TimelineData.instance().setClipInfoData(clipInfos);
        TimelineData.instance().setMakeRatio(makeRatio);
        TimelineData.instance().setCoverInfo(null);
        TimelineData.instance().setBackInfo(null);
        return clipInfos;
    }

    /**
     * Clips carry only a path, with no probed size or duration. The ratio is fixed at 1, and
     * compile resolution, cover and back info are left as they were.
     */
    public static void setupFromPaths(List<String> paths) {
        ArrayList<ClipInfo> clipInfos = new ArrayList<>();
        for (String path : paths) {
            ClipInfo clipInfo = new ClipInfo();
            clipInfo.setFilePath(path);
            clipInfos.add(clipInfo);
        }
        TimelineData.instance().setVideoResolution(Util.getVideoResolution(1));
        TimelineData.instance().setClipInfoData(clipInfos);
        TimelineData.instance().setMakeRatio(1);
    }

    /**
     * Same clip building as setupFromPaths, but with a caller-chosen ratio. It also sets compile
     * resolution to 720 and clears cover and back info, like configureTimeline.
     */
    public static void setupFromPathsWithRatio(List<String> paths, int makeRatio) {
        ArrayList<ClipInfo> clipInfos = new ArrayList<>();
        for (String path : paths) {
            ClipInfo clipInfo = new ClipInfo();
            clipInfo.setFilePath(path);
            clipInfos.add(clipInfo);
        }

        final ParameterSettingValues instance = ParameterSettingValues.instance();
        instance.setCompileVideoRes(720);
        instance.setSelectCompileVideoRes(720);

        TimelineData.instance().setVideoResolution(Util.getVideoResolution(makeRatio));
        TimelineData.instance().setClipInfoData(clipInfos);
        TimelineData.instance().setMakeRatio(makeRatio);
        TimelineData.instance().setCoverInfo(null);
        TimelineData.instance().setBackInfo(null);
    }

    public static NvsStreamingContext initStreamingContext(Context context) {
        // Wraps the context in MyContext, reads the licence file from assets and passes flag 1 to
        // the engine.
        return NvsStreamingContext.init(new MyContext(context), "assets:/media.lic", 1);
    }

    public static void initDefault() {
        initStreamingContext(LibUtils.getContext());
    }
}
