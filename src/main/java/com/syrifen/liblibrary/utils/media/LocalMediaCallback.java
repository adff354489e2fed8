/*
 * Receives one flat list of media items once loading finishes.
 */
package com.syrifen.liblibrary.utils.media;

import java.util.List;

public interface LocalMediaCallback {
    void onLoaded(List<MediaData> medias);
}
