/*
 * Owns a streaming context and a timeline, turns engine callbacks into play start/stop hooks for
 * subclasses, and runs the save flow. The fragment registers for engine callbacks in onResume and
 * unregisters in onPause. Engine state changes are deferred through a posted event, and only the
 * state-change event updates the play UI. A wake lock is kept while the engine is in playback.
 * Saving runs from the rename dialog into exportMusic, then into the compile callbacks, and
 * finally into saveData, which stores a record and opens the result screen. startTime and endTime,
 * set by setStart_EndTime, are shared by export and record. initBeforView must run before
 * onResume, since it creates the context and timeline.
 */
package com.zenvivik.audioext.ui.fragment.funs;

import android.content.Context;
import android.os.PowerManager;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.ui.activity.MusicEditorOverActivity;
import com.zenvivik.audioext.ui.dialog.EnsureDialog;
import com.zenvivik.audioext.ui.dialog.RenameDialog;
import com.zenvivik.audioext.ui.helper.RxBusHelper;
import com.zenvivik.audioext.ui.helper.db.DbHelper;
import com.zenvivik.audioext.ui.helper.db.EditBean;
import com.zenvivik.audioext.utils.FileNameUtils;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.syrifen.liblibrary.ui.loading.DialogHelper;
import com.syrifen.liblibrary.ui.loading.LoadingDialogView;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.lib.pay.um.MobclickHelper;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.LiveWindow;
import com.nv.sdk.NvSdk;
import com.nv.sdk.NvsStreamingContextCallbackHelper;
import com.nv.sdk.timeline.TimelineUtil;
import com.nv.sdk.timeline.music.TimelineMusicUtil;

import java.io.File;

public abstract class BaseFunsFragment extends BaseFragment
        implements
        NvsStreamingContextCallbackHelper.NvsStreamingContextCallback {

    protected NvsStreamingContext mStreamingContext;
    protected NvsTimeline mTimeline;
    /**
     * Set when the loading dialog reports a cancel; it stops onCompileFinished from saving.
     */
    private boolean isCancle;
    private LiveWindow liveWindow;
    /**
     * Set by onCompileFailed and cleared each time a save starts from the rename dialog.
     */
    private boolean isSaveErre;
    /**
     * Set to true on playback EOF and cleared by every position callback.
     */
    private boolean isPlayOver;
    /**
     * Start of the export range, in the timeline's microsecond units, set through
     * setStart_EndTime.
     */
    private long startTime;
    private long endTime;
    private String musicSavePath;
    private PowerManager.WakeLock wakeLock;
    private boolean isKeepScreen;

    protected void keepScreenOn(Context context, boolean on) {
        try {
            if (on) {
                // The flag prevents repeated playback-state callbacks from creating and acquiring
                // more than one wake lock; turning off always clears it.
                if (isKeepScreen) {
                    return;
                }
                isKeepScreen = true;
                PowerManager pm = (PowerManager) context
                        .getSystemService(Context.POWER_SERVICE);
                if (pm != null) {
                    // The lock keeps the screen bright while held, and ON_AFTER_RELEASE lets the
                    // screen stay on briefly after release; any exception on either path is
                    // swallowed.
                    wakeLock = pm.newWakeLock(
                            PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                                    | PowerManager.ON_AFTER_RELEASE,
                            "KeepScreenOn");
                    wakeLock.acquire();
                }
            } else {
                isKeepScreen = false;
                if (null != wakeLock) {
                    wakeLock.release();
                    wakeLock = null;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCompileFailed(NvsTimeline timeline) {
        // Only marks the failure; if a finish callback follows, it sees the flag and skips
        // saveData.
        isSaveErre = true;
        getLoading().onDismiss(null);
    }

    @Override
    public void onCompileFinished(NvsTimeline timeline) {
        getLoading().onDismiss(null);
        // Compile configurations are cleared before any save, so later compiles start without
        // them.
        mStreamingContext.setCompileConfigurations(null);
        if (!isSaveErre && !isCancle) {
            isSaveErre = false;
            saveData(false, musicSavePath);
        }
    }

    @Override
    public void onCompileProgress(NvsTimeline timeline, int p) {
        LogUtils.debug("MusicEditorCutActivity ==> onCompileProgress =>" + p);
        getLoading().setProgress(null, p);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No engine state reaches a paused screen, so playback and the screen lock end here.
        stopEngine();
        keepScreenOn(mContext, false);
        // Audio tracks are removed from the timeline when the fragment is destroyed.
        TimelineUtil.removeAllAudioTracks(mTimeline);
    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {
        // Event codes posted from here go to playTypeChange, which acts only on code 1.
        post(2);
    }

    @Override
    public void onPause() {
        // While paused the fragment receives no playback or compile callbacks, including those
        // from an export still running.
        NvsStreamingContextCallbackHelper.getInstance().removeCallback(this);
        super.onPause();
    }


    @Override
    public void onPlaybackEOF(NvsTimeline timeline) {
        post(5);
        isPlayOver = true;
    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {
        post(3);
    }

    @Override
    public void onPlaybackStopped(NvsTimeline timeline) {
        post(4);
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long stamp) {
        isPlayOver = false;
    }

    @Override
    public void onResume() {
        NvsStreamingContextCallbackHelper.getInstance().addCallback(this);
        // The timeline is reconnected to the live window on every resume.
        mStreamingContext.connectTimelineWithLiveWindow(mTimeline, liveWindow);
        super.onResume();
    }

    @Override
    public void onStreamingEngineStateChanged(int state) {
        post(1);
        if (state == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            keepScreenOn(mContext, true);
        } else {
            keepScreenOn(mContext, false);
        }

    }

    protected void playMusic(long startTime, long endTime) {
        LogUtils.debug("playVideo : startTime =>" + startTime + "   endTime =>" + endTime);
        if (mTimeline == null) {
            return;
        }
        if (endTime > 0) {
            // A window shorter than 100,000 restarts from getDefultStartTime; for example, start
            // 4,950,000 with end 5,000,000 leaves 50,000, so playback starts at 0.
            if (endTime - startTime < 100000) {
                startTime = getDefultStartTime();
            }
        } else {
            // With no positive end, the remaining length is measured against the timeline duration
            // instead.
            if ((mTimeline.getDuration() - startTime) < 100000) {
                startTime = getDefultStartTime();
            }
        }
        // an end time of -1 plays to the end of the timeline
        if (endTime == 0) {
            endTime = -1L;
        }
        mStreamingContext.playbackTimeline(mTimeline, startTime, endTime, 1, true, 0);
    }

    protected void playTypeChange(int type) {
        // Code 1 is posted only from onStreamingEngineStateChanged, so the hooks follow actual
        // engine state.
        if (type == 1) {
            if (isPlay()) {
                onPlayStart();
            } else {
                onPlayStop();
            }
        }
    }

    /**
     * Empty hook for subclasses, called on the posted engine-state event when the engine is in
     * playback.
     */
    public void onPlayStart() {

    }

    public void onPlayStop() {

    }


    protected void saveSuccess(EditBean editBean) {
        UiHelper.from(this)
                .putExtra("data", editBean)
                .start(MusicEditorOverActivity.class);
        // The host activity is finished after the result screen is started.
        mContext.finish();
    }

    public void seekTimeline(long timestamp) {
        LogUtils.debug("seekTimeline=========>seekTimeline : " + timestamp);
        mStreamingContext.seekTimeline(mTimeline, timestamp, 1, 0);
    }

    protected void setStart_EndTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    protected void showSaveRenameDialog() {
        RenameDialog dialog = new RenameDialog(mContext);
        dialog.setPathDir(FileNameUtils.editDir, RenameDialog.EXT_MUSIC);
        dialog.setTitle("保存");
        dialog.mLeftBtnOnclickListener("取消", new RenameDialog.mLeftBtnOnclickListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }
        });
        dialog.mRightBtnOnclickListener("保存", new RenameDialog.mRightBtnOnclickListener() {
            @Override
            public void onRightClick(String newName) {
                dialog.dismiss();
                isCancle = false;
                isSaveErre = false;
                getLoading().showProgressDialog(DialogHelper.createSavingBundle());
                musicSavePath = FileNameUtils.getM4aPath(newName, true);
                // The range is clamped before export; for example, start = end = 3,000,000 becomes
                // 2,000,000, and end 500,000 gives -500,000, which becomes 0.
                if (startTime >= endTime) {
                    startTime = endTime - 1000000;
                }
                if (startTime < 0) {
                    startTime = 0;
                }
                // The export result arrives only through onCompileProgress, onCompileFailed and
                // onCompileFinished.
                TimelineMusicUtil.exportMusic(mStreamingContext, mTimeline, musicSavePath, startTime, endTime);
            }
        });
        dialog.show();
    }

    protected void startPlay() {
        playMusic(getCurrentTime(), -1L);
    }

    protected void stopEngine() {
        LogUtils.debug("stopEngine=========>stopEngine");
        if (mStreamingContext == null) {
            return;
        }
        // The engine is stopped only while it is playing, so other states such as compiling are
        // left running.
        if (getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK)
            streamStop();
    }

    protected void streamStop() {
        mStreamingContext.stop();
    }

    public void toSave() {
        stopEngine();
        showSaveRenameDialog();
    }

    protected int getCurrentEngineState() {
        return mStreamingContext.getStreamingEngineState();
    }

    protected long getCurrentTime(){
        return mStreamingContext.getTimelineCurrentPosition(mTimeline);
    }

    protected long getDefultStartTime(){
        return 0L;
    }

    protected LiveWindow getLiveWindow() {
        return new LiveWindow(mContext);
    }

    protected NvsTimeline getTimeline() {
        return TimelineMusicUtil.createTimeline();
    }

    public long getTimelineCurrentPosition() {
        return TimelineUtil.getCurrentPosition(mTimeline);
    }

    public boolean isPlay() {
        // Returns false before the streaming context exists instead of querying it.
        return mStreamingContext != null && NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK == getCurrentEngineState();
    }

    public void toSelectMusicInfo(MusicInfo mi) {
    }

    protected void post(final int event) {
        // Callbacks are not handled inline; each event is deferred through HanderUtils.post.
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                playTypeChange(event);
            }
        });
    }


    /**
     * The only caller passes isVideo as false, so records saved here take TYPE_MUSIC_DAT.
     */
    private void saveData(boolean isVideo, String dstPath) {
        EditBean editBean = new EditBean();
        editBean.path = dstPath;
        if (isVideo){
            editBean.type = EditBean.TYPE_MUSIC_MP3_DAT;
        }else {
            editBean.type = EditBean.TYPE_MUSIC_DAT;
        }
        editBean.title = FileUtils.getFileNameWithoutExtension(new File(dstPath).getName());
        long start = startTime;
        long end = endTime;
        // This repeats the dialog's clamp, so the stored duration equals the exported length; for
        // example, 0..10,000,000 stores 10,000,000.
        if (start >= end) start = end - 1000000;
        if (start < 0) start = 0;
        editBean.duration = end - start;
        editBean.updateTime = System.currentTimeMillis();
        // The record id comes from the database insert; the record is then announced, opened, and
        // followed by a toast.
        editBean.id = DbHelper.getInstance().insert(editBean);
        MobclickHelper.onEvent(mContext, "MusicSaveSuccess");
        RxBusHelper.postEvent(RxBusHelper.EVENT_WORKS_CHANGED);
        saveSuccess(editBean);
        ToastUtils.showShort("保存成功，请在作品也查看");
    }

    @Override
    protected void initBeforView() {
        // An existing streaming context is reused, and the SDK is initialised only when none
        // exists.
        if ((this.mStreamingContext = NvsStreamingContext.getInstance()) == null) {
            this.mStreamingContext = NvSdk.initStreamingContext(mContext);
        }
        liveWindow = getLiveWindow();
        this.mTimeline = getTimeline();
        getLoading().setDialogCallback(new LoadingDialogView.OnDialogCallback() {
            @Override
            public void onResult(int state, Object errMsg) {
                // Cancelling marks the save as cancelled, stops the engine, and offers to reopen
                // the rename dialog for a new save.
                isCancle = true;
                streamStop();
                new EnsureDialog(mContext).setContent(ResourceUtils.getString(R.string.on_video_cancle)).setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure(boolean isEnsure) {
                        if (isEnsure) {
                            showSaveRenameDialog();
                        }
                    }
                }).show();
            }
        });
    }
}
