/*
 * Tests the works tab of MainActivity on real files. Each test saves EditBean records into
 * DbHelper, each with a one-second tone made by ffmpeg, then opens the works tab and acts on the
 * first row. It checks the database, the files, the PhoneMedia index and the screens or intents
 * that follow. setUp grants storage permissions and installs PhoneMedia before any screen starts,
 * so the app's media reads and writes reach its in-memory table.
 */
package com.zenvivik.audioext;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.zenvivik.audioext.ui.App;
import com.zenvivik.audioext.ui.activity.FunsActivity;
import com.zenvivik.audioext.ui.activity.MainActivity;
import com.zenvivik.audioext.ui.dialog.PlayDialog;
import com.zenvivik.audioext.ui.helper.MusicRingtoneHelper;
import com.zenvivik.audioext.ui.helper.RxBusHelper;
import com.zenvivik.audioext.ui.helper.db.DbHelper;
import com.zenvivik.audioext.ui.helper.db.EditBean;
import com.zenvivik.audioext.utils.FileNameUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The works tab: list, refresh, play, export, ringtone, cut again, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class WorksTest {
    private PhoneMedia media;
    /**
     * Set by openWorks; more and writeSettings read it, so they work only after a list has been
     * opened.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("sdcard");
        ((App) app).initLibraries();
        // Installed under the "media" authority, so the MediaStore URIs the app uses are answered
        // by this table.
        media = PhoneMedia.install();
    }

    /**
     * Writes a one-second 440 Hz tone named after the title into FileNameUtils.editDir, as .mp3
     * for type 6 and .m4a otherwise; save("song", 6, 1000) makes song.mp3. The updateTime sets the
     * list order, and the bean carries the id DbHelper returned.
     */
    private EditBean save(String title, int type, long updateTime) throws Exception {
        EditBean bean = new EditBean();
        bean.title = title;
        bean.type = type;
        bean.path = PhoneMedia.tone(new File(FileNameUtils.editDir, title + (type == 6 ? ".mp3" : ".m4a")), 1, 440).getAbsolutePath();
        bean.duration = 1000000;
        bean.updateTime = updateTime;
        bean.id = DbHelper.getInstance().insert(bean);
        return bean;
    }

    private RecyclerView openWorks() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.flTabWork).performClick();
        // Idling lets the tab's list load before the RecyclerView is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.rvWork);
    }

    private static String title(RecyclerView list, int row) {
        // row is a child index on screen, not an adapter position, so it matches the data only
        // while every row fits and the list is unscrolled.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Opens the more menu of the first row and taps the given entry, confirming when asked.
     */
    private void more(RecyclerView list, int entry, boolean confirm) throws Exception {
        // rows ignore a tap within 200 ms of the last one
        Thread.sleep(250);
        list.getChildAt(0).findViewById(R.id.flMore).performClick();
        // The menu is the latest dialog; with confirm, the confirmation the entry opens becomes
        // the latest one and its tv_ensure is tapped.
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        if (confirm) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The user's answer on the write-settings grant screen.
     */
    private void writeSettings(int mode) {
        // Sets the WRITE_SETTINGS app-op for this app's uid and package: MODE_ALLOWED models a
        // granted answer, MODE_IGNORED a refused one.
        shadowOf(main.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), mode);
    }

    /**
     * Polls for about ten seconds (500 rounds of an idle plus 20 ms) for background work, then
     * asserts, so a timeout fails the test.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void listsNewestFirstRefreshesOnSaveAndPlaysOnTap() throws Exception {
        save("old", 3, 1000);
        save("new", 3, 2000);
        RecyclerView list = openWorks();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("new", title(list, 0));
        assertEquals("old", title(list, 1));
        // On the fixed 360x640 dp screen the second row ends inside the list, so both rows are
        // laid out for title to read.
        assertTrue(list.getChildAt(1).getBottom() <= list.getHeight());

        save("newest", 3, 3000);
        // Saving alone leaves the list unchanged; the posted EVENT_WORKS_CHANGED, run by the idle,
        // reloads it with the newest on top.
        RxBusHelper.postEvent(RxBusHelper.EVENT_WORKS_CHANGED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("newest", title(list, 0));

        list.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PlayDialog);
        assertEquals("newest", ((TextView) dialog.findViewById(R.id.tvPath)).getText().toString());
    }

    @Test
    public void exportWritesTheFileToTheMediaStoreAndChangesTheType() throws Exception {
        final EditBean work = save("song", 6, 1000);
        RecyclerView list = openWorks();
        // For a work not yet exported, the more button exports it instead of opening the menu;
        // export finishes in the background, hence the wait for type 4.
        list.getChildAt(0).findViewById(R.id.flMore).performClick();
        await(() -> DbHelper.getInstance().findById(work.id).type == 4);
        // PhoneMedia.insert places a row without _data in sharedDir under its display name, so the
        // export lands there and must match the source's length.
        File exported = new File(media.sharedDir, "song.mp3");
        assertEquals(new File(work.path).length(), exported.length());
    }

    @Test
    public void deleteRemovesRecordAndFile() throws Exception {
        EditBean work = save("gone", 3, 1000);
        RecyclerView list = openWorks();
        more(list, R.id.llDelete, true);
        assertNull(DbHelper.getInstance().findById(work.id));
        assertFalse(new File(work.path).exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void ringtoneAsksForTheGrantThenSetsTheDefault() throws Exception {
        // a work saved through the cut screen, which the phone indexes on its shared storage
        FunsTest screens = new FunsTest();
        File source = PhoneMedia.tone(new File(media.sharedDir, "whistle.m4a"), 1, 880);
        media.add(source, 2, 1000, "audio/mp4");
        FunsActivity funs = screens.funs(1);
        screens.pick(funs, source);
        File work = screens.saved(funs, "whistle18");
        screens.tearDown();
        // PhoneMedia.add returns -1 for a file under Android/data, so a real row id means the work
        // sits on shared storage; the default ringtone must point at this row.
        long row = media.add(work, 2, 1000, "audio/mp4");

        // exported first: the more button then opens the menu
        final RecyclerView list = openWorks();
        list.getChildAt(0).findViewById(R.id.flMore).performClick();
        await(() -> DbHelper.getInstance().queryAll().get(0).type == 3);
        // With the grant refused, the ringtone entry opens the system write-settings screen and
        // sets nothing.
        writeSettings(AppOpsManager.MODE_IGNORED);
        more(list, R.id.llLs, true);
        Intent grant = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());

        writeSettings(AppOpsManager.MODE_ALLOWED);
        more(list, R.id.llLs, true);
        // Once allowed, the default ringtone URI ends with the work's row id, and the success
        // toast shows.
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE);
        assertEquals(String.valueOf(row), ringtone.getLastPathSegment());
        assertEquals("设置来电铃声成功!", ShadowToast.getTextOfLatestToast());
        // the all-types option points every default at the work
        MusicRingtoneHelper.setRingtone(main, work.getPath(), MusicRingtoneHelper.TYPE_ALL);
        assertEquals(ringtone, RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_NOTIFICATION));
        assertEquals(ringtone, RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void cutAgainOpensTheCutScreenOnTheWork() throws Exception {
        EditBean work = save("again", 3, 1000);
        RecyclerView list = openWorks();
        more(list, R.id.llCut, false);
        Intent cut = shadowOf(main).getNextStartedActivity();
        assertEquals(FunsActivity.class.getName(), cut.getComponent().getClassName());
        // Cutting again needs no confirmation and opens FunsActivity with type 1 and the work's
        // path in the MusicInfo extra.
        assertEquals(1, cut.getIntExtra("type", 0));
        assertEquals(work.path, ((MusicInfo) cut.getSerializableExtra("dataInfo")).getFilePath());
    }
}
