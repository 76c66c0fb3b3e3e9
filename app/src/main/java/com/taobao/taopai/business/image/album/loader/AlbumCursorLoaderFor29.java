/*
 * Builds the album list as a cursor: a synthetic "All" row followed by one row per bucket, each
 * with a content URI for its cover and an image count. Before Android 10 the query groups by
 * bucket in SQL and reads COUNT(*). From Android 10 it fetches every matching image row, and the
 * counting and the reduction to one row per bucket happen in Java. Both paths copy the values into
 * MatrixCursors, so loadInBackground can close the raw query cursor before returning.
 */
package com.taobao.taopai.business.image.album.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AlbumCursorLoaderFor29 extends CursorLoader {

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    private static final String COLUMN_BUCKET_ID = "bucket_id";
    private static final String COLUMN_BUCKET_DISPLAY_NAME = "bucket_display_name";
    public static final String COLUMN_COUNT = "count";
    public static final String COLUMN_URI = "uri";
    private static final String BUCKET_ORDER_BY = "datetaken DESC";

    /**
     * Layout of both output cursors. It adds a uri column that the queries do not return; getUri
     * fills it.
     */
    private static final String[] COLUMNS = {
            MediaStore.Files.FileColumns._ID,
            COLUMN_BUCKET_ID,
            COLUMN_BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            COLUMN_URI,
            COLUMN_COUNT};

    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            COLUMN_BUCKET_ID,
            COLUMN_BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            "COUNT(*) AS " + COLUMN_COUNT};

    /**
     * There is no COUNT(*) column here, because the Android 10 query returns one row per image and
     * getCursorFromUpAndroidQ computes the counts.
     */
    private static final String[] PROJECTION_29 = {
            MediaStore.Files.FileColumns._ID,
            COLUMN_BUCKET_ID,
            COLUMN_BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE};

    /**
     * Media for All in Q
     */
    private static final String SELECTION_29 =
            "(" +
                    MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + ")"
                    + " AND "
                    + MediaStore.Files.FileColumns.SIZE + ">0";

    /**
     * Media for All before Q
     */
    private static final String SELECTION =
            "(" +
                    MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + ")"
                    + " AND "
                    + MediaStore.Files.FileColumns.SIZE + ">0"
                    + ") GROUP BY (" + MediaStore.Files.FileColumns.BUCKET_ID;

    private static final String[] SELECTION_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), };

    /**
     * All album info
     */
    public static final String ALBUM_ID_ALL = String.valueOf(-1);
    public static final String ALBUM_NAME_ALL = "All";


    public AlbumCursorLoaderFor29(Context context) {
        // The same SDK check picks the projection and the selection, so the grouped selection is
        // always paired with the COUNT(*) projection.
        super(context, QUERY_URI,
                beforeAndroidTen() ? PROJECTION : PROJECTION_29,
                beforeAndroidTen() ? SELECTION : SELECTION_29,
                SELECTION_ARGS,
                BUCKET_ORDER_BY);
    }

    /**
     * Left empty so that change notifications from the observed content do not trigger an
     * automatic reload of this loader.
     */
    @Override
    public void onContentChanged() {

    }

    @Override
    public Cursor loadInBackground() {
        final Cursor result = super.loadInBackground();
        MatrixCursor allAlbum = new MatrixCursor(COLUMNS);
        int totalCount = 0;
        // Both branches copy every value they need out of result into new cursors, so closing it
        // in finally leaves the returned cursor intact.
        try {
            if (beforeAndroidTen()) {
                return getCursorFromBeforeAndroidQ(result, allAlbum, totalCount);
            } else {
                return getCursorFromUpAndroidQ(result, allAlbum, totalCount);
            }
        } finally {
            if (result != null) {
                result.close();
            }
        }
    }

    /**
     * Rows arrive sorted by datetaken descending, so the first row met for a bucket is its newest
     * image and becomes that bucket's cover.
     */
    private Cursor getCursorFromUpAndroidQ(Cursor result, MatrixCursor allAlbum, int totalCount) {
        Uri coverUri;

        // <BucketId, count>
        Map<Long, Long> bucketCountMap = new HashMap<>();
        // First pass counts the rows per bucket; for example, rows for buckets A, A, B give {A=2,
        // B=1}.
        if (null != result) {
            while (result.moveToNext()) {
                long bucketId = result.getLong(result.getColumnIndex(COLUMN_BUCKET_ID));
                Long count = bucketCountMap.get(bucketId);
                if (count == null) {
                    count = 1L;
                } else {
                    count++;
                }
                bucketCountMap.put(bucketId, count);
            }
        }

        // 每个桶内都取第一个作为cover
        MatrixCursor albums = new MatrixCursor(COLUMNS);
        // Second pass starts from the top. The first row overall gives the All cover, and only the
        // first row of each bucket becomes an album row.
        if (null != result && result.moveToFirst()) {
            coverUri = getUri(result);
            Set<Long> hasAdded = new HashSet<>();
            do {
                long bucketId = result.getLong(result.getColumnIndex(COLUMN_BUCKET_ID));
                if (!hasAdded.contains(bucketId)) {
                    long _id = result.getLong(result.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    String bucketDisplayName = result.getString(result.getColumnIndex(COLUMN_BUCKET_DISPLAY_NAME));
                    String mimeType = result.getString(result.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
                    Uri uri = getUri(result);
                    // Every bucket reached here was counted in the first pass, so the lookup finds
                    // a value to unbox.
                    long count = bucketCountMap.get(bucketId);
                    albums.addRow(new String[]{
                            Long.toString(_id),
                            Long.toString(bucketId),
                            bucketDisplayName,
                            mimeType,
                            uri.toString(),
                            String.valueOf(count)
                    });
                    hasAdded.add(bucketId);

                    // Each bucket's count is added once, so the All total equals the number of
                    // rows, 3 in the example above.
                    totalCount += (int) count;
                }
            } while (result.moveToNext());
        } else {
            coverUri = null;
        }

        // The All row has no mime type. With no rows its cover is null and its count is 0.
        allAlbum.addRow(new String[]{
                ALBUM_ID_ALL,
                ALBUM_ID_ALL,
                ALBUM_NAME_ALL,
                null,
                coverUri == null ? null : coverUri.toString(),
                String.valueOf(totalCount)});

        return new MergeCursor(new Cursor[]{allAlbum, albums});
    }

    /**
     * Each grouped row is already one bucket with its COUNT(*) total, so rows are copied directly
     * and their counts summed into the All row.
     */
    private Cursor getCursorFromBeforeAndroidQ(Cursor result, MatrixCursor allAlbum, int totalCount) {
        Uri coverUri = null;
        MatrixCursor albums = new MatrixCursor(COLUMNS);
        if (null != result) {
            while (result.moveToNext()) {
                long _id = result.getLong(result.getColumnIndex(MediaStore.Files.FileColumns._ID));
                long bucketId = result.getLong(result.getColumnIndex(COLUMN_BUCKET_ID));
                String bucketDisplayName = result.getString(result.getColumnIndex(COLUMN_BUCKET_DISPLAY_NAME));
                String mimeType = result.getString(result.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
                Uri uri = getUri(result);
                int count = result.getInt(result.getColumnIndex(COLUMN_COUNT));
                albums.addRow(new String[]{
                        Long.toString(_id),
                        Long.toString(bucketId),
                        bucketDisplayName,
                        mimeType,
                        uri.toString(),
                        String.valueOf(count)
                });
                totalCount += count;
            }

            // The copy loop has moved past the end, so the cursor is rewound to read the first row
            // for the cover.
            if (result.moveToFirst()) {
                coverUri = getUri(result);
            }
        }

        allAlbum.addRow(new String[]{
                ALBUM_ID_ALL,
                ALBUM_ID_ALL,
                ALBUM_NAME_ALL,
                null,
                coverUri == null ? null : coverUri.toString(),
                String.valueOf(totalCount)});
        return new MergeCursor(new Cursor[]{allAlbum, albums});
    }


    /**
     * Appends the row's _id to the external images collection URI; for example, id 42 gives
     * .../images/media/42.
     */
    private static Uri getUri(Cursor cursor) {
        long _id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, _id);
    }

    /**
     * True below API 29, which selects the grouped-SQL path.
     */
    public static boolean beforeAndroidTen() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

}
