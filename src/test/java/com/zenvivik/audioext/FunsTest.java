/*
 * Runs end-to-end tests of the app's audio functions under Robolectric, on a tall 360x1400 dp
 * screen. Media are made with ffmpeg and registered through PhoneMedia so the pickers can list
 * them. Screens are started through open or funs, which record their controllers in opened so
 * tearDown can pause them. Picking goes through pick, which runs MusicSelectActivity and feeds its
 * result back. Saving goes through save or saved, which fill the rename dialog and wait for
 * MusicEditorOverActivity to start. Saved files are then judged by duration and mean volume.
 */
package com.zenvivik.audioext;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meicam.sdk.NvsStreamingContext;
import com.syrifen.liblibrary.helper.NoPermissionHelper;
import com.zenvivik.audioext.ui.App;
import com.zenvivik.audioext.ui.activity.FunsActivity;
import com.zenvivik.audioext.ui.activity.MainActivity;
import com.zenvivik.audioext.ui.activity.MusicEditorOverActivity;
import com.zenvivik.audioext.ui.activity.MusicSelectActivity;
import com.zenvivik.audioext.ui.activity.MusicVideoSelectActivity;
import com.zenvivik.audioext.ui.dialog.RenameDialog;
import com.zenvivik.audioext.ui.helper.db.DbHelper;
import com.zenvivik.audioext.ui.helper.db.EditBean;
import com.zenvivik.audioext.ui.view.CutFineView;
import com.zenvivik.audioext.ui.view.VideoThumbnailView;
import com.zenvivik.audioext.utils.FileNameUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.MANAGE_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home grid, picking music, the edit screens and extracting a video's audio, from the
 * screen a user opens to the saved file, on media made with ffmpeg and registered in the phone's
 * media index.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class FunsTest {
    /**
     * Holds the generated tones and videos for one test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Media index installed in setUp. add registers a file with a number (2 for the audio here, 3
     * for the videos), a length in ms and a MIME type, and lastQuery is the most recent cursor.
     */
    private PhoneMedia media;
    /**
     * Controllers from open, in start order. Tests index into it and remove the entries they
     * destroy themselves, so tearDown only pauses screens that are still alive.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants all three storage permissions so pickers and saving work;
        // aRefusedStoragePermissionListsNoVideo denies them again.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, MANAGE_EXTERNAL_STORAGE);
        // The phone's shared storage, where all-files access is checked.
        ShadowEnvironment.addExternalDir("sdcard");
        ((App) app).initLibraries();
        media = PhoneMedia.install();
    }

    @After
    public void tearDown() {
        // Engine callbacks reach a function screen while it is resumed.
        for (ActivityController<?> controller : opened) {
            controller.pause();
        }
    }

    @Test
    public void homeGridOpensEachFunction() throws Exception {
        // Rows 0 to 6 start the seven functions with type i + 1. Row 5 (type 6) opens the video
        // picker, and every other row opens FunsActivity.
        MainActivity main = open(MainActivity.class, null);
        RecyclerView grid = main.findViewById(R.id.rvFuns);
        for (int i = 0; i < 7; i++) {
            click(row(grid, i));
            Intent next = shadowOf(main).getNextStartedActivity();
            Class<?> screen = i == 5 ? MusicVideoSelectActivity.class : FunsActivity.class;
            assertEquals(screen.getName(), next.getComponent().getClassName());
            assertEquals(i + 1, next.getIntExtra("type", 0));
        }
        // Storage refused once, then granted in the phone's settings: extract opens the picker.
        NoPermissionHelper.cancelPermission();
        click(row(grid, 5));
        assertEquals(MusicVideoSelectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickListsTheDeviceMusicAndReturnsIt() throws Exception {
        // a 40-minute track, as long as the phone's index says
        media.add(PhoneMedia.tone(new File(dir.getRoot(), "long.m4a"), 0.5, 440), 2, 2400000, "audio/mp4");
        tone("alpha", 1.5);
        FunsActivity funs = funs(1);
        funs.findViewById(R.id.rlSelectMusic).performClick();
        ShadowActivity.IntentForResult request = shadowOf(funs).getNextStartedActivityForResult();
        // 100 is the request code the music picker is started with.
        assertEquals(100, request.requestCode);
        MusicSelectActivity select = open(MusicSelectActivity.class, request.intent);
        RecyclerView list = select.findViewById(R.id.rvMusic);
        assertEquals("时长:40:00", text(row(list, 1), R.id.tvTime));
        // The picker must close the cursor it read the index from.
        assertTrue(media.lastQuery.isClosed());
        View row = row(list, 0);
        // 1.5 s shows as 00:01, so the seconds are cut off rather than rounded.
        assertEquals("时长:00:01", text(row, R.id.tvTime));
        assertEquals("类型:m4a", text(row, R.id.tvType));
        assertTrue(text(row, R.id.tvSize).startsWith("尺寸:"));
        click(row);
        // Hands the picker's result intent back to the function screen as the answer to request
        // 100.
        shadowOf(funs).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("alpha", text(funs.getWindow().getDecorView(), R.id.tvName));
        assertTrue(funs.findViewById(R.id.tvSave).isEnabled());
    }

    @Test
    public void cutSavesTheRangeAndItsRecord() throws Exception {
        FunsActivity funs = funs(1);
        pick(funs, tone("a", 2));
        CutFineView bar = funs.findViewById(R.id.musicCutFine);
        // On a 2 s track, marks at a quarter and three quarters of the bar give in and out points
        // of 500000 and 1500000, so the points are in microseconds.
        mark(funs, 0.25f, R.id.tv_setleft);
        mark(funs, 0.75f, R.id.tv_setright);
        assertEquals(500000, bar.getInPoint(), 1000);
        assertEquals(1500000, bar.getOutPoint(), 1000);

        Intent result = save(funs, "cut1");
        // Reads the record back by the id carried in the result intent's "data" extra.
        EditBean bean = DbHelper.getInstance().findById(((EditBean) result.getSerializableExtra("data")).id);
        assertEquals(FileNameUtils.getM4aPath("cut1", false), bean.path);
        // Cutting 0.5 s to 1.5 s leaves 1.0 s.
        assertEquals(1.0, PhoneMedia.duration(new File(bean.path)), 0.1);
    }

    @Test
    public void marksAndNamesAreRefused() throws Exception {
        FunsActivity funs = funs(1);
        pick(funs, tone("a", 2));
        CutFineView bar = funs.findViewById(R.id.musicCutFine);
        // Setting the end at the middle, then the start at the same spot, is refused with a toast,
        // and the start stays at 0.
        mark(funs, 0.5f, R.id.tv_setright);
        mark(funs, 0.5f, R.id.tv_setleft);
        assertEquals("裁剪起始位置不能大于结束位置", ShadowToast.getTextOfLatestToast());
        assertEquals(0, bar.getInPoint());

        // Creates a file under "taken" so that name is already in use when the dialog checks it.
        new File(FileNameUtils.getM4aPath("taken", true)).createNewFile();
        funs.findViewById(R.id.tvSave).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each case pairs a name with the toast it must raise, and the dialog must stay open after
        // each.
        String[][] cases = {{"", "名字不能为空"}, {"taken", "文件名已存在"}};
        for (String[] c : cases) {
            dialog.<EditText>findViewById(R.id.etName).setText(c[0]);
            dialog.findViewById(R.id.dlg_right_btn).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
    }

    @Test
    public void mergeKeepsOrderTakesTheEditedRangeAndDrops() throws Exception {
        File loud = tone("loud", 1);
        // A 1.5 s silent track made with anullsrc. Placed between two copies of the 1 s tone, it
        // lets volume show which parts survived.
        File quiet = new File(dir.getRoot(), "quiet.m4a");
        PhoneMedia.ffmpeg("-f", "lavfi", "-i", "anullsrc=r=44100:cl=mono:d=1.5", quiet.getPath());
        media.add(quiet, 2, 1500, "audio/mp4");
        FunsActivity funs = funs(2);
        pick(funs, loud);
        pick(funs, quiet);
        pick(funs, loud);
        RecyclerView list = funs.findViewById(R.id.rvMerge);

        // Edit the first track: the cut screen in merge mode hands its range back.
        click(row(list, 0).findViewById(R.id.ivCut));
        ShadowActivity.IntentForResult request = shadowOf(funs).getNextStartedActivityForResult();
        // The merge screen is paused while the edit screen is in front and resumed before the
        // result arrives. The edit screen is destroyed once it has finished and is dropped from
        // opened.
        ActivityController<?> merge = opened.get(0);
        merge.pause();
        FunsActivity edit = open(FunsActivity.class, request.intent);
        // Ending at half of the 1 s tone keeps 0.5 s of it.
        mark(edit, 0.5f, R.id.tv_setright);
        edit.findViewById(R.id.tvSave).performClick();
        assertTrue(edit.isFinishing());
        opened.remove(1).pause().stop().destroy();
        merge.resume();
        shadowOf(funs).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        // Deleting row 2 drops the second copy of the loud tone.
        click(row(list, 2).findViewById(R.id.ivDelete));
        File out = saved(funs, "merge1");
        // The 0.5 s of tone plus 1.5 s of silence gives 2.0 s. The start being loud and 0.6 to 1.9
        // s being silent shows that both the edit and the order were kept.
        assertEquals(2.0, PhoneMedia.duration(out), 0.1);
        assertTrue(PhoneMedia.meanVolume(out, 0, 0.4) > -30);
        assertTrue(PhoneMedia.meanVolume(out, 0.6, 1.9) < -60);
    }

    @Test
    public void mixLastsTheLongest() throws Exception {
        FunsActivity funs = funs(3);
        pick(funs, tone("a", 1));
        pick(funs, tone("b", 1.5));
        // Mixing a 1 s track with a 1.5 s track must give 1.5 s.
        assertEquals(1.5, PhoneMedia.duration(saved(funs, "mix1")), 0.1);
    }

    @Test
    public void fadeSlidersFadeTheEnds() throws Exception {
        FunsActivity funs = funs(4);
        pick(funs, tone("a", 2));
        // Progress 1 on each fade bar. The first and last 0.2 s must then be at least 10 dB
        // quieter than the middle.
        slide(funs.findViewById(R.id.seekFadeIn), 1);
        slide(funs.findViewById(R.id.seekFadeOut), 1);
        File out = saved(funs, "fade1");
        double middle = PhoneMedia.meanVolume(out, 0.9, 1.1);
        assertTrue(PhoneMedia.meanVolume(out, 0, 0.2) < middle - 10);
        assertTrue(PhoneMedia.meanVolume(out, 1.8, 2.0) < middle - 10);
    }

    @Test
    public void speedSliderHalvesTheLength() throws Exception {
        FunsActivity funs = funs(5);
        pick(funs, tone("a", 2));
        // Speed progress 200 turns the 2 s track into 1 s, both in the out point (1000000 µs) and
        // in the saved file.
        release(funs.findViewById(R.id.seekSpeed), 200);
        // the marks span the sped-up track
        assertEquals(1000000, funs.<CutFineView>findViewById(R.id.musicCutFine).getOutPoint(), 1000);
        assertEquals(1.0, PhoneMedia.duration(saved(funs, "speed1")), 0.1);
    }

    @Test
    public void cutSpeedRescalesTheRangeEachTime() throws Exception {
        FunsActivity funs = funs(1);
        pick(funs, tone("a", 2));
        // These are two releases in a row, and the out point must follow the range as rescaled for
        // the last one. The expected 1333333 is 1000000 × 100 / 75.
        release(funs.findViewById(R.id.seek_speed), 100);
        release(funs.findViewById(R.id.seek_speed), 75);
        assertEquals(1333333, funs.<CutFineView>findViewById(R.id.musicCutFine).getOutPoint(), 1000);
    }

    @Test
    public void leavingWhilePlayingStopsAndLetsTheScreenSleep() throws Exception {
        FunsActivity funs = funs(1);
        pick(funs, tone("a", 2));
        // Starting playback holds a wake lock. Destroying the screen must release it and stop the
        // streaming engine.
        funs.findViewById(R.id.llStart).performClick();
        idle();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        opened.remove(0).pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED, NvsStreamingContext.getInstance().getStreamingEngineState());
    }

    @Test
    public void volumeSliderHalvesTheLevel() throws Exception {
        File tone = tone("a", 2);
        FunsActivity funs = funs(7);
        pick(funs, tone);
        slide(funs.findViewById(R.id.seek_voice), 25);
        // Volume progress 25 must lower the mean level by about 6 dB (half the amplitude,
        // 20·log10(0.5) ≈ -6.02), within 1.5 dB.
        assertEquals(PhoneMedia.meanVolume(tone, 0.5, 1.5) - 6, PhoneMedia.meanVolume(saved(funs, "voice1"), 0.5, 1.5), 1.5);
    }

    @Test
    public void extractSavesTheChosenIntervalOfAVideo() throws Exception {
        File video = new File(dir.getRoot(), "clip.mp4");
        // A 2 s test-pattern video with a sine soundtrack; -shortest ends the file with its
        // shortest stream.
        PhoneMedia.ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:duration=2", "-f", "lavfi", "-i", "sine=duration=2", "-shortest", video.getPath());
        media.add(video, 3, 2000, "video/mp4");
        MusicVideoSelectActivity picker = open(MusicVideoSelectActivity.class, new Intent().putExtra("type", 6));
        // Its bar: the title in the middle and its own back image.
        assertEquals("全部视频", text(picker.getWindow().getDecorView(), R.id.batch_action_title));
        ImageView back = picker.findViewById(R.id.batch_action_back);
        assertEquals(R.mipmap.ic_clip_a_back, shadowOf(back.getDrawable()).getCreatedFromResId());
        click(row(picker.<RecyclerView>findViewById(R.id.rvAllVideo), 0));
        FunsActivity funs = open(FunsActivity.class, shadowOf(picker).getNextStartedActivity());
        // Drag the interval's end from the right edge to the middle.
        VideoThumbnailView thumbs = funs.findViewById(R.id.video_thumb);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Presses at the right edge, moves to the middle and lets go there, which moves the 2 s
        // interval's end to 1 s.
        float[] xs = {thumbs.getWidth(), thumbs.getWidth() / 2f, thumbs.getWidth() / 2f};
        for (int i = 0; i < 3; i++) {
            thumbs.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], xs[i], 1, 0));
        }
        assertEquals(1.0, PhoneMedia.duration(saved(funs, "extract1")), 0.1);
    }

    @Test
    public void aRefusedStoragePermissionListsNoVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With every storage permission denied and all-files access ignored, the picker asks in a
        // dialog. Cancelling it must leave the list empty even though a video is indexed.
        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, MANAGE_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        File video = new File(dir.getRoot(), "clip.mp4");
        PhoneMedia.ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:duration=1", video.getPath());
        media.add(video, 3, 1000, "video/mp4");
        MusicVideoSelectActivity picker = open(MusicVideoSelectActivity.class, new Intent().putExtra("type", 6));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        idle();
        assertEquals(0, picker.<RecyclerView>findViewById(R.id.rvAllVideo).getAdapter().getItemCount());
    }

    /**
     * Builds the screen through setup, remembers its controller for tearDown, and lets queued
     * main-thread work run once.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Opens the function screen for one type, the same number the home grid puts in the "type"
     * extra.
     */
    FunsActivity funs(int type) {
        return open(FunsActivity.class, new Intent(RuntimeEnvironment.getApplication(), FunsActivity.class).putExtra("type", type));
    }

    /**
     * Picks file in the music picker the function screen opens and hands the pick back.
     */
    void pick(FunsActivity funs, File file) throws Exception {
        funs.findViewById(R.id.rlSelectMusic).performClick();
        ShadowActivity.IntentForResult request = shadowOf(funs).getNextStartedActivityForResult();
        ActivityController<MusicSelectActivity> select = Robolectric.buildActivity(MusicSelectActivity.class, request.intent).setup();
        RecyclerView list = select.get().findViewById(R.id.rvMusic);
        // The loop has no bound of its own: row throws when a position never fills, so a file
        // missing from the list fails there. Titles are matched against the file name without
        // ".m4a".
        for (int i = 0; ; i++) {
            View row = row(list, i);
            if (text(row, R.id.tv_title).equals(file.getName().replace(".m4a", ""))) {
                click(row);
                break;
            }
        }
        shadowOf(funs).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(select.get()).getResultIntent());
        // This picker is built directly rather than through open, so it is destroyed here instead
        // of being left for tearDown.
        select.pause().stop().destroy();
        idle();
    }

    /**
     * Moves the cut screen's playhead to the fraction of the bar, then taps the mark button.
     */
    private void mark(FunsActivity funs, float fraction, int button) {
        CutFineView bar = funs.findViewById(R.id.musicCutFine);
        // A single ACTION_DOWN at that fraction of the bar's width moves the playhead there.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() * fraction, 1, 0));
        funs.findViewById(button).performClick();
        idle();
    }

    private static void slide(SeekBar bar, int progress) {
        // Moves the bar with one key press by setting the key increment to the distance. For
        // example, 50 to 25 is one left press of 25. A zero distance leaves the progress
        // unchanged.
        int step = progress - bar.getProgress();
        bar.setKeyProgressIncrement(Math.abs(step));
        int key = step > 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
        bar.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        assertEquals(progress, bar.getProgress());
    }

    /**
     * Slides bar to progress and lets go of it.
     */
    private static void release(SeekBar bar, int progress) {
        slide(bar, progress);
        // Calls the listener's stop-tracking hook directly, since key presses only report progress
        // changes.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
    }

    /**
     * Saves under name through the rename dialog and waits for the result screen's intent.
     */
    private Intent save(FunsActivity funs, String name) throws Exception {
        funs.findViewById(R.id.tvSave).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RenameDialog);
        dialog.<EditText>findViewById(R.id.etName).setText(name);
        dialog.findViewById(R.id.dlg_right_btn).performClick();
        // Up to 1000 passes of 20 ms (about 20 s). Each pass drains every started intent and
        // returns the one for the result screen, which must arrive with the function screen
        // finishing.
        for (int i = 0; i < 1000; i++) {
            Intent next;
            while ((next = shadowOf(funs).getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(MusicEditorOverActivity.class.getName())) {
                    assertTrue(funs.isFinishing());
                    return next;
                }
            }
            Thread.sleep(20);
            idle();
        }
        throw new AssertionError("no result screen");
    }

    File saved(FunsActivity funs, String name) throws Exception {
        save(funs, name);
        // Returns the path the save under this name is expected at, the same path
        // cutSavesTheRangeAndItsRecord checks against the record.
        return new File(FileNameUtils.getM4aPath(name, false));
    }

    /**
     * The row at position, once the list holds it (the picker loads off the main thread).
     */
    private static View row(RecyclerView list, int position) throws Exception {
        // Up to 500 tries, 10 ms apart with the looper drained in between, before failing with the
        // position.
        for (int i = 0; i < 500; i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                return holder.itemView;
            }
            Thread.sleep(10);
            idle();
        }
        throw new AssertionError("no row " + position);
    }

    /**
     * Rows and their buttons ignore a tap that follows the last one within 200 ms.
     */
    private static void click(View view) throws Exception {
        // 210 ms clears the 200 ms window, even when the previous click was the last thing to run.
        Thread.sleep(210);
        view.performClick();
        idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs the main-looper work that falls due within the next 20 ms of shadow time, including
        // delayed posts in that window.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private File tone(String name, double seconds) throws Exception {
        // Each tone is 440 Hz and is registered as audio with its length in ms; for example, 1.5 s
        // becomes 1500.
        File file = PhoneMedia.tone(new File(dir.getRoot(), name + ".m4a"), seconds, 440);
        media.add(file, 2, (long) (seconds * 1000), "audio/mp4");
        return file;
    }
}
