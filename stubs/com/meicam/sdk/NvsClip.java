/* Stand-in for the Meishe engine (com.meicam.sdk), which no registry serves: a clip of a file on a
   track, with trim in/out (file time), speed, volume and effects; its in point follows the clips
   before it on the track. */
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NvsClip extends NvsObject {
    NvsTrack track;
    final String filePath;
    final long fileDuration;
    final boolean hasAudio;
    long trimIn;
    long trimOut;
    double speed = 1;
    private NvsVolume volume = new NvsVolume(1, 1);
    final List<NvsFx> fxList = new ArrayList<>();

    NvsClip(String filePath, NvsAVFileInfo info) {
        this.filePath = filePath;
        this.fileDuration = info.getDuration();
        this.hasAudio = info.hasAudio;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public long getInPoint() {
        return track.inPointOf(this);
    }

    public long getOutPoint() {
        return getInPoint() + length();
    }

    long length() {
        return (long) ((trimOut - trimIn) / speed);
    }

    public long changeTrimInPoint(long trimIn, boolean affectSibling) {
        this.trimIn = Math.max(0, Math.min(trimIn, trimOut - 1));
        return this.trimIn;
    }

    public long changeTrimOutPoint(long trimOut, boolean affectSibling) {
        this.trimOut = Math.max(trimIn + 1, fileDuration > 0 ? Math.min(trimOut, fileDuration) : trimOut);
        return this.trimOut;
    }

    public void changeSpeed(double speed) {
        if (speed > 0) this.speed = speed;
    }

    /**
     * keepAudioPitch is ignored; the atempo filters used on compile keep the pitch whether it is
     * true or false, while the Meishe engine lets a false value shift the pitch with the speed.
     */
    public void changeSpeed(double speed, boolean keepAudioPitch) {
        changeSpeed(speed);
    }

    public double getSpeed() {
        return speed;
    }

    public void setVolumeGain(float left, float right) {
        volume = new NvsVolume(left, right);
    }

    public NvsVolume getVolumeGain() {
        return volume;
    }

    public int getIndex() {
        return track.clips.indexOf(this);
    }

    public int getFxCount() {
        return fxList.size();
    }

    public boolean removeFx(int index) {
        if (index < 0 || index >= fxList.size()) return false;
        fxList.remove(index);
        return true;
    }

    String fades() {
        return "";
    }

    /** ffmpeg filters for input n: trimmed, sped, with its volume and fades, delayed to its in point. */
    String filterChain(int n, float trackGain) {
        StringBuilder f = new StringBuilder("[" + n + ":a]atrim=start=" + sec(trimIn) + ":end=" + sec(trimOut) + ",asetpts=PTS-STARTPTS");
        double s = speed;
        for (; s < 0.5; s /= 0.5) f.append(",atempo=0.5");
        f.append(",atempo=").append(s).append(",volume=").append(volume.leftVolume * trackGain).append(fades());
        return f.append(",adelay=delays=").append(getInPoint() / 1000).append(":all=1").toString();
    }

    static String sec(long us) {
        return String.format(Locale.US, "%.6f", us / 1000000.0);
    }
}
