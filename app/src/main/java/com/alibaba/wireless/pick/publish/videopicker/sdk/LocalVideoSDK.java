/*
 * VideoStore that lists videos from the device's external MediaStore, newest modification first,
 * keeping only those shorter than maxDuration. For each matching row it runs a second query for
 * that video's thumbnail, then builds a VideoItemData holding the file path, a file URI string for
 * the thumbnail and the duration. Query failures are printed and swallowed, so getVideos returns
 * whatever items were gathered before the failure, possibly none, instead of throwing.
 */
package com.alibaba.wireless.pick.publish.videopicker.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.comp.QContentResolver;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoListData;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalVideoSDK implements VideoStore {
    private static transient ISurgeon $surgeonFlag;
    private static final Uri CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Row id, file path and duration are the only columns read; the duration column is named
     * through MediaStore.Audio.AudioColumns, which shares the "duration" column name with video
     * rows.
     */
    private static final String[] projection = {BaseColumns._ID, MediaStore.Video.VideoColumns.DATA, MediaStore.Audio.AudioColumns.DURATION};
    /**
     * Bound to maxDuration at query time: e.g. maxDuration 15000 becomes the argument "15000", so
     * only rows whose duration is strictly below 15000 are returned.
     */
    private static final String selection = MediaStore.Video.VideoColumns.DURATION + "<? ";
    private static final String sortOrder = MediaStore.Video.VideoColumns.DATE_MODIFIED + " desc";
    private Context mContext;


    public LocalVideoSDK() {
        mContext = AppUtil.getApplication();
    }


    @Override
    public VideoListData getVideos(int page, int pageSize, int categoryId, int maxDuration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (VideoListData) surgeon.surgeon$dispatch("1", new Object[]{this, page, pageSize, categoryId, maxDuration});
        }
        Cursor cursor = null;
        // Stays an empty list if the query returns null or throws, so the result holds no items
        // rather than failing, and callers can still add entries to it.
        List<VideoItemData> videoItemDatas = new ArrayList<>();
        String[] selectionArgs = {String.valueOf(maxDuration)};
        try {
            cursor = QContentResolver.query(mContext.getContentResolver(), CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The row id ties this video to its rows in the thumbnail table queried below.
                    int columnIndexID = cursor.getColumnIndexOrThrow(BaseColumns._ID);
                    final int originId = cursor.getInt(columnIndexID);

                    // One thumbnail query per video; a null cursor here leaves the thumbnail path
                    // empty.
                    Cursor thumbnailsCursor = QContentResolver.query(mContext.getApplicationContext().getContentResolver(), MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, null,
                                MediaStore.Video.Thumbnails.VIDEO_ID + "=" + originId, null, null);

                    String thumbnailPath = "";
                    if (thumbnailsCursor != null) {
                        try {
                            if (thumbnailsCursor.moveToFirst()) {
                                // If several thumbnail rows exist for the video, only the first
                                // one is read.
                                thumbnailPath = thumbnailsCursor.getString(thumbnailsCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                            }
                        } finally {
                            // Closed in finally so a failure while reading the row does not leak
                            // the per-video cursor.
                            thumbnailsCursor.close();
                        }
                    }

                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
                    String videoPath = cursor.getString(columnIndex);
                    File thumbnail = new File(thumbnailPath);
                    // The stored thumbnail is therefore a file: URI string, not the raw path
                    // returned by the query.
                    thumbnailPath = Uri.fromFile(thumbnail).toString();

                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION);
                    long duration = cursor.getLong(columnIndex);

                    VideoItemData itemData = new VideoItemData(0, videoPath, thumbnailPath);
                    itemData.setDuration(duration);
                    videoItemDatas.add(itemData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The outer cursor is closed on every path, including after an exception.
            if (null != cursor) {
                cursor.close();
            }
        }
        return new VideoListData(videoItemDatas);
    }

}
