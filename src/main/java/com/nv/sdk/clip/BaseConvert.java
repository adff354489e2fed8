/*
 * Base for file conversions, each run on a HandlerThread created for the instance. start() posts a
 * start message, and its handler calls the subclass's doConvert(); a launch that fails is reported
 * as onConvertFinished(null, false). The engine later calls convertComplete(), which renames the
 * output and reports success. cancel() posts a message on the same thread that cancels and closes
 * the process and quits the thread, after which start() does nothing.
 */
package com.nv.sdk.clip;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.syrifen.liblibrary.utils.LogUtils;
import com.meicam.nvconvertorlib.NvFileConvertConfig;
import com.meicam.nvconvertorlib.NvFileConvertProcess;

import java.io.File;

public abstract class BaseConvert implements NvFileConvertProcess.NvFileConvertProcessNotify, NvFileConvertProcess.NvFileConvertProgressNotify {
    protected NvFileConvertProcess convertProcess;
    protected NvFileConvertConfig convertConfig;
    /**
     * Set once by cancel() and never cleared, so an instance cannot be started again.
     */
    protected boolean cancelled;

    protected String outputDir;
    private HandlerThread convertThread;
    private Handler convertHandler;
    private static final int MSG_START = 0x01;
    private static final int MSG_CANCEL = 0x02;

    public BaseConvert(String outputDir) {
        this.outputDir = outputDir;
        convertThread = new HandlerThread("" + hashCode());
        convertThread.start();
        convertHandler = new Handler(convertThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_START: {
                        // doConvert() runs on the conversion thread; a false return means the
                        // process never started, so the failure is reported here.
                        if (!doConvert()) {
                            onConvertFinished(null, false);
                        }
                        break;
                    }
                    case MSG_CANCEL: {
                        if (convertProcess != null) {
                            convertProcess.cancle();
                            convertProcess.Close();
                        }

                        if (convertThread != null) {
                            convertThread.quit();
                        }
                        break;
                    }
                }
            }
        };
    }

    public void cancel() {
        if (!cancelled) {
            // Handled on the conversion thread after any start message already queued, so it never
            // interrupts a doConvert() call in progress.
            convertHandler.sendEmptyMessage(MSG_CANCEL);
        }

        // Set after posting, so repeated calls post only one cancel message.
        cancelled = true;
    }

    protected abstract void onConvertFinished(String outputPath, boolean isNormal);

    protected abstract boolean doConvert();

    public void start() {
        if (cancelled) {
            return;
        }

        convertHandler.sendEmptyMessage(MSG_START);
    }

    @Override
    public void convertComplete(String s) {
        // A result that arrives after cancel() is dropped, and onConvertFinished is not called.
        if (cancelled) {
            return;
        }

        // Example: engine output "/c/1000.mp4" is moved to "/c/1000_01.mp4", and any file already
        // at that name is deleted first.
        String newPath = buildConvertedPath(s);
        File newFile = new File(newPath);
        if (newFile.exists()) {
            newFile.delete();
        }
        new File(s).renameTo(newFile);
        onConvertFinished(newPath, true);
    }

    @Override
    public void convertProgress(int i) {
        LogUtils.debug("convertProgress => " + i);
    }

    protected void initConvertProcess() {
        convertProcess = new NvFileConvertProcess(this);
        convertProcess.SetProgressNotify(this);
        convertConfig = new NvFileConvertConfig();
        convertConfig.videoResolution = 4;
        // 以时间值表示的片段结尾
        convertConfig.convertStart = 2.1474836E09F;
        // 以时间值表示的片段开头
        convertConfig.convertEnd = 0;
    }

    /**
     * The path needs a dot, because lastIndexOf returning -1 makes substring throw; "/a/v.mp4"
     * with 0 and 5 gives "/a/v0_5.mp4".
     */
    protected String buildTrimmedPath(String inPutPath, long trimIn, long trimOut) {
        return inPutPath.substring(0, inPutPath.lastIndexOf(".")) + "" + trimIn + "_" + trimOut
                + inPutPath.substring(inPutPath.lastIndexOf("."), inPutPath.length());
    }

    protected String buildConvertedPath(String inPutPath) {
        return inPutPath.substring(0, inPutPath.lastIndexOf(".")) + "_" + "01"
                + inPutPath.substring(inPutPath.lastIndexOf("."), inPutPath.length());
    }

    public boolean isCancelled() {
        return cancelled;
    }

    protected float toSeconds(long timeUs) {
        // Converts microseconds to seconds, e.g. 2,500,000 becomes 2.5.
        return timeUs / 1000000.0f;
    }
}
