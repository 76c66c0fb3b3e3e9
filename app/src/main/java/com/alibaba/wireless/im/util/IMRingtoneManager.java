/*
 * Registers an audio file on disk with the MediaStore as a notification sound, flagged as
 * notification only and not as ringtone, alarm or music. It uses the application context held by
 * one shared instance. setThings first opens the system write-settings screen if that permission
 * is missing, then returns early if the file does not exist. Above API 28 it inserts a new
 * MediaStore row and copies the file's bytes through the returned content URI. On older levels it
 * deletes any row with the same DATA path and inserts a row pointing at the file where it lies.
 */
package com.alibaba.wireless.im.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import com.alibaba.wireless.util.AppUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class IMRingtoneManager {


    private IMRingtoneManager() {
        mContext = AppUtil.getApplication();
    }

    private Context mContext;

    /*Holder*/
    private static class Holder{
        IMRingtoneManager INSTANCE = new IMRingtoneManager();
    }

    private static final Holder instance = new Holder();

    public static IMRingtoneManager getInstance(){
        return instance.INSTANCE;
    }

    /**
     * Below API 23 this permission is granted at install time, so the check passes without asking.
     */
    private boolean isSystemWritePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(mContext)) {
                return true;
            } else {
                return false;
            }

        } else {
            return true;
        }
    }

    /**
     * Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK. The
     * method does not wait for the user's choice, so setThings continues with whatever permission
     * state exists at that moment.
     */
    private void requestSystemWritePermission() {
        if (!isSystemWritePermissionGranted() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    public void setThings(String filePath) {
        requestSystemWritePermission();
        File sdfile = new File(filePath);
        if(!sdfile.exists()) {
            return;
        }

        // Above API 28 the copy path is taken. The row is inserted into external audio storage,
        // and the file content is written into the output stream the resolver opens for that row.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, "旺旺叮咚.mp3");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, sdfile.length());
            values.put(MediaStore.MediaColumns.ARTIST, "1688 Ringtone");
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "旺旺叮咚.mp3");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            Uri uri = mContext.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = mContext.getContentResolver().openOutputStream(uri)) {
                File file=sdfile;
                // The whole file is read into one array sized from its length, so it must fit in
                // an int and in memory. IOExceptions during the copy are swallowed, and any other
                // exception from opening the stream is printed.
                int size=(int)file.length();
                byte[] buffer=new byte[size];
                try {
                    BufferedInputStream bis=(new BufferedInputStream(new FileInputStream(file)));
                    bis.read(buffer,0,size);
                    bis.close();
                    out.write(buffer);
                    out.close();
                    out.flush();
                } catch (IOException ignore) {
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
        // 获取文件路径
        String path = sdfile.getAbsolutePath();

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, "旺旺叮咚.mp3");
        values.put(MediaStore.MediaColumns.SIZE, sdfile.length());
        values.put(MediaStore.MediaColumns.ARTIST, "1688 Ringtone");
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "旺旺叮咚.mp3");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        // getContentUriForPath chooses the internal or external audio table according to the path.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
        // remove any existing entry for this path before inserting it again
        mContext.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        mContext.getContentResolver().insert(uri, values);
    }
}
