/*
 * Converts a ClipInfo's trimmed range into a new file under outputDir, with no thread of its own:
 * start() prepares a fresh process, then opens and starts it on the calling thread. If Open or
 * Start fails, the process is closed and onError() is posted. Engine progress and completion are
 * posted to the callback through HanderUtils, and completion replaces the ClipInfo's file path
 * with the output path. The converting flag blocks a second start() while a run is active.
 */
package com.nv.sdk.clip;

import android.text.TextUtils;

import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.LogUtils;
import com.meicam.nvconvertorlib.NvFileConvertConfig;
import com.meicam.nvconvertorlib.NvFileConvertProcess;
import com.nv.sdk.dataInfo.ClipInfo;

import java.io.File;

public class ConvertFileForConfig implements NvFileConvertProcess.NvFileConvertProcessNotify, NvFileConvertProcess.NvFileConvertProgressNotify {

    private OnConvertCallback callback;
    /**
     * 视频压缩类
     */
    private NvFileConvertProcess convertProcess;
    private NvFileConvertConfig convertConfig;
    private String outputDir;

    private boolean cancelled = false;
    private boolean converting = false;

    private ClipInfo clipInfo;

    public interface OnConvertCallback {
        void complete();

        void onProgress(int process);

        void onError();
    }


    /********************************* 转码 *******************************/

    /**
     * 压缩准备
     */
    private void prepare() {
        LogUtils.debug("ConvertFileForConfig ==> convertPrePare");
        // Cleared on every start, so unlike BaseConvert this object can run again after cancel();
        // the range set below is a placeholder that runConvert() overwrites before Open.
        cancelled = false;
        // 压缩结果
        convertProcess = new NvFileConvertProcess(this);
        // 压缩进度
        convertProcess.SetProgressNotify(this);
        // 压缩配置
        convertConfig = new NvFileConvertConfig();
        // 转码分辨率
        convertConfig.videoResolution = 4;
        // 以时间值表示的片段结尾
        convertConfig.convertStart = 2.1474836E09F;
        // 以时间值表示的片段开头
        convertConfig.convertEnd = 0;
    }

    private void runConvert() {
        LogUtils.debug("ConvertFileForConfig ==> convertFile");
        File cacheDirectory = new File(outputDir);
        // Creates outputDir and any missing parents so the engine can write there.
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }

        long trimIn = clipInfo.getTrimIn();
        long trimOut = clipInfo.getTrimOut();
        String videoPath = clipInfo.getFilePath();
        // The output name is the current millis with no extension, e.g. "/c/1000"; the "c_" name
        // with the trim values is used only if that equals the source path.
        String newPath = outputDir + File.separator + String.valueOf(System.currentTimeMillis());
        if (TextUtils.equals(videoPath, newPath)) {
            newPath = outputDir + File.separator
                    + "c_"
                    + String.valueOf(System.currentTimeMillis())
                    + "_"
                    + trimIn
                    + "_"
                    + trimOut;
        }

        // A negative trim in means the file's start and a negative trim out means its full
        // duration, e.g. -1 and -1 on a 3,000,000 us file give convertEnd 0 and convertStart 3.0.
        long trimInClone = (trimIn < 0) ? 0 : trimIn;
        long trimOutClone = (trimOut < 0) ? clipInfo.getFile_duration() : trimOut;
        // convertConfig中结束时间其实是剪切的开头
        convertConfig.convertStart = toSeconds(trimOutClone);
        // convertConfig中开始时间其实是剪切的结尾
        convertConfig.convertEnd = toSeconds(trimInClone);
        convertConfig.gopsize = 5;
        if (convertProcess.Open(videoPath, newPath, convertConfig) < 0) {
            convertProcess.Close();
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            });
            return;
        }
        // A nonzero Start result counts as failure, the same as a negative Open result.
        if (convertProcess.Start() != 0) {
            convertProcess.Close();
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            });
            return;
        }
        // Set only after a successful Start, so a failed run leaves start() callable again.
        converting = true;
    }

    public void cancel() {
        // Cleared and set before closing, so a completion arriving afterwards is dropped by
        // convertComplete().
        converting = false;
        cancelled = true;
        try {
            if (convertProcess != null) {
                convertProcess.cancle();
                convertProcess.Close();
            }
        } catch (Exception e) {
            // 取消时的异常直接忽略
        }
    }

    public void start() {
        if (converting) {
            return;
        }
        prepare();
        runConvert();
    }

    @Override
    public void convertComplete(String s) {
        converting = false;
        // After cancel() the process has already been closed there, so nothing is closed or
        // reported here.
        if (cancelled) {
            return;
        }
        convertProcess.Close();
        // Replaces the source path with the engine's output, so later reads of clipInfo see the
        // converted file.
        clipInfo.setFilePath(s);
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.complete();
                }
            }
        });
    }

    @Override
    public void convertProgress(final int i) {
        LogUtils.debug("ConvertFileForConfig ==> convertProgress:" + i);
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgress(i);
                }
            }
        });
    }

    private String buildConvertedPath(String videoPath) {
        // "/a/v.mp4" becomes "/a/v_01", dropping the extension; a path with no dot makes substring
        // throw.
        String path = videoPath.substring(0, videoPath.lastIndexOf("."));
        path += "_01";
        return path;
    }

    /**
     * 将微妙时间戳转为秒
     */
    private float toSeconds(long us) {
        return us / 1000000.0f;
    }

    /**
     * 通过入点和出点绑定路径
     */
    private String buildTrimmedPath(String videoPath, long clipStart, long clipEnd) {
        String path = videoPath.substring(0, videoPath.lastIndexOf("."));
        // "/a/v.mp4" with 1 and 2 gives "/a/v_1_2.mp4".
        path += "_" + clipStart + "_" + clipEnd + videoPath.substring(videoPath.lastIndexOf("."), videoPath.length());
        return path;
    }


    /****************************** Get/Set ****************************/
    public boolean isConverting() {
        return converting;
    }

    public void setCallback(OnConvertCallback callback) {
        this.callback = callback;
    }

    public ConvertFileForConfig(ClipInfo clipInfo, String outPutDir) {
        this.clipInfo = clipInfo;
        this.outputDir = outPutDir;
    }
}
