/*
 * Drives TimelineMusicUtil from start to finish. Each test fills a new timeline from audio files
 * written into a temporary folder, exports a range with exportMusic, and measures the written
 * file's length and loudness with PhoneMedia. Export runs asynchronously. The Result registered in
 * setUp records progress, finish and failure, and await idles the main looper until one of them is
 * set. Every helper shares that one Result, so export clears finished before it starts, and
 * tearDown unregisters it from the helper's instance.
 */
package com.nv.sdk.timeline.music;

import android.app.Application;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.NvSdk;
import com.nv.sdk.NvsStreamingContextCallbackHelper;
import com.nv.sdk.timeline.TimelineUtil;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import com.zenvivik.audioext.PhoneMedia;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The edit rules of the function screens, on the engine stand-in, as the fragments call them:
 * the timeline is built by TimelineMusicUtil, exported by exportMusic and reported through the
 * callbacks NvsStreamingContextCallbackHelper fans out. Tones are made with ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimelineMusicUtilTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private NvsStreamingContext context;
    private NvsTimeline timeline;
    /**
     * Its flags are written by engine callbacks and read by await and by the assertions.
     */
    private final Result result = new Result();

    @Before
    public void setUp() {
        // The context is created first and passed to every exportMusic call.
        context = NvSdk.initStreamingContext(RuntimeEnvironment.getApplication());
        NvsStreamingContextCallbackHelper.getInstance().addCallback(result);
        timeline = TimelineMusicUtil.createTimeline();
    }

    @After
    public void tearDown() {
        NvsStreamingContextCallbackHelper.getInstance().removeCallback(result);
    }

    @Test
    public void cutExportsTheSetRange() throws Exception {
        MusicInfo music = music(tone("a", 440, 2));
        TimelineMusicUtil.setMusic(timeline, music);
        // Duration is in microseconds, so dividing by 1e6 gives seconds: the two-second tone
        // should read 2.0, give or take 0.05.
        assertEquals(2.0, timeline.getDuration() / 1e6, 0.05);

        // Exporting from 0.5 s to 1.5 s should leave a file about one second long.
        File out = export(500000, 1500000);
        assertEquals(1.0, PhoneMedia.duration(out), 0.1);
        // Holds the last progress reported, which must be above zero.
        assertTrue(result.progress > 0);
    }

    @Test
    public void mergeLastsTheSumInOrderAndMixTheLongest() throws Exception {
        MusicInfo loud = music(tone("loud", 440, 1));
        MusicInfo quiet = music(silence("quiet", 1.5));
        TimelineMusicUtil.buildMergeTimeline(timeline, Arrays.asList(loud, quiet));
        File merged = export(0, timeline.getDuration());
        // Merging plays the files one after another, in list order: 1 s + 1.5 s = 2.5 s.
        assertEquals(2.5, PhoneMedia.duration(merged), 0.1);
        // The tone must fill the first 0.9 s and the silence must fill 1.1 to 2.4 s, which shows
        // the list order was kept.
        assertTrue(PhoneMedia.meanVolume(merged, 0, 0.9) > -30);
        assertTrue(PhoneMedia.meanVolume(merged, 1.1, 2.4) < -60);

        // The same timeline is rebuilt as a mix of the same two files, and it should last as long
        // as the longer one, 1.5 s.
        TimelineMusicUtil.buildMixTimeline(timeline, Arrays.asList(loud, quiet));
        assertEquals(1.5, PhoneMedia.duration(export(0, timeline.getDuration())), 0.1);
    }

    @Test
    public void speedTwoHalvesTheLength() throws Exception {
        TimelineMusicUtil.addMusicInfo(timeline, music(tone("a", 440, 2)));
        TimelineMusicUtil.setSpeed(timeline, 2.0f);
        // At speed 2 the two-second tone plays in one second.
        assertEquals(1.0, PhoneMedia.duration(export(0, timeline.getDuration())), 0.1);
    }

    @Test
    public void fadeAndVolumeAreAudible() throws Exception {
        File tone = tone("a", 440, 2);
        MusicInfo music = music(tone);
        music.setHasFadeIn(true);
        // The fade-in lasts 1000000 microseconds, which is one second.
        music.setFadeInDuration(1000000);
        TimelineMusicUtil.addMusicInfo(timeline, music);
        TimelineMusicUtil.setVolume(timeline, 0.5f);
        File out = export(0, timeline.getDuration());
        // The first 0.2 s, early in the fade, must be more than 10 below the steady part between
        // 1.5 and 1.9 s.
        assertTrue(PhoneMedia.meanVolume(out, 0, 0.2) < PhoneMedia.meanVolume(out, 1.5, 1.9) - 10);
        // Volume 0.5 halves the amplitude, about -6 (20 · log10 0.5 ≈ -6.02), so the steady part
        // must sit about 6 below the source tone, give or take 1.5.
        assertEquals(PhoneMedia.meanVolume(tone, 1.5, 1.9) - 6, PhoneMedia.meanVolume(out, 1.5, 1.9), 1.5);

        // Volume goes back to 1 and the fade is turned off on the same MusicInfo;
        // refreshMusicSettings then applies this to the timeline, so the opening 0.2 s must match
        // the source.
        TimelineUtil.refreshTimelineVolume(timeline, 1f);
        music.setHasFadeIn(false);
        TimelineUtil.refreshMusicSettings(timeline, music);
        out = export(0, timeline.getDuration());
        assertEquals(PhoneMedia.meanVolume(tone, 0, 0.2), PhoneMedia.meanVolume(out, 0, 0.2), 1.5);
    }

    @Test
    public void exportWithoutMusicFails() throws Exception {
        // No music was added, so the export must report failure and leave the engine stopped.
        TimelineMusicUtil.exportMusic(context, timeline, new File(dir.getRoot(), "none.m4a").getPath(), 0, 1000000);
        await();
        assertTrue(result.failed);
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED, context.getStreamingEngineState());
    }

    private File export(long start, long end) throws Exception {
        // newFile only reserves a unique name; the export writes to that name plus .m4a, which is
        // a separate file.
        File out = dir.newFile();
        // Cleared so that a finish left over from an earlier export in the same test cannot end
        // await early.
        result.finished = false;
        TimelineMusicUtil.exportMusic(context, timeline, out.getPath() + ".m4a", start, end);
        await();
        assertTrue(result.finished);
        return new File(out.getPath() + ".m4a");
    }

    private void await() throws InterruptedException {
        // Waits at most 500 rounds of 20 ms, about 10 s, and stops early on finish or failure;
        // idling runs the callbacks posted to the main looper.
        for (int i = 0; i < 500 && !result.finished && !result.failed; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    private static MusicInfo music(File file) {
        MusicInfo music = new MusicInfo();
        music.setFilePath(file.getPath());
        return music;
    }

    private File tone(String name, int frequency, double seconds) throws Exception {
        // This is ffmpeg's lavfi sine source; for example, sine=frequency=440:duration=2 is a
        // two-second 440 Hz tone.
        return make(name, "sine=frequency=" + frequency + ":duration=" + seconds);
    }

    private File silence(String name, double seconds) throws Exception {
        // anullsrc produces silent stereo at 44100 Hz for the given number of seconds.
        return make(name, "anullsrc=r=44100:cl=stereo:d=" + seconds);
    }

    private File make(String name, String source) throws Exception {
        File file = new File(dir.getRoot(), name + ".m4a");
        // ffmpeg chooses the output format from the .m4a extension.
        PhoneMedia.ffmpeg("-f", "lavfi", "-i", source, file.getPath());
        return file;
    }

    /**
     * Keeps only the export outcome and progress; the playback and engine-state callbacks do
     * nothing.
     */
    private static class Result implements NvsStreamingContextCallbackHelper.NvsStreamingContextCallback {
        boolean finished;
        boolean failed;
        int progress;

        @Override
        public void onCompileProgress(NvsTimeline timeline, int progress) {
            this.progress = progress;
        }

        @Override
        public void onCompileFinished(NvsTimeline timeline) {
            finished = true;
        }

        @Override
        public void onCompileFailed(NvsTimeline timeline) {
            failed = true;
        }

        @Override
        public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {
        }

        @Override
        public void onPlaybackStopped(NvsTimeline timeline) {
        }

        @Override
        public void onPlaybackEOF(NvsTimeline timeline) {
        }

        @Override
        public void onPlaybackTimelinePosition(NvsTimeline timeline, long position) {
        }

        @Override
        public void onStreamingEngineStateChanged(int state) {
        }

        @Override
        public void onFirstVideoFramePresented(NvsTimeline timeline) {
        }
    }
}
