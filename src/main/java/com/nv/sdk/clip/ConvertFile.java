/*
 * Converts one RecordClip's trimmed range into a new file under outputDir. Callers set the clip
 * and callback, then start() records the clip's hash, prepares the process and queues doConvert()
 * on the base class's thread. When conversion ends, onConvertFinished() updates the clip's path,
 * duration and success flag and posts the callback through HanderUtils.
 */
package com.nv.sdk.clip;

import android.text.TextUtils;

import com.syrifen.liblibrary.utils.HanderUtils;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;
import com.nv.sdk.utils.PathUtils;

import java.io.File;

public class ConvertFile extends BaseConvert {
    private RecordClip clip;

    public interface ConvertFileCallback {
        void onConverted(RecordClip clip);
    }

    private ConvertFileCallback callback;
    private int clipHash;

    @Override
    public void start() {
        if (clip != null) {
            // Checked in onConvertFinished; a mismatch there discards the result.
            clipHash = clip.hashCode();
        }
        initConvertProcess();
        super.start();
    }

    public ConvertFile(String outputDir) {
        super(outputDir);
    }

    public RecordClip getClip() {
        return clip;
    }

    public void setCallback(ConvertFileCallback callback) {
        this.callback = callback;
    }

    public void setClip(RecordClip clip) {
        this.clip = clip;
    }

    @Override
    protected void onConvertFinished(String outputPath, boolean isNormal) {
        convertProcess.Close();
        // If clip.hashCode() now differs from the value taken in start(), the result is ignored
        // and the callback is never posted.
        if (clip.hashCode() != clipHash) {
            return;
        }
        clip.setIsConvertSuccess(isNormal);
        boolean isCaptureVideo = clip.isCaptureVideo();
        // On failure the clip keeps its source path and duration; on success the duration is read
        // from the new file when its info is available.
        clip.setFilePath(isNormal ? outputPath : clip.getFilePath());
        long dura = clip.getDuration();
        if (isNormal) {
            NvsAVFileInfo info = NvsStreamingContext.getInstance().getAVFileInfo(outputPath);
            if (info != null) {
                dura = info.getDuration();
            }
        }
        clip.setDuration(dura);
        clip.setCaptureVideo(isCaptureVideo);
        if (!isCaptureVideo && !isNormal) {
            clip.setTrimIn(clip.getTrimIn());
            clip.setTrimOut(clip.getTrimOut());
        }
        clip.setDurationBySpeed(clip.getDurationBySpeed());
        clip.setSpeed(clip.getSpeed());
        clip.setRotateAngle(clip.getRotateAngle());
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onConverted(clip);
                }
            }
        });
    }

    @Override
    public boolean doConvert() {
        String path = clip.getFilePath();
        // The file name is the current millis plus the source extension, with a "c_" name used if
        // that equals the source.
        String cacheDir = outputDir + File.separator;
        // Example: outputDir "/c", source "/s/a.mp4" and time 1000 give "/c/1000.mp4".
        String newPath = cacheDir
                + System.currentTimeMillis()
                + path.substring(path.lastIndexOf("."));
        if (TextUtils.equals(path, newPath)) {
            newPath = cacheDir + "c_" + PathUtils.getFileName(path);
        }
        File file = new File(newPath);
        if (file.exists()) {
            file.delete();
        }
        // Trim out goes into convertStart and trim in into convertEnd, which matches the reversed
        // naming used in initConvertProcess().
        convertConfig.convertStart = toSeconds(clip.getTrimOut());
        convertConfig.convertEnd = toSeconds(clip.getTrimIn());
        convertConfig.gopsize = 5;

        // A false return here makes the base handler call onConvertFinished(null, false).
        if (convertProcess.Open(path, newPath, convertConfig) < 0) {
            return false;
        }
        convertProcess.Start();
        return true;
    }
}
