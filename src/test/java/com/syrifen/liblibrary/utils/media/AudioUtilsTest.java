/*
 * Checks that createMusicInfo reads a forty-minute duration from the metadata retriever without
 * overflowing.
 */
package com.syrifen.liblibrary.utils.media;

import android.media.MediaMetadataRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AudioUtilsTest {
    @Test
    public void aFortyMinuteTrackKeepsItsDuration() {
        String path = "/sdcard/Music/long.m4a";
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path), MediaMetadataRetriever.METADATA_KEY_DURATION, "2400000");
        // The retriever reports 2,400,000 ms. The expected 2,400,000,000 is that value times 1000,
        // which is past int's limit of about 2.1 billion, so the duration has to be held in a
        // long.
        assertEquals(2400000000L, AudioUtils.createMusicInfo(path).getDuration());
    }
}
