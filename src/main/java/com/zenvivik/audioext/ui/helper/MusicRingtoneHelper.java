/*
 * Makes an audio file the system ringtone, notification sound or alarm by recording it in
 * MediaStore and pointing RingtoneManager's defaults at its content URI. setRingtone first checks
 * the write-settings permission on API 23+. applyRingtone then updates flags on an existing
 * MediaStore row and sets the defaults picked by the helper's TYPE_ constants. replaceRingtone
 * instead deletes and re-inserts the row, and moves any default that pointed at the old row to the
 * new one; its type is matched against RingtoneManager's own constants. A missing row or a null
 * cursor ends without a message.
 */
package com.zenvivik.audioext.ui.helper;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ToastUtils;

import java.io.File;

public class MusicRingtoneHelper {

    /**
     * These codes are read by setRingtone and applyRingtone. They differ from RingtoneManager's
     * type values (1, 2, 4), which replaceRingtone matches.
     */
    public static final int TYPE_RINGTONE=0;
    public static final int TYPE_NOTIFICATION=1;
    public static final int TYPE_ALARM=2;
    public static final int TYPE_ALL=3;

    public static void setRingtone(Context context,String filePath,int type){
        // A null or empty path does nothing.
        if(TextUtils.isEmpty(filePath)) return;
        if(Build.VERSION.SDK_INT>=23){
            boolean settingsCanWrite = Settings.System.canWrite(context);
            // Without the permission, the settings screen opens and nothing is applied; the call
            // has to be made again after the user grants it.
            if (!settingsCanWrite) {
                // 如果没有修改系统设置权限的话就弹出添加权限的界面
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, packageURI);
                context.startActivity(intent);
            }else {
                applyRingtone(context,filePath,type);
            }
        }else {
            applyRingtone(context,filePath,type);
        }

    }

    /**
     * Needs an existing MediaStore row whose DATA equals filePath. That row's flags are updated in
     * place, and its id becomes the URI handed to RingtoneManager.
     */
    private static void applyRingtone(Context context, String filePath, int type) {
        ContentValues values = new ContentValues();
        File file = new File(filePath);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        // A type outside 0 to 3 sets no flags here and no defaults below, though a matching row
        // still gets its path, title and MIME type rewritten.
        switch (type){
            case TYPE_RINGTONE:
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                break;
            case TYPE_NOTIFICATION:
                values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                break;
            case TYPE_ALARM:
                values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                break;
            case TYPE_ALL:
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                break;
        }

        // MediaStore audio table URI for this path, used for the query, the update and the final
        // id URI.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        Uri newUri=null;

        Cursor cursor = context.getContentResolver().query(uri, null,
                MediaStore.MediaColumns.DATA + "=?", new String[] {filePath}, null);

        if(cursor==null) return;

        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            String _id = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            context.getContentResolver().update(uri,values,MediaStore.MediaColumns.DATA+"=?",new String[]{filePath});
            // For example, a row with _ID "57" gives uri with /57 appended.
            newUri=ContentUris.withAppendedId(uri, Long.parseLong(_id));
        }

        cursor.close();

        // newUri is still null when the cursor had no row for filePath; in that case no default
        // changes and no toast appears.
        if(null==newUri) return;

        switch (type){
            case TYPE_RINGTONE:
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                ToastUtils.showShort("设置来电铃声成功!");
                Uri uri1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                LogUtils.debug("newUri ==> "+newUri.toString()+"   uri1==>"+uri1.toString());
                break;
            case TYPE_NOTIFICATION:
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
                ToastUtils.showShort("设置通知铃声成功!");
                break;
            case TYPE_ALARM:
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
                ToastUtils.showShort("设置闹钟铃声成功!");
                break;
            case TYPE_ALL:
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
                ToastUtils.showShort("设置所有铃声成功!");
                break;
        }
    }

    /**
     * Reads the three current defaults before the row is replaced, because their last path
     * segments are later compared with the old row's id to find which ones pointed at this file.
     */
    public static void replaceRingtone(Context context,int type,String newPath){
        // 获得系统的默认铃声
        Uri uCall = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        Uri uMsg = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        Uri uAlarm = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);

        File file = new File(newPath);
        // 将歌曲文件的信息更新到数据库中
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath( file.getAbsolutePath());
        Uri newUri = null;
        String ringId = "";
        try {
            // 查询要替换的歌曲的ID 是否在数据库中
            Cursor cursor = context.getContentResolver().query(uri, null,
                    MediaStore.MediaColumns.DATA + "=?", new String[] {newPath}, null);
            if (cursor == null) return;
            // ringId stays "" when the path had no row.
            if (cursor.moveToFirst()) {
                ringId = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            }
            cursor.close();

            // 删除已有记录后重新插入
            context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] {file.getAbsolutePath()});
            // The insert gives the file a fresh id, so URIs built on the old id no longer name it.
            // newUri stays null if the insert or any earlier call throws.
            newUri = context.getContentResolver().insert(uri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null newUri, from a failed insert or a caught exception, leaves every default as it
        // was.
        if (newUri != null) {
            String ringtoneId = "";
            String notificationId = "";
            String alarmId = "";
            if(uCall != null){
                ringtoneId = uCall.getLastPathSegment();
            }
            if(uMsg != null){
                notificationId = uMsg.getLastPathSegment();
            }
            if(uAlarm != null) {
                alarmId = uAlarm.getLastPathSegment();
            }
            // A default moves to newUri when type names it or when it pointed at the old row. For
            // example, with ringId "42" and a current alarm URI ending in /42, uAlarm moves even
            // when type is RingtoneManager.TYPE_RINGTONE. The others are written back unchanged.
            uCall = type == RingtoneManager.TYPE_RINGTONE || ringtoneId.equals(ringId) ? newUri :uCall;
            uMsg = type == RingtoneManager.TYPE_NOTIFICATION || notificationId.equals(ringId) ? newUri : uMsg;
            uAlarm = type == RingtoneManager.TYPE_ALARM || alarmId.equals(ringId) ? newUri : uAlarm;

            // 设置数据库为默认的铃声
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uCall);
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, uMsg);
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, uAlarm);
            // Other type values, such as RingtoneManager.TYPE_ALL or this helper's TYPE_RINGTONE
            // (0), still write the defaults above but show no toast.
            switch (type) {
                case RingtoneManager.TYPE_RINGTONE:{
                    Toast.makeText(context.getApplicationContext(), "设置来电铃声成功！", Toast.LENGTH_SHORT).show();
                    break;
                }
                case RingtoneManager.TYPE_NOTIFICATION:{
                    Toast.makeText(context.getApplicationContext(), "设置通知铃声成功！", Toast.LENGTH_SHORT).show();
                    break;
                }
                case RingtoneManager.TYPE_ALARM:{
                    Toast.makeText(context.getApplicationContext(), "设置闹钟铃声成功！", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }

    }
}
