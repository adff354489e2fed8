/*
 * Exercises the result screen for a saved edit. A record is inserted in the database,
 * MusicEditorOverActivity is started with it, and its MP3 button converts the file through ffmpeg.
 * Tests build the screen with show or open and then wait with await, which spins the main looper
 * while polling a condition. Outcomes are read back from the database record, the file system and
 * the latest toast.
 */
package com.zenvivik.audioext;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvivik.audioext.ui.App;
import com.zenvivik.audioext.ui.activity.MainActivity;
import com.zenvivik.audioext.ui.activity.MusicEditorOverActivity;
import com.zenvivik.audioext.ui.helper.FFmpegManager;
import com.zenvivik.audioext.ui.helper.db.DbHelper;
import com.zenvivik.audioext.ui.helper.db.EditBean;
import com.zenvivik.audioext.utils.FileNameUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The result screen's "MP3": the saved .m4a becomes an .mp3 through FFmpegAndroid.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ((App) app).initLibraries();
        FFmpegManager.getInstance();
        // Installs ffmpeg before each test, since both the tone fixtures and the conversion use
        // it.
        PhoneMedia.installFfmpeg(app);
    }

    /**
     * Inserts a record for the saved file and starts the result screen with it as the serializable
     * "data" extra. The id returned by insert is written back first, so the screen and later
     * queries refer to the same row.
     */
    private MusicEditorOverActivity show(File saved) {
        EditBean bean = new EditBean();
        bean.path = saved.getAbsolutePath();
        bean.title = "cut";
        // The record starts as type 5. A finished conversion shows up as type 6, and a failed one
        // leaves it at 5. The duration 1500000 matches the 1.5 s tone at 1,000,000 units per
        // second.
        bean.type = 5;
        bean.duration = 1500000;
        bean.id = DbHelper.getInstance().insert(bean);
        Intent intent = new Intent(app, MusicEditorOverActivity.class).putExtra("data", bean);
        return Robolectric.buildActivity(MusicEditorOverActivity.class, intent).setup().get();
    }

    private MusicEditorOverActivity open(File saved) {
        MusicEditorOverActivity activity = show(saved);
        // tvMp3 starts the conversion; callers wait for its outcome with await.
        activity.findViewById(R.id.tvMp3).performClick();
        return activity;
    }

    /**
     * Polls up to 1500 times, draining the looper and sleeping 20 ms each pass (about 30 s). It
     * then asserts the condition, so a timeout fails the test.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    public void convertsToMp3OfTheSameLengthAndUpdatesTheRecord() throws Exception {
        // A 1.5 s, 440 Hz tone saved under a name containing a space, which the .mp3 name must
        // keep.
        File m4a = PhoneMedia.tone(new File(FileNameUtils.editDir, "cut 1.m4a"), 1.5, 440);
        MusicEditorOverActivity activity = open(m4a);
        // The record's type switching from 5 to 6 marks the end of the conversion; the record's
        // path then points at the new file.
        await(() -> DbHelper.getInstance().queryAll().get(0).type == 6);
        File mp3 = new File(DbHelper.getInstance().queryAll().get(0).path);
        assertEquals("cut 1.mp3", mp3.getName());
        assertEquals("mp3", PhoneMedia.codec(mp3));
        assertEquals(1.5, PhoneMedia.duration(mp3), 0.1);
        // The source .m4a is gone once the .mp3 replaces it, and the screen moves on to
        // MainActivity.
        assertFalse(m4a.exists());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutItsRecordTheScreenGoesHome() {
        // Started with no "data" extra, the screen has no record, so it finishes and starts
        // MainActivity.
        MusicEditorOverActivity activity = Robolectric.buildActivity(MusicEditorOverActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playsPausesAndSeeksTheSavedFile() throws Exception {
        MusicEditorOverActivity activity = show(PhoneMedia.tone(new File(FileNameUtils.editDir, "long.m4a"), 4, 440));
        // Lets the screen finish loading the 4 s file before the play button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        View play = activity.findViewById(R.id.iv_play);
        play.performClick();
        assertTrue(play.isSelected());
        play.performClick();
        assertFalse(play.isSelected());
        SeekBar seekBar = activity.findViewById(R.id.sb_music_time);
        // Moving the bar to 500 on the 4 s track must show 00:02, which holds when the bar spans 0
        // to 1000 over the whole length: 500 / 1000 × 4 s = 2 s.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 500, true);
        assertEquals("00:02", ((TextView) activity.findViewById(R.id.tv_cur_time)).getText().toString());
    }

    @Test
    public void aSourceThatIsNotAudioKeepsTheRecordAndSaysSo() throws Exception {
        // A text file with an .m4a name gives the converter input that is not audio.
        File bad = new File(FileNameUtils.editDir, "bad.m4a");
        try (FileWriter writer = new FileWriter(bad)) {
            writer.write("not audio");
        }
        open(bad);
        // Waits for the failure toast. After it, the record must still be type 5 and the source
        // file still on disk.
        await(() -> "MP3转码失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, DbHelper.getInstance().queryAll().get(0).type);
        assertTrue(bad.exists());
    }
}
