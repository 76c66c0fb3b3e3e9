// Stand-in for the class com.taobao.android.mediapick.util.MediaStoreHelper of the media picker SDK (com.taobao.android.mediapick):
// reads the device's media store. Media types are the picker's: 0 all, 1 images, 2 videos. The bucket list starts with a bucket
// of all items (id 0), then one per folder; a null bucket or bucket 0 lists the items of every folder, newest first.
package com.taobao.android.mediapick.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.taobao.android.mediapick.media.ImageMedia;
import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.Media;
import com.taobao.android.mediapick.media.MediaBucket;
import com.taobao.android.mediapick.media.VideoMedia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreHelper {
    private static final Uri FILES = MediaStore.Files.getContentUri("external");

    public MediaStoreHelper() {
    }

    public static java.util.List<com.taobao.android.mediapick.media.MediaBucket> queryAllBucketList(android.app.Activity p0, int p1) {
        return queryAllBucketList((Context) p0, p1);
    }

    public static java.util.List<com.taobao.android.mediapick.media.MediaBucket> queryAllBucketList(android.content.Context p0, int p1) {
        List<MediaBucket> result = new ArrayList<>();
        if (p0 == null) {
            return result;
        }
        MediaBucket all = new MediaBucket();
        all.id = 0;
        all.displayName = "全部";
        result.add(all);
        Map<Integer, MediaBucket> buckets = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
        Cursor cursor = p0.getContentResolver().query(FILES, projection, typeSelection(p1, null), typeArgs(p1, null),
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                MediaBucket bucket = buckets.get(id);
                if (bucket == null) {
                    bucket = new MediaBucket();
                    bucket.id = id;
                    bucket.displayName = cursor.getString(1);
                    buckets.put(id, bucket);
                }
                bucket.count++;
                all.count++;
            }
        } finally {
            cursor.close();
        }
        result.addAll(buckets.values());
        return result;
    }

    public static java.util.List<com.taobao.android.mediapick.media.Media> queryMediaListByBucket(android.content.Context p0, com.taobao.android.mediapick.media.MediaBucket p1, int p2) {
        List<Media> result = new ArrayList<>();
        if (p0 == null) {
            return result;
        }
        Integer bucketId = p1 == null || p1.id == 0 ? null : p1.id;
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.MEDIA_TYPE, "duration"};
        Cursor cursor = p0.getContentResolver().query(FILES, projection, typeSelection(p2, bucketId), typeArgs(p2, bucketId),
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                int storeType = cursor.getInt(3);
                LocalMedia media;
                if (storeType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    VideoMedia video = new VideoMedia();
                    video.duration = cursor.getLong(4);
                    video.uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                    media = video;
                } else {
                    media = new ImageMedia();
                    media.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                }
                media.id = cursor.getInt(0);
                media.path = cursor.getString(1);
                media.displayName = cursor.getString(2);
                // the picker keeps the media store's type code (1 image, 3 video) in both fields
                media.mediaType = storeType;
                media.mimeType = storeType;
                result.add(media);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static String typeSelection(int type, Integer bucketId) {
        String selection = type == 0
                ? MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (?, ?)"
                : MediaStore.Files.FileColumns.MEDIA_TYPE + " = ?";
        return bucketId == null ? selection : selection + " AND " + MediaStore.Images.ImageColumns.BUCKET_ID + " = ?";
    }

    private static String[] typeArgs(int type, Integer bucketId) {
        List<String> args = new ArrayList<>();
        if (type == 0 || type == 1) {
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        }
        if (type == 0 || type == 2) {
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        if (bucketId != null) {
            args.add(String.valueOf(bucketId));
        }
        return args.toArray(new String[0]);
    }
}
