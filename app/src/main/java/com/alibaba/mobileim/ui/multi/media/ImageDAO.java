/*
 * Builds one MediaVO from the current row of a cursor over the external image media store. It
 * copies the id, file path, bucket name and id, orientation and date added. It also reads an extra
 * thumbnailpath column, so the query behind the cursor must add that column. fillContentValue
 * returns null, so no values are built for writes.
 */
package com.alibaba.mobileim.ui.multi.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.alibaba.mobileim.lib.model.upload.AbstractCommonTemplateDAO;
import com.alibaba.mobileim.ui.multi.common.MediaVO;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageDAO extends AbstractCommonTemplateDAO<MediaVO> {

    static {
        ReportUtil.addClassCallTime(-392880725);
    }

    public ImageDAO(Context context) {
        super(context,null);
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }
    public static final String ThumbnailName="th";
    /**
     * Column name fillObject reads the thumbnail path from; it must be present in the cursor's
     * projection.
     */
    public static final String ThumbnailPathName="thumbnailpath";

    @Override
    public MediaVO fillObject(Cursor cursor) {
        // Every index is resolved with getColumnIndexOrThrow before any value is read. If any of
        // these columns is missing from the projection, the call throws instead of returning a
        // partly filled MediaVO.
        int dataColumn=cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        int pathColumn=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        int bucketColumn=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        int bucketIdColumn=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
        int orientationColumn=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
        int dateAddColumn=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);
        MediaVO model=new MediaVO();
        model.id=cursor.getLong(dataColumn);
        model.path=cursor.getString(pathColumn);
        //添加对应的文件夹名
        model.bucketName=cursor.getString(bucketColumn);
        model.bucketId=cursor.getString(bucketIdColumn);
        model.orientation=cursor.getInt(orientationColumn);
        // MediaStore stores DATE_ADDED in seconds since the epoch, not milliseconds.
        model.dateAdded=cursor.getLong(dateAddColumn);
        model.thumbnailPath=cursor.getString(cursor.getColumnIndexOrThrow(ThumbnailPathName));
        return model;
    }

    @Override
    public ContentValues fillContentValue(MediaVO mediaVO) {
        return null;
    }
}
