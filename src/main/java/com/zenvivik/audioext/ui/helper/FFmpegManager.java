/*
 * Wraps one shared FFmpeg instance that converts an input file into an MP3 with libmp3lame. The
 * first getInstance call builds it and asks the library to load its binary. After that, execute
 * hands a command to the library, whose results reach the caller's response handler. kill and
 * isIdle act on whatever command is running. The library takes one command at a time.
 */
package com.zenvivik.audioext.ui.helper;

import android.util.Log;

import com.syrifen.liblibrary.utils.LibUtils;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.util.Arrays;

public class FFmpegManager {

    private static final String TAG = "FFmpegManager";

    public static final int STATE_IDLE = 0;
    public static final int STATE_CANCELLED = -1;
    public static final int STATE_ERROR = -2;
    private static int state = STATE_IDLE;

    private FFmpeg ffmpeg;

    private volatile static FFmpegManager instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating a
     * manager.
     */
    public static FFmpegManager getInstance() {
        if (instance == null) {
            synchronized (FFmpegManager.class) {
                if (null == instance) {
                    instance = new FFmpegManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the library's ffmpeg binary into the app's files, which a command needs first.
     */
    private FFmpegManager() {
        ffmpeg = FFmpeg.getInstance(LibUtils.getContext());
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    // A failed load is only logged; the manager is still created and returned.
                    Log.d(TAG, "loadBinary failure");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true once the command is handed to the library, and false when another command is
     * already running. -y overwrites mp3Path, and -aq 0 asks LAME for its highest VBR quality.
     */
    public boolean execute(String audioPath, String mp3Path, FFmpegExecuteResponseHandler responseHandler) {
        StringBuilder str = new StringBuilder();
        str.append("-i ");
        str.append(audioPath);
        str.append(" -y");
        str.append(" -acodec libmp3lame");
        str.append(" -aq ");
        str.append("0");
        str.append(" ");
        str.append(mp3Path);
        Log.d(TAG, "extractThumb cmd:" + str.toString());
        // Each path stays one argument, spaces and all.
        String[] cmd = {"-i", audioPath, "-y", "-acodec", "libmp3lame", "-aq", "0", mp3Path};
        Log.d(TAG, "extractThumb cmd:" + Arrays.toString(cmd));
        try {
            // 5 * 60 * 1000 = 300000 ms, a five-minute limit set again before each command.
            ffmpeg.setTimeout(5 * 60 * 1000);
            ffmpeg.execute(cmd, responseHandler);
            return true;
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void kill() {
        if (ffmpeg != null) {
            ffmpeg.killRunningProcesses();
        }
    }


    public boolean isIdle() {
        return state == STATE_IDLE && !ffmpeg.isFFmpegCommandRunning();
    }

    public FFmpeg getFfmpeg() {
        return ffmpeg;
    }
}
