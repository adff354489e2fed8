/* Stand-in for the Meishe engine (com.meicam.sdk), which no registry serves: an audio clip with
   fades. */
package com.meicam.sdk;

public class NvsAudioClip extends NvsClip {
    private long fadeIn;
    private long fadeOut;

    NvsAudioClip(String filePath, NvsAVFileInfo info) {
        super(filePath, info);
    }

    public void setFadeInDuration(long duration) {
        fadeIn = duration;
    }

    public long getFadeInDuration() {
        return fadeIn;
    }

    public void setFadeOutDuration(long duration) {
        fadeOut = duration;
    }

    public long getFadeOutDuration() {
        return fadeOut;
    }

    public NvsAudioFx appendFx(String name) {
        NvsAudioFx fx = new NvsAudioFx(name);
        fxList.add(fx);
        return fx;
    }

    public NvsAudioFx getFxByIndex(int index) {
        return index < 0 || index >= fxList.size() ? null : (NvsAudioFx) fxList.get(index);
    }

    @Override
    String fades() {
        String f = fadeIn > 0 ? ",afade=t=in:d=" + sec(fadeIn) : "";
        return fadeOut > 0 ? f + ",afade=t=out:st=" + sec(Math.max(0, length() - fadeOut)) + ":d=" + sec(fadeOut) : f;
    }
}
