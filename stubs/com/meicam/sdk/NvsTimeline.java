/* Stand-in for the Meishe engine (com.meicam.sdk), which no registry serves: the timeline kept in
   memory (tracks, captions, stickers, fx, watermark, play position); its audio is rendered by
   Debian's ffmpeg on compile. */
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NvsTimeline extends NvsObject {
    private final NvsVideoResolution videoRes;
    private final List<NvsVideoTrack> videoTracks = new ArrayList<>();
    private final List<NvsAudioTrack> audioTracks = new ArrayList<>();
    private final List<NvsTimelineCaption> captions = new ArrayList<>();
    private final List<NvsTimelineAnimatedSticker> stickers = new ArrayList<>();
    private final List<NvsTimelineVideoFx> fxs = new ArrayList<>();
    private String watermark;
    long position;

    NvsTimeline(NvsVideoResolution videoRes) {
        this.videoRes = videoRes;
    }

    public NvsVideoResolution getVideoRes() {
        return videoRes;
    }

    public long getDuration() {
        long duration = 0;
        for (NvsTrack track : tracks()) duration = Math.max(duration, track.getDuration());
        return duration;
    }

    private List<NvsTrack> tracks() {
        List<NvsTrack> tracks = new ArrayList<NvsTrack>(videoTracks);
        tracks.addAll(audioTracks);
        return tracks;
    }

    public NvsVideoTrack appendVideoTrack() {
        NvsVideoTrack track = new NvsVideoTrack();
        videoTracks.add(track);
        return track;
    }

    public NvsAudioTrack appendAudioTrack() {
        NvsAudioTrack track = new NvsAudioTrack();
        audioTracks.add(track);
        return track;
    }

    public int videoTrackCount() {
        return videoTracks.size();
    }

    public int audioTrackCount() {
        return audioTracks.size();
    }

    public NvsVideoTrack getVideoTrackByIndex(int index) {
        return index < 0 || index >= videoTracks.size() ? null : videoTracks.get(index);
    }

    public NvsAudioTrack getAudioTrackByIndex(int index) {
        return index < 0 || index >= audioTracks.size() ? null : audioTracks.get(index);
    }

    public boolean removeVideoTrack(int index) {
        return getVideoTrackByIndex(index) != null && videoTracks.remove(index) != null;
    }

    public boolean removeAudioTrack(int index) {
        return getAudioTrackByIndex(index) != null && audioTracks.remove(index) != null;
    }

    /** The stand-in applies no themes, so there is none to remove. */
    public void removeCurrentTheme() {
    }

    public NvsTimelineCaption addCaption(String text, long inPoint, long duration, String styleId) {
        NvsTimelineCaption caption = new NvsTimelineCaption(text, inPoint, duration, styleId);
        captions.add(caption);
        return caption;
    }

    public NvsTimelineCaption getFirstCaption() {
        return next(captions, null);
    }

    public NvsTimelineCaption getNextCaption(NvsTimelineCaption caption) {
        return next(captions, caption);
    }

    public NvsTimelineCaption removeCaption(NvsTimelineCaption caption) {
        return remove(captions, caption);
    }

    public NvsTimelineAnimatedSticker addAnimatedSticker(long inPoint, long duration, String packageId) {
        NvsTimelineAnimatedSticker sticker = new NvsTimelineAnimatedSticker(inPoint, duration, packageId);
        stickers.add(sticker);
        return sticker;
    }

    public NvsTimelineAnimatedSticker getFirstAnimatedSticker() {
        return next(stickers, null);
    }

    public NvsTimelineAnimatedSticker getNextAnimatedSticker(NvsTimelineAnimatedSticker sticker) {
        return next(stickers, sticker);
    }

    public NvsTimelineAnimatedSticker removeAnimatedSticker(NvsTimelineAnimatedSticker sticker) {
        return remove(stickers, sticker);
    }

    public NvsTimelineVideoFx addBuiltinTimelineVideoFx(long inPoint, long duration, String name) {
        NvsTimelineVideoFx fx = new NvsTimelineVideoFx(inPoint, duration, name);
        fxs.add(fx);
        return fx;
    }

    public NvsTimelineVideoFx getFirstTimelineVideoFx() {
        return next(fxs, null);
    }

    public NvsTimelineVideoFx removeTimelineVideoFx(NvsTimelineVideoFx fx) {
        return remove(fxs, fx);
    }

    /**
     * Only the path is kept; size, opacity, position and margins are dropped and no compile draws
     * the watermark, unlike the Meishe engine, which renders it with those settings.
     */
    public boolean addWatermark(String path, int width, int height, float opacity, int position, int marginX, int marginY) {
        watermark = path;
        return true;
    }

    public void deleteWatermark() {
        watermark = null;
    }

    private static <T> T next(List<T> list, T item) {
        int i = item == null ? 0 : list.indexOf(item) + 1;
        return (i == 0 && item != null) || i >= list.size() ? null : list.get(i);
    }

    private static <T> T remove(List<T> list, T item) {
        int i = list.indexOf(item);
        if (i < 0) return null;
        list.remove(i);
        return i < list.size() ? list.get(i) : null;
    }

    /** The ffmpeg command writing the audio between start and end (tracks mixed), or null when no clip has audio. */
    List<String> compileCommand(long start, long end, String path) {
        List<String> cmd = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-y", "-nostdin", "-v", "error", "-progress", "pipe:1"));
        StringBuilder graph = new StringBuilder();
        StringBuilder mix = new StringBuilder();
        int n = 0;
        for (NvsTrack track : tracks()) {
            for (NvsClip clip : track.clips) {
                if (!clip.hasAudio) continue;
                cmd.add("-i");
                cmd.add(clip.filePath);
                graph.append(clip.filterChain(n, track.getVolumeGain().leftVolume)).append("[a").append(n).append("];");
                mix.append("[a").append(n++).append("]");
            }
        }
        if (n == 0) return null;
        graph.append(mix).append("amix=inputs=").append(n).append(":duration=longest:normalize=0,apad=whole_dur=")
                .append(NvsClip.sec(end)).append(",atrim=start=").append(NvsClip.sec(start)).append(":end=")
                .append(NvsClip.sec(end)).append(",asetpts=PTS-STARTPTS[out]");
        cmd.addAll(Arrays.asList("-filter_complex", graph.toString(), "-map", "[out]", "-vn", path));
        return cmd;
    }
}
