/*
 * Copies one row of a cursor over the external video media store into a VideoVO. It reads the id,
 * title, album, artist, display name, MIME type, file path, duration, size and date added. It also
 * reads a thumbnailpath column that the query has to add. Any missing column makes
 * getColumnIndexOrThrow throw. fillContentValue returns null.
 */
package com.alibaba.mobileim.ui.multi.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.alibaba.mobileim.lib.model.upload.AbstractCommonTemplateDAO;
import com.alibaba.mobileim.ui.multi.common.VideoVO;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 视频查询DAO
 */

public class VideoDAO extends AbstractCommonTemplateDAO<VideoVO>{
    static {
        ReportUtil.addClassCallTime(1618108043);
    }

    public VideoDAO(Context context) {
        super(context, null);
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }
    public static final String ThumbnailName="th";
    /**
     * Column name read for the thumbnail path; it must be present in the cursor passed to
     * fillObject.
     */
    public static final String ThumbnailPathName="thumbnailpath";

    @Override
    public VideoVO fillObject(Cursor cursor) {
        VideoVO videoVO=new VideoVO();
        videoVO.id=cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
        videoVO.title=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
        videoVO.album=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
        videoVO.artist=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
        videoVO.displayName=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
        videoVO.mimeType=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
        //数据库中这里是路径而不是真正的uri
        videoVO.path=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
        // MediaStore reports DURATION in milliseconds; it is narrowed to int here.
        videoVO.duration=cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
        // SIZE is the file size in bytes.
        videoVO.size=cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
        // DATE_ADDED is in seconds since the epoch.
        videoVO.dateAdd=cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
        //查询缩略图的数据库，实际mediastore中没有，主动加上
        videoVO.thumbnailPath=cursor.getString(cursor.getColumnIndexOrThrow(ThumbnailPathName));
        return videoVO;
    }

    @Override
    public ContentValues fillContentValue(VideoVO videoVO) {
        return null;
    }
}
