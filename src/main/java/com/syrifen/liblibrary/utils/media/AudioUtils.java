/*
 * Builds MusicInfo records for audio files. loadLocalAudio queries MediaStore on a ThreadPoolUtils
 * thread for audio entries with a size above zero and a duration of at least 500 ms. It keeps rows
 * whose file exists and has a known audio extension, reads the artist with MediaMetadataRetriever,
 * and hands the list to the callback through HanderUtils.post. createMusicInfo builds one record
 * from a path using file metadata alone.
 */
package com.syrifen.liblibrary.utils.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.syrifen.liblibrary.run.ThreadPoolUtils;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AudioUtils {

    /**
     * Column order matters: the loop reads path, duration and title by index 1, 2 and 3, and _ID
     * is used only for sorting.
     */
    private static final String[] PROJECTION ={
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.TITLE,
    };

    /**
     * The ternary adds "=" when the minimum is not 0, so this yields "500 <= duration and duration
     * <= 9223372036854775807".
     */
    private static String durationSelection() {
        final long minDuration = Math.max(500, 0);
        final long maxDuration = Long.MAX_VALUE;

        return String.format(Locale.CHINA, "%d <%s " + MediaStore.Audio.Media.DURATION + " and " + MediaStore.Audio.Media.DURATION + " <= %d",
                minDuration, minDuration == 0 ? "" : "=", maxDuration);
    }

    /**
     * Only files that exist on disk pass; the extension check ignores case, so "Song.MP3" counts
     * as audio.
     */
    private static Boolean isAudioFile(String filePath) {
        if (filePath != null && !filePath.isEmpty() && new File(filePath).exists()) {
            return filePath.toLowerCase().endsWith(".mp3")
                    || filePath.toLowerCase().endsWith(".m4a")
                    || filePath.toLowerCase().endsWith(".aac")
                    || filePath.toLowerCase().endsWith(".wav")
                    || filePath.toLowerCase().endsWith(".flac");
        }
        return false;
    }

    public static void loadLocalAudio(final Activity activity, final LocalAudioCallback callback) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Queries the general files table; the selection's "?" is bound to
                // MEDIA_TYPE_AUDIO, so only audio rows come back, in descending _ID order.
                Uri uri = MediaStore.Files.getContentUri("external");
                String selection = buildMediaSelection(durationSelection());
                String[] selectionArgs = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO)};
                String sort = MediaStore.Audio.Media._ID + " DESC";

                ContentResolver contentResolver = activity.getContentResolver();
                Cursor cursor = contentResolver.query(uri, PROJECTION, selection, selectionArgs, sort);

                final List<MusicInfo> musicInfos = new ArrayList<>();

                // When the query returns null the callback is never called; an empty cursor still
                // delivers an empty list.
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        // 把游标移动到首位，因为这里的Uri是包含所有的音频信息，我们是从首位一个一个遍历来获取音频信息
                        cursor.moveToFirst();
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        do {
                            // 获取音频文件路径
                            String path = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[1]));
                            Log.e("aaaaa","path-"+path);
                            // continue inside do-while jumps to the moveToNext() condition, so a
                            // skipped row still advances the cursor.
                            if (!isAudioFile(path)) {
                                continue;
                            }

                            int duration = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[2]));
                            Log.e("===>", "sd: mp3 " + "duration: " + duration);

                            String title = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[3]));
                            String artist = "";

                            // One retriever is reused for every row; a file it cannot read keeps
                            // the empty artist and is still added.
                            try {
                                mmr.setDataSource(path);
                                artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                                if (artist == null || artist.isEmpty()) {
                                    artist = "null";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The file name without its extension replaces the MediaStore title
                            // whenever the two differ.
                            String fileTitle = FileUtils.getFileNameWithoutExtension(new File(path).getName());
                            if (!TextUtils.equals(fileTitle, title)) {
                                title = fileTitle;
                            }

                            MusicInfo musicInfo = new MusicInfo();
                            musicInfo.setFilePath(path);
                            musicInfo.setExoplayerPath(path);
                            // Milliseconds scaled to microseconds as a long: 3000 becomes 3000000.
                            musicInfo.setDuration(duration * 1000L);
                            musicInfo.setTitle(title);
                            musicInfo.setArtist(artist);
                            musicInfo.setMimeType(1);
                            // The trim range starts at 0 and ends at the full duration, so the
                            // whole track is selected.
                            musicInfo.setTrimIn(0);
                            musicInfo.setTrimOut(musicInfo.getDuration());
                            musicInfo.setOldTrimOut(musicInfo.getDuration());
                            musicInfo.setCutTrimout(musicInfo.getDuration());
                            musicInfos.add(musicInfo);

                        } while (cursor.moveToNext());

                    }
                    cursor.close();
                    HanderUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAudioLoaded(musicInfos);
                        }
                    });
                }
            }

        });


    }

    /**
     * Gives "media_type=? AND _size>0 AND " followed by the extra clause, with the "?" filled from
     * the caller's selection arguments.
     */
    private static String buildMediaSelection(String extraSelection) {
        String mediaSelection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + MediaStore.Files.FileColumns.SIZE + ">0";
        return mediaSelection + " AND " + extraSelection;
    }

    public static MusicInfo createMusicInfo(String path) {
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.setFilePath(path);
        musicInfo.setExoplayerPath(path);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            String title = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            // The duration metadata is milliseconds as text; "3000" becomes 3000000. A missing
            // value makes Integer.valueOf throw, and the catch leaves both duration and title
            // unset.
            musicInfo.setDuration(Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L);
            musicInfo.setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        musicInfo.setArtist("");
        musicInfo.setMimeType(1);
        musicInfo.setTrimIn(0);
        // The trim fields copy whatever getDuration() returns, which is the metadata duration only
        // when the retriever succeeded.
        musicInfo.setTrimOut(musicInfo.getDuration());
        musicInfo.setOldTrimOut(musicInfo.getDuration());
        musicInfo.setCutTrimout(musicInfo.getDuration());
        return musicInfo;
    }

}
