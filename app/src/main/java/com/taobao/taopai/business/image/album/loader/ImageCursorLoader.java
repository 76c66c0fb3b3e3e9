/*
 * Queries MediaStore for image rows, across all buckets or within one bucket, newest first by date
 * taken. getSelectionByBucket and getSelectionArgsByBucketId choose matching selection strings and
 * arguments. A remote boolean flag decides whether rows with size 0 are excluded. newInstance
 * builds a loader from these, and updateLoaderByBucketId rewrites the same query on an existing
 * loader.
 */
package com.taobao.taopai.business.image.album.loader;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.taobao.taopai.business.image.album.entities.MediaAlbums;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.RuntimeConfiguration;

public class ImageCursorLoader extends CursorLoader {

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    private static final String[] PROJECTION = new String[] {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE
    };

    private static final String SELECTION =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND "
                    + MediaStore.Files.FileColumns.SIZE + ">0";

    /**
     * The placeholders are the media type and then the bucket id, in the order
     * getSelectionArgsByBucketId returns them.
     */
    private static final String SELECTION_BY_BUCKET =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND "
                    + MediaStore.Files.FileColumns.BUCKET_ID + "=?"
                    + " AND "
                    + MediaStore.Files.FileColumns.SIZE + ">0";

    /**
     * These variants drop SIZE>0 and are chosen when the KEY_IMAGE_QUERY_NO_SIZE flag is set.
     */
    private static final String SELECTION_NO_SIZE =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";

    private static final String SELECTION_BY_BUCKET_NO_SIZE =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND "
                    + MediaStore.Files.FileColumns.BUCKET_ID + "=?";

    private static final String[] SELECTION_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), };

    // 媒体类型、bucket id
    private static String[] getSelectionArgsByBucketId(String bucketId) {
        // The All bucket uses one argument, the image media type. Any other id is added as the
        // second argument; for example, id "123" gives {image type, "123"}.
        return MediaAlbums.All_BUCKET_ID.equals(bucketId) ?
                SELECTION_ARGS :
                new String[] {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), bucketId};
    }

    private static final String SORT_ORDER_BY =
            MediaStore.Images.Media.DATE_TAKEN + " DESC";

    /**
     * The bucket test here matches the one in getSelectionArgsByBucketId, so the number of
     * placeholders matches the number of arguments in every case.
     */
    public static String getSelectionByBucket(Context context, String bucketId){
        boolean queryByNoSize = OrangeUtil.getBoolean(context, RuntimeConfiguration.KEY_IMAGE_QUERY_NO_SIZE);
        if (MediaAlbums.All_BUCKET_ID.equals(bucketId)){
            return queryByNoSize ? SELECTION_NO_SIZE : SELECTION;
        }else{
            return queryByNoSize ? SELECTION_BY_BUCKET_NO_SIZE : SELECTION_BY_BUCKET;
        }
    }

    public ImageCursorLoader(Context context, String selection, String[] selectionArgs) {
        super(context, QUERY_URI, PROJECTION, selection, selectionArgs, SORT_ORDER_BY);
    }

    /**
     * Only changes the stored selection and arguments; it does not start a load itself.
     */
    public void updateLoaderByBucketId(String bucketId) {
        setSelection(getSelectionByBucket(getContext(),bucketId));
        setSelectionArgs(getSelectionArgsByBucketId(bucketId));
    }

    public static CursorLoader newInstance(Context context, String bucketId) {
        String selection = getSelectionByBucket(context,bucketId);
        String[] selectionArgs = getSelectionArgsByBucketId(bucketId);
        return new ImageCursorLoader(context, selection, selectionArgs);
    }

}
