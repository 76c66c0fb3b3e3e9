/*
 * Turns each row of a cursor over the device's external image media store into an ImageBucket
 * holding the bucket id, the display name and a count. The constructor points the inherited uri at
 * the external images table. fillContentValue returns null, so no values are built for writes.
 */
package com.alibaba.mobileim.ui.multi.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.alibaba.mobileim.lib.model.upload.AbstractCommonTemplateDAO;
import com.alibaba.mobileim.ui.multi.common.ImageBucket;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class ImageBucketDAO extends AbstractCommonTemplateDAO<ImageBucket> {

    static {
        ReportUtil.addClassCallTime(-1629395807);
    }

    public ImageBucketDAO(Context context) {
        super(context,null);
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }
    /**
     * Not a MediaStore column: the cursor handed to fillObject must carry a column with exactly
     * this name, or getColumnIndexOrThrow throws IllegalArgumentException.
     */
    public static final String COUNT="count";

    @Override
    public ImageBucket fillObject(Cursor cursor) {
        ImageBucket bucket = new ImageBucket();
        bucket.setBucketId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)));
        bucket.setBucketName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
        bucket.setCount(cursor.getInt(cursor.getColumnIndexOrThrow(COUNT)));
        // The list starts empty for callers to fill; the count comes from the cursor, not from
        // this list's size.
        bucket.setImageList(new ArrayList<>());
        return bucket;
    }

    @Override
    public ContentValues fillContentValue(ImageBucket imageBucket) {
        return null;
    }

}
