/*
 * Runs as a started service: each start reads the current Build from UpdateManager, resets the
 * attempt count, shows a notification at 0 and begins the download into the external cache
 * directory. Progress goes to the notification and to the build's listener. A finished download is
 * handed to UpdateManager for install before the service stops itself.
 */
package com.syrifen.liblibrary.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.syrifen.liblibrary.downFiles.Dowload;
import com.syrifen.liblibrary.downFiles.DowloadCallbak;
import com.syrifen.liblibrary.utils.LogUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 下载UpdateManager当前Build的安装包：通知栏显示进度，下载完成后安装；失败时重新下载，共试maxRetryCount次
 */
public class UpdateService extends Service {

    private int tryCount;

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Build build = UpdateManager.getInstance().getBuild();
        // Reset on each start, so a fresh start gets its full number of attempts.
        tryCount = 0;
        NotifyManager.getInstance(this).updateProgress(this, 0, true, build.iconRes);
        download(build);
        // The system does not restart the service on its own if it is killed.
        return START_NOT_STICKY;
    }

    private void download(final Build build) {
        // Counted before each attempt: with maxRetryCount 3, attempts 1, 2 and 3 run, and after
        // the third empty result tryCount is 3, not below 3, so the service gives up; 0 or 1
        // allows one attempt.
        tryCount++;
        Dowload.downloadAll(Collections.singletonList(build.url), getExternalCacheDir().getAbsolutePath(), new DowloadCallbak() {
            @Override
            public void onProgress(long totalBytes, long readedBytes, int fileIndex) {
                // Skips unknown or zero totals to avoid dividing by zero.
                if (totalBytes <= 0) return;
                // 512 of 2048 bytes gives 51200 / 2048 = 25.
                int progress = (int) (readedBytes * 100 / totalBytes);
                NotifyManager.getInstance(UpdateService.this).updateProgress(UpdateService.this, progress, false, build.iconRes);
                if (build.processListener != null) {
                    build.processListener.onProcess(progress);
                }
            }

            @Override
            public void onFinish(List<String> fileNames) {
                // An empty list is read as a failed download.
                if (fileNames.isEmpty() && tryCount < build.maxRetryCount) {
                    LogUtils.debug("update download failed, retry " + tryCount);
                    download(build);
                    return;
                }
                NotifyManager.getInstance(UpdateService.this).cancelNotification();
                if (!fileNames.isEmpty()) {
                    // Only the first name is used, matching the single url requested.
                    UpdateManager.getInstance().installApk(UpdateService.this, new File(fileNames.get(0)));
                }
                stopSelf();
            }

            @Override
            public void onFileStart(int currentIndex) {
            }

            @Override
            public void onStart() {
            }
        });
    }
}
