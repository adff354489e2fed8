/* Stand-in for the Meishe engine (com.meicam.sdk), which no registry serves: only the members the project calls. */
package com.meicam.sdk;

public class NvsAudioResolution {
    public int sampleRate;
    public int channelCount;
}
