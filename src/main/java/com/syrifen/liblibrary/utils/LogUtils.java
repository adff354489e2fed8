/*
 * Writes to logcat when debug output is enabled in LibUtils. When file logging is enabled, it also
 * appends timestamped lines to log.txt in a directory on external storage. File writes are queued
 * on a single-thread executor, so they run off the caller's thread one at a time, in the order
 * they were submitted.
 */
package com.syrifen.liblibrary.utils;

import android.os.Environment;
import android.util.Log;

import com.syrifen.liblibrary.ui.permission.PermissionUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LogUtils {
    private static final String TAG = "LIB_LOG";

    private static ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Worked out once, when the class loads.
     */
    private static String logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ClipMedia/SLog";


    public static void fileLog(String msg) {
        if (LibUtils.getFileLogEnabled()) {
            writeLogFile("fd", msg);
        }
    }

    private static void writeLogFile(final String tag, final String msg) {

        // When the permission check fails, the message is dropped without any output.
        if (!PermissionUtils.hasPermission()) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                File dir = new File(logDir);
                if (!dir.exists())
                    dir.mkdirs();

                File file = new File(logDir + File.separator + "log.txt");
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    long time = file.lastModified();
                    // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, which is three days. Each append
                    // updates the modification time, so the file is reset only after three days
                    // with no writes.
                    if (System.currentTimeMillis() - time > 3 * 24 * 60 * 60 * 1000) {
                        file.delete();
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                FileWriter fw = null;
                try {
                    // Opening in append mode keeps earlier lines. Each message becomes one line
                    // holding the date, the tag, the TAG constant and the message.
                    fw = new FileWriter(file, true);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String date = sdf.format(new Date());
                    fw.write(date + " " + tag + "/" + TAG + "\uff1a" + msg + "\n");
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fw != null)
                        try {
                            fw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
            }
        });

    }

    public static void error(String msg){
        if(LibUtils.getDebugEnabled())
            Log.e(TAG, msg);
    }

    public static void debugTrace(String trace, boolean execption) {
        if(LibUtils.getDebugEnabled())
            Log.d(TAG, trace);

        if (execption)
            try {
                // Throwing and catching here prints a stack trace that shows the caller's path,
                // without the exception leaving this method. This happens even when debug output
                // is off.
                throw new NullPointerException(trace);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public static void debug(String msg) {
        if(LibUtils.getDebugEnabled()){
            // Passing false only logs; no stack trace is printed.
            debugTrace(msg,false);
        }
    }

}
