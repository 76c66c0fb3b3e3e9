/*
 * Maps rows of the external-images MediaStore table to ImageBucket objects holding bucket id,
 * display name and image count; building content values for writes is not supported.
 */
package com.taobao.message.uikit.media.query.dao;

import com.taobao.message.ui.biz.mediapick.media.query.dao.AbstractCommonTemplateDAO;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.taobao.message.uikit.media.query.bean.ImageBucket;

import java.util.ArrayList;

/**
 * @Description Bucket的数据访问对象
 */
public class ImageBucketDAO extends AbstractCommonTemplateDAO<ImageBucket> {

    /**
     * Name of the count column that fillObject reads. The query supplying the cursor must alias
     * its count to this name, or getColumnIndexOrThrow throws.
     */
    public static final String COUNT = "count";

    public ImageBucketDAO(Context context){
        super(context, null);
        this.uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public ImageBucket fillObject(Cursor cursor) {
        ImageBucket bucket = new ImageBucket();
        int idNumber = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
        int bucketNumber = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        int countNumber = cursor.getColumnIndexOrThrow(COUNT);
        bucket.setBucketId(cursor.getString(idNumber));
        bucket.setBucketName(cursor.getString(bucketNumber));
        bucket.setCount(cursor.getInt(countNumber));
        // Each bucket starts with an empty, modifiable image list.
        bucket.setImageList(new ArrayList<>());
        return bucket;
    }


    @Override
    public ContentValues fillContentValue(ImageBucket object) {
        // Returns null; this DAO only reads rows into objects.
        return null;
    }


}
