/*
 * Checks that AudioPlayer starts a newly loaded track at position 0, even after a seek to 3000 ms
 * in the track before it. The position is observed through the positionCallback of the play
 * callback.
 */
package com.syrifen.liblibrary.utils.media;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    /**
     * Last position reported by positionCallback; -1 means no report has arrived since the last
     * reset.
     */
    private int position = -1;

    @Test
    public void aNewTrackStartsAtItsBeginningAfterASeekInTheLast() throws Exception {
        for (String path : new String[]{"/sdcard/a.m4a", "/sdcard/b.m4a"}) {
            // Registers both paths with the shadow media player as 4000 ms long, so that preparing
            // them succeeds and a 3000 ms seek is in range.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
        }
        AudioPlayer player = new AudioPlayer(Robolectric.buildActivity(Activity.class).setup().get());
        player.setOnPlayCallback(new AudioPlayer.OnPlayCallback() {
            @Override public void onMusicPlay() { }
            @Override public void onMusicStop() { }
            @Override public void positionCallback(int current, int duration) { position = current; }
        });
        player.load("/sdcard/a.m4a", true, false);
        shadowOf(Looper.getMainLooper()).idle();
        player.seekTo(3000);
        player.load("/sdcard/b.m4a", true, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Resetting after the second load means only reports about the new track count. The loop
        // then waits up to 100 rounds of 20 ms for the first report.
        position = -1;
        for (int i = 0; i < 100 && position < 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, position);
    }
}
