/*
 * Receives a loaded list of music items in a single callback.
 */
package com.syrifen.liblibrary.utils.media;

import java.util.List;

public interface LocalAudioCallback {
    void onAudioLoaded(List<MusicInfo> list);
}
