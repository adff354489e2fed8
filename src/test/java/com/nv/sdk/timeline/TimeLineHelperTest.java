/*
 * Builds a timeline of two clips cut from short tone files, the second trimmed to start 0.5 s into
 * its file. It then checks that getTrimmedClipInfoAtTime returns a ClipInfo for the clip playing
 * at a given timeline time, with its trim points moved to that moment of the file.
 */
package com.nv.sdk.timeline;

import android.app.Application;

import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.dataInfo.ClipInfo;
import com.zenvivik.audioext.PhoneMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * Lookups of the engine helpers on the engine stand-in's timeline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeLineHelperTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void trimmedClipAtTimeIsCutFromTheClipPlayingThen() throws Exception {
        NvsTimeline timeline = TimeLineHelper.createTimeline(RuntimeEnvironment.getApplication(), false, 0);
        ClipInfo second = clip("b", 500000);
        TimeLineAddHelper.addClipInfos(timeline, new ArrayList<>(Arrays.asList(clip("a", -1), second)));

        // 3 s is 1 s into the second clip, whose file starts at 0.5 s
        ClipInfo found = TimeLineHelper.getTrimmedClipInfoAtTime(timeline, 3000000);
        assertEquals(second.getFilePath(), found.getFilePath());
        // Trim-in is the clip's own 0.5 s plus the 1 s already played of it: 500000 + 1000000 =
        // 1500000 microseconds.
        assertEquals(1500000, found.getTrimIn());
        // Trim-out is expected 40000 microseconds after that trim-in.
        assertEquals(1540000, found.getTrimOut());
    }

    private ClipInfo clip(String name, long trimIn) throws Exception {
        ClipInfo clip = new ClipInfo();
        clip.setFilePath(PhoneMedia.tone(new File(dir.getRoot(), name + ".m4a"), 2, 440).getPath());
        // The first clip gets -1, and the expected values assume it still lasts two seconds, so
        // the second clip starts at 2 s.
        clip.changeTrimIn(trimIn);
        return clip;
    }
}
