/*
 * Saves share images into DCIM/1688 and registers them with the media store. saveBase64Image,
 * saveBitmap and saveImageFromUrl each check their input and queue a SaveBase64ImageTask,
 * SaveBitmapTask or DownloadImageTask on TaskExecutor2. Those tasks call createOutputStream to get
 * a sink, write the image, call notifyMediaScanner and report the saved path through
 * OnFileSavePathListener. The API level picks the route: below 30 a plain file plus a scan, from
 * 30 on a MediaStore insert. saveBase64DecodeImage and saveUrlImage only reorder arguments for the
 * same calls.
 */
package com.alibaba.wireless.share.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.compat.query.ContentResolverCompat;
import params.JsonParams;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.util.AppUtil;
import logging.TaskExecutor2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ImageStorageUtil {


    /**
     * Receives the absolute path of a saved file; the tasks post this call through Handler_.b()
     * and skip it when the listener is null.
     */
    public interface OnFileSavePathListener {
        void onFileSave(String str);
    }

    public interface OnFileSaveUriListener {
        void onFileSave(Uri uri);
    }

    private static transient ISurgeon $surgeonFlag;

    /**
     * Below API 30 the stream writes the file directly, so its parent directory must already
     * exist, which the tasks ensure with mkdirs.
     */
    public static OutputStream createOutputStream(File file) throws FileNotFoundException {
        OutputStream openOutputStream;
        ISurgeon iSurgeon$variableMethodDispatch = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon$variableMethodDispatch, "2")) {
            return (OutputStream) iSurgeon$variableMethodDispatch.surgeon$dispatch("2", new Object[]{file});
        }
        if (Build.VERSION.SDK_INT < 30) {
            return new FileOutputStream(file);
        }
        // From API 30 on the image goes into DCIM/1688 through the MediaStore
        ContentValues contentValues = new ContentValues();
        // The MediaStore entry takes only the File's name; its folder comes from relative_path.
        contentValues.put("_display_name", file.getName());
        contentValues.put("relative_path", Environment.DIRECTORY_DCIM + File.separator + "1688");
        contentValues.put("mime_type", "image/jpeg");
        // Uses the application's resolver from AppUtil, so no caller context is needed here.
        ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
        openOutputStream = contentResolver.openOutputStream(contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues));
        return openOutputStream;
    }

    /**
     * From API 30 on no query, insert or broadcast is made, because createOutputStream already
     * inserted the row; below API 30 the image is registered by its path.
     */
    public static void notifyMediaScanner(Context context, File file) {
        ISurgeon iSurgeon$variableMethodDispatch = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon$variableMethodDispatch, "7")) {
            iSurgeon$variableMethodDispatch.surgeon$dispatch("7", new Object[]{context, file});
        } else if (Build.VERSION.SDK_INT >= 30) {
            Uri.fromFile(file);
        } else {
            String absolutePath = file.getAbsolutePath();
            // Looks up a row whose _data column equals the absolute path: a found row gets only a
            // scan broadcast, a missing row for an existing file is inserted and then broadcast,
            // and a missing file gets nothing.
            Cursor query = ContentResolverCompat.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
            if (query != null && query.moveToFirst()) {
                int i = query.getInt(query.getColumnIndex("_id"));
                // The cursor is closed here when a row is found; otherwise it is closed below.
                query.close();
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + i);
                IntentPackageAdapter.sendBroadcast(context, new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", JsonParams.withPrefix("file://", absolutePath)));
            } else if (file.exists()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_data", absolutePath);
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                IntentPackageAdapter.sendBroadcast(context, new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", JsonParams.withPrefix("file://", absolutePath)));
            }
            // The isClosed check keeps the cursor from being closed a second time after the
            // found-row branch.
            if (query != null && !query.isClosed()) {
                query.close();
            }
        }
    }

    public static void saveBase64Image(Context context, OnFileSavePathListener onFileSavePathListener, String str) {
        ISurgeon iSurgeon$variableMethodDispatch = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon$variableMethodDispatch, "1")) {
            iSurgeon$variableMethodDispatch.surgeon$dispatch("1", new Object[]{context, str, onFileSavePathListener});
        } else if (!TextUtils.isEmpty(str) && str.split(",").length == 2) {
            // Only the data after the "data:...;base64," prefix is decoded
            TaskExecutor2.execute(new SaveBase64ImageTask(context, onFileSavePathListener, str.split(",")[1]));
        }
    }

    public static void saveBitmap(Context context, Bitmap bitmap, OnFileSavePathListener fileSaveCallback) {
        ISurgeon iSurgeon$variableMethodDispatch = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon$variableMethodDispatch, "6")) {
            iSurgeon$variableMethodDispatch.surgeon$dispatch("6", new Object[]{context, bitmap, fileSaveCallback});
        } else if (bitmap != null) {
            TaskExecutor2.execute(new SaveBitmapTask(context, bitmap, fileSaveCallback));
        }
    }

    public static void saveImageFromUrl(Context context, OnFileSavePathListener onFileSavePathListener, String str) {
        ISurgeon iSurgeon$variableMethodDispatch = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon$variableMethodDispatch, "4")) {
            iSurgeon$variableMethodDispatch.surgeon$dispatch("4", new Object[]{context, str, onFileSavePathListener});
        } else {
            // The URL is not checked here; a bad URL fails inside DownloadImageTask without a
            // callback.
            TaskExecutor2.execute(new DownloadImageTask(context, onFileSavePathListener, str));
        }
    }

    /**
     * Same as saveBase64Image, with the string given before the listener.
     */
    public static void saveBase64DecodeImage(Context context, String str, OnFileSavePathListener onFileSavePathListener) {
        saveBase64Image(context, onFileSavePathListener, str);
    }

    public static void saveUrlImage(Context context, String str, OnFileSavePathListener onFileSavePathListener) {
        saveImageFromUrl(context, onFileSavePathListener, str);
    }
}
