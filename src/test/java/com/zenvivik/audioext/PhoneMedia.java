package com.zenvivik.audioext;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.TimeUnit;

/**
 * The phone's part in tests: its media index (the MediaStore rows the app reads and writes), kept in
 * an in-memory table, for files the tests make with Debian's ffmpeg.
 */
public class PhoneMedia extends ContentProvider {

    private SQLiteDatabase db;
    public File sharedDir;
    public Cursor lastQuery;

    public static PhoneMedia install() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        return Robolectric.buildContentProvider(PhoneMedia.class).create(info).get();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                + " _display_name TEXT, mime_type TEXT, media_type INTEGER, duration INTEGER, _size INTEGER,"
                + " width INTEGER, height INTEGER, date_added INTEGER, date_modified INTEGER, relative_path TEXT,"
                + " bucket_id TEXT, bucket_display_name TEXT, is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER, is_music INTEGER, is_pending INTEGER DEFAULT 0, latitude REAL, longitude REAL,"
                + " orientation INTEGER)");
        sharedDir = new File(getContext().getCacheDir(), "shared");
        sharedDir.mkdirs();
        return true;
    }

    private static String mediaType(Uri uri) {
        String path = uri.getPath();
        return path.contains("/audio/") ? "2" : path.contains("/video/") ? "3" : path.contains("/images/") ? "1" : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String type = mediaType(uri);
        String where = selection;
        if (type != null) {
            where = "media_type=" + type + (selection == null ? "" : " AND (" + selection + ")");
        }
        if (uri.getLastPathSegment().matches("\\d+")) {
            where = "_id=" + uri.getLastPathSegment() + (where == null ? "" : " AND (" + where + ")");
        }
        return lastQuery = db.query("files", projection, where, args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (mediaType(uri) != null) {
            row.put("media_type", mediaType(uri));
        }
        if (!row.containsKey("_data")) {
            row.put("_data", new File(sharedDir, values.getAsString("_display_name")).getAbsolutePath());
        }
        return ContentUris.withAppendedId(uri, db.insert("files", null, row));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor cursor = db.query("files", new String[]{"_data"}, "_id=?", new String[]{uri.getLastPathSegment()}, null, null, null);
        if (!cursor.moveToFirst()) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(cursor.getString(0));
        cursor.close();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return uri.getLastPathSegment().matches("\\d+")
                ? db.update("files", values, "_id=?", new String[]{uri.getLastPathSegment()})
                : db.update("files", values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", "_id=?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Registers a file on shared storage as an audio (2) or video (3) row of the index; a file in
     * an app's own folder under Android/data gets no row (-1), as on a phone.
     */
    public long add(File file, int mediaType, long durationMs, String mimeType) {
        if (file.getAbsolutePath().contains("/Android/data/")) {
            return -1;
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("title", file.getName().replaceAll("\\.[^.]*$", ""));
        row.put("_display_name", file.getName());
        row.put("mime_type", mimeType);
        row.put("media_type", mediaType);
        row.put("duration", durationMs);
        row.put("_size", file.length());
        row.put("width", 320);
        row.put("height", 240);
        row.put("date_added", file.lastModified() / 1000);
        row.put("bucket_id", String.valueOf(file.getParentFile().getAbsolutePath().toLowerCase().hashCode()));
        row.put("bucket_display_name", file.getParentFile().getName());
        return db.insert("files", null, row);
    }

    /**
     * Runs a host command, waits for it and returns what it printed; it must succeed.
     */
    public static String run(String... cmd) throws Exception {
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
            throw new IllegalStateException(String.join(" ", cmd) + "\n" + out);
        }
        return out;
    }

    /**
     * Runs Debian's ffmpeg with the given arguments.
     */
    public static void ffmpeg(String... args) throws Exception {
        String[] cmd = new String[args.length + 4];
        cmd[0] = "ffmpeg";
        cmd[1] = "-v";
        cmd[2] = "error";
        cmd[3] = "-y";
        System.arraycopy(args, 0, cmd, 4, args.length);
        run(cmd);
    }

    /**
     * Length in seconds of a media file, read with Debian's ffprobe.
     */
    public static double duration(File file) throws Exception {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath()).trim());
    }

    /**
     * Name of the codec of a file's audio, read with Debian's ffprobe.
     */
    public static String codec(File file) throws Exception {
        return run("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries", "stream=codec_name", "-of", "csv=p=0", file.getPath()).trim();
    }

    /**
     * Mean level in dB of the part between from and to (seconds); -91 for silence.
     */
    public static double meanVolume(File file, double from, double to) throws Exception {
        String out = run("ffmpeg", "-v", "info", "-nostats", "-i", file.getPath(), "-af",
                "atrim=" + from + ":" + to + ",volumedetect", "-f", "null", "-");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("mean_volume: (-?[\\d.]+|-inf) dB").matcher(out);
        if (!m.find()) {
            throw new IllegalStateException(out);
        }
        return m.group(1).equals("-inf") ? -91 : Double.parseDouble(m.group(1));
    }

    /**
     * Puts Debian's ffmpeg where FFmpegAndroid runs its binary from, once the app's own attempt
     * to install the binary (a task on AsyncTask's serial executor) is over.
     */
    public static void installFfmpeg(android.content.Context context) throws Exception {
        java.util.concurrent.CountDownLatch loaded = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        loaded.await(30, TimeUnit.SECONDS);
        File binary = new File(context.getFilesDir(), "ffmpeg");
        java.nio.file.Files.copy(new File("/usr/bin/ffmpeg").toPath(), binary.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        binary.setExecutable(true);
    }

    /**
     * A sine tone of the given length, encoded by the file's extension.
     */
    public static File tone(File file, double seconds, int frequency) throws Exception {
        file.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=" + frequency + ":duration=" + seconds, file.getAbsolutePath());
        // the phone's player can play it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo((int) (seconds * 1000), 0));
        return file;
    }
}
