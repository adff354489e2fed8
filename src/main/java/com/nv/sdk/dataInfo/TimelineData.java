/*
 * Holds, process-wide, the data that the timeline helpers read when they build or refresh a
 * timeline: addTrackExtras takes the cover, addBackClips the back clip, refreshFxOnTimeline walks
 * the clips and refreshTimelineCaptions adds the captions again. The getters return the live
 * lists, so callers change them in place rather than through setters.
 */
package com.nv.sdk.dataInfo;

import com.meicam.sdk.NvsVideoResolution;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import java.util.ArrayList;

/**
 * What the next timeline is built from: resolution, ratio, clips, cover and back clip, music,
 * recordings, stickers and captions. Lists are never null.
 */
public class TimelineData {
    /**
     * Created lazily by instance() and swapped for a fresh object by clear().
     */
    private static TimelineData instance;
    private NvsVideoResolution videoResolution;
    private int makeRatio;
    private ArrayList<ClipInfo> clipInfoData = new ArrayList<>();
    private ClipInfo coverInfo;
    private ClipInfo backInfo;
    private ArrayList<MusicInfo> musicData = new ArrayList<>();
    private ArrayList<RecordAudioInfo> recordAudioData = new ArrayList<>();
    private ArrayList<StickerInfo> stickerData = new ArrayList<>();
    private ArrayList<CaptionInfo> captionData = new ArrayList<>();

    /**
     * The first call creates the object inside a lock on the class and checks again there, so two
     * callers racing here make only one; later calls return it without locking.
     */
    public static TimelineData instance() {
        if (instance == null) {
            synchronized (TimelineData.class) {
                if (instance == null) {
                    instance = new TimelineData();
                }
            }
        }
        return instance;
    }

    /**
     * This replaces the shared object with an empty one and does not empty this one; a caller
     * still holding the old reference keeps its data, so call instance() again afterwards.
     */
    public void clear() {
        instance = new TimelineData();
    }

    public NvsVideoResolution getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(NvsVideoResolution videoResolution) {
        this.videoResolution = videoResolution;
    }

    public int getMakeRatio() {
        return makeRatio;
    }

    public void setMakeRatio(int makeRatio) {
        this.makeRatio = makeRatio;
    }

    public ArrayList<ClipInfo> getClipInfoData() {
        return clipInfoData;
    }

    /**
     * Swaps the reference, so a list fetched earlier from getClipInfoData no longer belongs to
     * this object.
     */
    public void setClipInfoData(ArrayList<ClipInfo> clipInfoData) {
        this.clipInfoData = clipInfoData;
    }

    public ClipInfo getCoverInfo() {
        return coverInfo;
    }

    public void setCoverInfo(ClipInfo coverInfo) {
        this.coverInfo = coverInfo;
    }

    public ClipInfo getBackInfo() {
        return backInfo;
    }

    public void setBackInfo(ClipInfo backInfo) {
        this.backInfo = backInfo;
    }

    public ArrayList<MusicInfo> getMusicData() {
        return musicData;
    }

    public ArrayList<RecordAudioInfo> getRecordAudioData() {
        return recordAudioData;
    }

    public ArrayList<StickerInfo> getStickerData() {
        return stickerData;
    }

    public ArrayList<CaptionInfo> getCaptionData() {
        return captionData;
    }
}
