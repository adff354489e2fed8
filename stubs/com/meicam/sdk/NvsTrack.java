/* Stand-in for the Meishe engine (com.meicam.sdk), which no registry serves: a track holds its clips
   one after another from 0, with a volume for the whole track. */
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsTrack extends NvsObject {
    final List<NvsClip> clips = new ArrayList<>();
    private NvsVolume volume = new NvsVolume(1, 1);

    <C extends NvsClip> C add(C clip, long trimIn, long trimOut) {
        clip.track = this;
        clip.trimIn = Math.max(0, trimIn);
        clip.trimOut = trimOut <= clip.trimIn ? clip.fileDuration : trimOut;
        if (clip.fileDuration > 0) clip.trimOut = Math.min(clip.trimOut, clip.fileDuration);
        clips.add(clip);
        return clip;
    }

    long inPointOf(NvsClip clip) {
        long in = 0;
        for (NvsClip c : clips) {
            if (c == clip) break;
            in += c.length();
        }
        return in;
    }

    public int getClipCount() {
        return clips.size();
    }

    public long getDuration() {
        return inPointOf(null);
    }

    public boolean removeAllClips() {
        clips.clear();
        return true;
    }

    public void setVolumeGain(float left, float right) {
        volume = new NvsVolume(left, right);
    }

    public NvsVolume getVolumeGain() {
        return volume;
    }
}
