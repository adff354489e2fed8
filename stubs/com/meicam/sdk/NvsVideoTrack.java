/* Stand-in for the Meishe engine (com.meicam.sdk), which no registry serves: a video track; its
   clips' audio is rendered, transitions are kept as given. */
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

public class NvsVideoTrack extends NvsTrack {
    private final Map<Integer, String> transitions = new HashMap<>();

    public NvsVideoClip appendClip(String filePath) {
        return appendClip(filePath, 0, -1);
    }

    /** Returns null when the file cannot be read. */
    public NvsVideoClip appendClip(String filePath, long trimIn, long trimOut) {
        NvsAVFileInfo info = NvsAVFileInfo.probe(filePath);
        return info == null ? null : add(new NvsVideoClip(filePath, info), trimIn, trimOut);
    }

    public NvsVideoClip getClipByIndex(int index) {
        return index < 0 || index >= clips.size() ? null : (NvsVideoClip) clips.get(index);
    }

    public void setBuiltinTransition(int srcClipIndex, String name) {
        transitions.put(srcClipIndex, name);
    }
}
