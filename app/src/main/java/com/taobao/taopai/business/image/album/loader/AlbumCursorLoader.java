/*
 * Loads image albums from MediaStore as one row per bucket with its image count, and puts a
 * synthetic "All" row in front. The constructor fixes a grouped query. loadInBackground runs it,
 * sums the per-bucket counts and takes the first row's file path as the "All" cover. It returns a
 * MergeCursor with the synthetic row first and the query rows after it.
 */
package com.taobao.taopai.business.image.album.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.taobao.taopai.business.image.album.entities.MediaAlbums;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.RuntimeConfiguration;

public class AlbumCursorLoader extends CursorLoader {

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    public static final String COLUMN_COUNT = "count";
    private static final String BUCKET_ORDER_BY = "datetaken DESC";

    /**
     * Column names of the synthetic row. They match the names PROJECTION yields, including the
     * count alias, so both cursors in the MergeCursor share one layout.
     */
    private static final String[] COLUMNS = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            COLUMN_COUNT};

    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            "COUNT(*) AS " + COLUMN_COUNT};

    /**
     * The provider wraps the selection in parentheses, so the closing parenthesis here ends the
     * WHERE clause and the rest adds GROUP BY bucket_id. That gives one row per bucket, with
     * COUNT(*) as its size.
     */
    private static final String SELECTION =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " AND "
            + MediaStore.Files.FileColumns.SIZE + ">0"
            + ") GROUP BY (" + MediaStore.Files.FileColumns.BUCKET_ID;

    private static final String SELECTION_NO_SIZE =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + ") GROUP BY (" + MediaStore.Files.FileColumns.BUCKET_ID;

    private static final String[] SELECTION_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), };

    public AlbumCursorLoader(Context context) {
        super(context, QUERY_URI, PROJECTION, getSelection(context), SELECTION_ARGS, BUCKET_ORDER_BY);
    }

    @Override
    public Cursor loadInBackground() {
        final Cursor result = super.loadInBackground();

        final MatrixCursor allAlbum = new MatrixCursor(COLUMNS);
        int totalCount = 0;
        String coverUrl = null;

        if (null != result) {
            while (result.moveToNext()) {
                // Sums the per-bucket counts; for example, buckets of 3 and 5 images give 8 for
                // the All row.
                totalCount += result.getInt(result.getColumnIndex(COLUMN_COUNT));
            }

            // Rows are sorted by datetaken descending, so the first row's path serves as the All
            // cover. With no rows the cover stays null and the count stays 0.
            if (result.moveToFirst()) {
                coverUrl = result.getString(result.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            }
        }
        allAlbum.addRow(new String[]{
                MediaAlbums.All_BUCKET_ID,
                MediaAlbums.All_BUCKET_ID,
                "All",
                coverUrl,
                String.valueOf(totalCount)});

        return new MergeCursor(new Cursor[]{allAlbum, result});
    }

    private static String getSelection(Context context) {
        return OrangeUtil.getBoolean(context, RuntimeConfiguration.KEY_IMAGE_QUERY_NO_SIZE) ?
                SELECTION_NO_SIZE : SELECTION;
    }

}
