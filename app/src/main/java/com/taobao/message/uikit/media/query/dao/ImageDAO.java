/*
 * Turns rows of the external-images MediaStore table into MediaVO records with id, path, bucket,
 * orientation, date added, thumbnail path and size. When AppOpsUtil.isAndroidQ() is true, the file
 * path of each non-HEIC image is replaced by a content URI built from the table URI and the row
 * id.
 */
package com.taobao.message.uikit.media.query.dao;

import com.taobao.message.ui.biz.mediapick.media.query.dao.AbstractCommonTemplateDAO;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.taobao.message.kit.util.AppOpsUtil;

import java.io.File;

/**
 * Description: data access object for images
 * <p>
 */

public class ImageDAO extends AbstractCommonTemplateDAO<MediaVO> {

    public static final String ThumbnailName = "th";
    /**
     * Column name that fillObject reads the thumbnail path from; the cursor must include it or
     * fillObject throws.
     */
    public static final String ThumbnailPathName = "thumbnailpath";

    public ImageDAO(Context context) {
        super(context, null);
        this.uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public MediaVO fillObject(Cursor cursor) {
        int idNumber = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        int pathNumber = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int nameNumber = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        int idNumber2 = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
        int orientation = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
        int dataAdd = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);
        // Unlike the columns above, size is optional: getColumnIndex gives -1 when the column is
        // absent, and size then stays 0.
        int sizeNumber = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
        MediaVO vo = new MediaVO();
        vo.id = cursor.getLong(idNumber);
        vo.path = cursor.getString(pathNumber);
        vo.bucketName = cursor.getString(nameNumber);
        vo.bucketId = cursor.getString(idNumber2);
        vo.orientation = cursor.getInt(orientation);
        vo.dateAdded = cursor.getLong(dataAdd);
        vo.thumbnailPath = cursor.getString(cursor.getColumnIndexOrThrow(ThumbnailPathName));
        if (sizeNumber != -1) {
            vo.size = cursor.getLong(sizeNumber);
        }
        if (AppOpsUtil.isAndroidQ() && vo.path != null && !vo.path.toLowerCase().endsWith(".heic")) {
            vo.path = uri.toString() + File.separator + vo.id;
        }
        return vo;
    }


    @Override
    public ContentValues fillContentValue(MediaVO object) {
        return null;
    }

}
