/*
 * Turns rows of the external-video MediaStore table into VideoVO records with id, title, album,
 * artist, display name, MIME type, path, duration, size and date added. When
 * AppOpsUtil.isAndroidQ() is true, the path becomes a content URI built from the table URI and row
 * id; otherwise the thumbnail path column is read.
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
 * Description: data access object for videos
 * <p>
 */

public class VideoDAO extends AbstractCommonTemplateDAO<VideoVO> {

    public static final String ThumbnailName = "th";
    public static final String ThumbnailPathName = "thumbnailpath";

    public VideoDAO(Context context) {
        super(context, null);
        this.uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public VideoVO fillObject(Cursor cursor) {
        VideoVO vo = new VideoVO();
        // The id is read as an int, and every column here is required: getColumnIndexOrThrow
        // throws if the cursor lacks one. This includes SIZE, which ImageDAO treats as optional.
        vo.id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
        vo.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
        vo.album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
        vo.artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
        vo.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
        vo.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
        vo.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
        vo.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
        vo.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
        vo.dateAdd = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
        if (AppOpsUtil.isAndroidQ()) {
            vo.path = uri.toString() + File.separator + vo.id;
        } else {
            vo.thumbnailPath = cursor.getString(cursor.getColumnIndexOrThrow(ThumbnailPathName));
        }
        return vo;
    }


    @Override
    public ContentValues fillContentValue(VideoVO object) {
        // Returns null; this DAO only reads rows into objects.
        return null;
    }

}
