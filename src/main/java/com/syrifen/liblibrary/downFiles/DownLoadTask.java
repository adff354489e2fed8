/*
 * Downloads a list of URLs one after another on its own thread with HttpURLConnection, saving each
 * file into savePath. run posts numbered messages to a main-looper Handler: 1 for start, 2 for
 * file start, 3 for progress and 4 for finish. The Handler turns each message into the matching
 * DowloadCallbak call, so callbacks run on the main thread. Once every URL has been tried,
 * onFinish gets the saved paths; failed and non-200 URLs are left out.
 */
package com.syrifen.liblibrary.downFiles;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

class DownLoadTask extends Thread {


    private DowloadCallbak callback;
    private List<String> urls;
    private String savePath;
    /**
     * Bound to the main looper explicitly, so it works whichever thread builds the task; when the
     * callback is null, every message is dropped.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (callback == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    callback.onStart();
                    break;
                case 2:
                    int index = (int) msg.obj;
                    callback.onFileStart(index);
                    break;
                case 3:
                    Bundle data = (Bundle) msg.obj;
                    int fileIndex = data.getInt("index");
                    long contetnLength = data.getLong("contentLength");
                    long curProgress = data.getLong("curProgress");
                    callback.onProgress(contetnLength, curProgress, fileIndex);
                    break;
                case 4:
                    List<String> list = (List<String>) msg.obj;
                    callback.onFinish(list);
                    break;


            }
        }
    };

    DownLoadTask(List<String> urls, String savePath, DowloadCallbak callback) {
        this.urls = urls;
        this.savePath = savePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(1);
        List<String> result = new ArrayList<>();
        // Incremented before use, so indexes start at 1: for two URLs, onFileStart gets 1 and then
        // 2.
        int index = 0;
        for (String url : urls) {
            index++;
            Message message = handler.obtainMessage();
            message.what = 2;
            message.obj = index;
            handler.sendMessage(message);
            File file = null;
            try {
                URL url2 = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(5000);
                int code = conn.getResponseCode();
                // Any other status skips the URL silently, with no exception, no result entry and
                // no 500 ms pause.
                if (code == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    // Each read fills at most 1 MiB and sends one progress message, so a 3 MiB
                    // body yields at least three messages.
                    byte[] bs = new byte[1024 * 1024];
                    int len;
                    File sdDir = new File(savePath);
                    if (!sdDir.exists()) {
                        sdDir.mkdirs();
                    }
                    // getContentLength returns -1 when the length is unknown, and that -1 is
                    // passed through as the total.
                    long contentLength = conn.getContentLength();
                    String name = url.substring(url.lastIndexOf("/") + 1);
                    file = new File(sdDir, name);
                    if (!file.exists()) {
                        FileOutputStream os = new FileOutputStream(file);
                        long curProgress = 0;
                        while ((len = is.read(bs)) != -1) {
                            os.write(bs, 0, len);
                            curProgress += len;
                            Message msgProgress = handler.obtainMessage();
                            msgProgress.what = 3;
                            Bundle data = new Bundle();
                            data.putLong("contentLength", contentLength);
                            data.putLong("curProgress", curProgress);
                            data.putInt("index", index);
                            msgProgress.obj = data;
                            handler.sendMessage(msgProgress);
                            // Adds a 10 ms pause per chunk, which spaces out the progress
                            // messages.
                            Thread.sleep(10);
                        }
                        os.close();
                    }
                    // An existing file counts as a result even though its download is skipped.
                    result.add(file.getAbsolutePath());
                    is.close();
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A file left part-written is removed, so a later run fetches it again.
                if (file != null && !result.contains(file.getAbsolutePath())) {
                    file.delete();
                }
                try {
                    // After a failure the loop waits 500 ms, then moves to the next URL without
                    // retrying this one.
                    Thread.sleep(500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }
        Message message = handler.obtainMessage();
        message.what = 4;
        // The main thread receives this same list object; run does not touch it again.
        message.obj = result;
        handler.sendMessage(message);
    }
}
