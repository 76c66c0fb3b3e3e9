/*
 * Builds one summary ImageBucket for videos from a cursor over the external video media store.
 * Every row gets the same fixed id and the name PhotoChooseHelper.VIDEO_BUCKET_NAME. Only the
 * count is taken from the cursor, and fillContentValue returns null.
 */
package com.alibaba.mobileim.ui.multi.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.alibaba.mobileim.lib.model.upload.AbstractCommonTemplateDAO;
import com.alibaba.mobileim.ui.multi.common.ImageBucket;
import com.alibaba.mobileim.ui.multi.common.PhotoChooseHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

/**
 * 专门负责查询视频的DAO
 */

public class VideoBucketDAO extends AbstractCommonTemplateDAO<ImageBucket> {

    static {
        ReportUtil.addClassCallTime(-717062783);
    }

    public VideoBucketDAO(Context context) {
        super(context, null);
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    public static final String COUNT = "count";

    @Override
    public ImageBucket fillObject(Cursor cursor) {
        ImageBucket bucket=new ImageBucket();
        // Id and name are constants, so buckets built here differ only in their count.
        String id="wx_video_bucket";
        bucket.setBucketId(id);
        bucket.setBucketName(PhotoChooseHelper.VIDEO_BUCKET_NAME);
        // The cursor must carry a column named count; getColumnIndexOrThrow throws if it is
        // absent.
        bucket.setCount(cursor.getInt(cursor.getColumnIndexOrThrow(COUNT)));
        bucket.setImageList(new ArrayList<>());
        return bucket;
    }

    @Override
    public ContentValues fillContentValue(ImageBucket imageBucket) {
        return null;
    }
}
