/*
 * Holds one gallery image's media-store row id, file path and orientation, and turns them into a
 * content Uri or a display-ready thumbnail. loadThumbnail asks the media store for a thumbnail by
 * id first, decodes one from the file path only when that returns null, and then hands the bitmap
 * and the orientation to AlbumUtils.rotate.
 */
package com.alibaba.wireless.divine_imagesearch.capture.album;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Data object, describe an image item in system gallery album
 * 
 */
public class AlbumImage {

    private long mId;

    private String mPath;

    private int mOrientation;

    public AlbumImage(long id, String path, int orientation) {
        mId = id;
        mPath = path;
        mOrientation = orientation;
    }

    public long getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * @return the orientation of this image, so need rotate when display
     */
    public int getOrientation() {
        return mOrientation;
    }

    public Uri getUri() {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mId);
    }

    public Bitmap loadThumbnail(Context context) {
        Bitmap thumbnail = AlbumUtils.getThumbFromMediaStore(context, mId);
        if (thumbnail == null) {
            thumbnail = AlbumUtils.decodeThumbnailFromFile(context, mPath);
        }
        // Rotation runs whichever source supplied the bitmap, and a null from both lookups is also
        // passed on to rotate.
        thumbnail = AlbumUtils.rotate(thumbnail, mOrientation);
        return thumbnail;
    }
}
