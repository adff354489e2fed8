/*
 * Gathers static file helpers: asset reading, size and name formatting, view intents, MediaStore
 * entries and stream copies. Every read and write goes through the private copy(), which moves 8
 * KB at a time, reports each chunk to an optional callback and closes both streams whatever
 * happens. writeFileToUriAsync copies a file into a uri such as getMediaUri's result off the
 * calling thread, while saveStreamToFile copies on the caller's thread and throws on failure.
 */
package com.syrifen.liblibrary.utils.file;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.syrifen.liblibrary.run.RunnableAsync;
import com.syrifen.liblibrary.run.RunnableCallback;
import com.syrifen.liblibrary.run.ThreadPoolUtils;
import com.syrifen.liblibrary.utils.LibUtils;
import com.syrifen.liblibrary.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * Reads an asset file as UTF-8 text. An asset that is missing reads as null.
     */
    public static String readFile(String assetName) {
        try {
            InputStream in = LibUtils.getContext().getAssets().open(assetName);
            // A total of -1 and no callback, so nothing reports progress.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out, -1, null);
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.debug("readFile " + assetName + " : " + e.getMessage());
            return null;
        }
    }

    public static boolean deleteFile(File file) {
        // False for null, for a file that does not exist, or when delete fails.
        return file != null && file.exists() && file.delete();
    }

    public static long getFileSize(File file) {
        // 0 for null or for a file that does not exist.
        return file != null && file.exists() ? file.length() : 0;
    }

    /**
     * 1536 becomes "1.50KB"; sizes under 1KB are given in bytes.
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Each unit starts at 1024 of the one below: 1048576 bytes is "1.00MB", and sizes from
        // 1073741824 up are given in GB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1024.0 / 1024.0) + "MB";
        }
        return df.format(size / 1024.0 / 1024.0 / 1024.0) + "GB";
    }

    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    /**
     * The file name without its extension: "song.m4a" becomes "song".
     */
    public static String getFileNameWithoutExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // dot > 0 keeps a leading dot, so ".nomedia" stays whole; a name with no dot is returned
        // as it is.
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * The extension of a path, without the dot: "/a/song.m4a" gives "m4a".
     */
    public static String getFileType(String path) {
        // Only the last path part is searched, so a dot in a folder name is ignored; no dot gives
        // "".
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    public static Intent getOpenFileIntent(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // An unknown extension gives a null type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileType(file.getPath()));
        intent.setDataAndType(Uri.fromFile(file), type);
        return intent;
    }

    /**
     * Inserts a new entry for a shared media file and returns where to write it. Type 4 is audio
     * (Music), 2 video (Movies), anything else an image (Pictures).
     */
    public static Uri getMediaUri(int type, String fileName, String mimeType) {
        ContentResolver resolver = LibUtils.getContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        Uri collection;
        String dir;
        // Only 4 and 2 are special; 0, 1 or any other number files the entry as an image.
        if (type == 4) {
            collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            dir = Environment.DIRECTORY_MUSIC;
        } else if (type == 2) {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            dir = Environment.DIRECTORY_MOVIES;
        } else {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            dir = Environment.DIRECTORY_PICTURES;
        }
        // RELATIVE_PATH exists from Android 10 on; earlier versions insert the entry without a
        // folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
        }
        // insert returns null if it fails; otherwise the new entry stays empty until something
        // writes to the uri.
        return resolver.insert(collection, values);
    }

    /**
     * Copies the file into the uri off the main thread; the callback hears of it on the main thread.
     */
    public static void writeFileToUriAsync(final File file, final Uri uri, final FileStreamCallback callback) {
        // start() is called on the caller's thread before the copy is queued.
        callback.start();
        ThreadPoolUtils.execute(new RunnableAsync<>(new RunnableCallback<Boolean>() {
            @Override
            public Boolean doInBackground() {
                try {
                    // onProgress calls come from inside doInBackground, during copy; the total is
                    // the file's length, so current reaches total at the end.
                    copy(new FileInputStream(file), LibUtils.getContext().getContentResolver().openOutputStream(uri), file.length(), callback);
                    return true;
                } catch (Exception e) {
                    LogUtils.debug("writeFileToUri : " + e.getMessage());
                    return false;
                }
            }

            @Override
            public void onResult(Boolean result) {
                // onSuccess comes only after a copy without exception; onComplete follows in both
                // cases.
                if (result) {
                    callback.onSuccess(file);
                }
                callback.onComplete();
            }
        }));
    }

    public static File saveStreamToFile(InputStream in, String savePath, FileStreamCallback callback) throws Exception {
        File file = new File(savePath);
        // Parent folders are created first so the FileOutputStream can open the path.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        callback.onStart();
        copy(in, new FileOutputStream(file), -1, callback);
        // Reached only when copy did not throw; on failure the exception goes to the caller and
        // onFinish is skipped, though copy has closed both streams.
        callback.onFinish(file);
        return file;
    }

    private static void copy(InputStream in, OutputStream out, long total, FileStreamCallback callback) throws Exception {
        try {
            byte[] buffer = new byte[8192];
            // current counts bytes written so far; total is passed through unchanged, -1 when
            // unknown.
            long current = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                if (callback != null) {
                    callback.onProgress(current, total);
                }
            }
            out.flush();
        } finally {
            // Closing in finally means the caller's input stream is closed too, even on success,
            // so it cannot be read again.
            in.close();
            out.close();
        }
    }
}
