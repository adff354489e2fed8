/* Stand-in for the Meishe engine (com.meicam.sdk), which no registry serves: an audio track. */
package com.meicam.sdk;

public class NvsAudioTrack extends NvsTrack {

    public NvsAudioClip appendClip(String filePath) {
        return appendClip(filePath, 0, -1);
    }

    /** Returns null when the file cannot be read. */
    public NvsAudioClip appendClip(String filePath, long trimIn, long trimOut) {
        NvsAVFileInfo info = NvsAVFileInfo.probe(filePath);
        return info == null ? null : add(new NvsAudioClip(filePath, info), trimIn, trimOut);
    }

    public NvsAudioClip getClipByIndex(int index) {
        return index < 0 || index >= clips.size() ? null : (NvsAudioClip) clips.get(index);
    }
}
