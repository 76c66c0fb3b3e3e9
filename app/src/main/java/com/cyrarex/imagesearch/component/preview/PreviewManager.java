package com.cyrarex.imagesearch.component.preview;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

public final class PreviewManager {

    public static enum Direction {
        up, down
    }

    public static String lastSource = "";

    public static interface PreviewListener  {
        public void onPreShow();
        public void onShow(AlbumImageVO imageVO);
        public void onClick(AlbumImageVO imageVO);
    }

    /**
     * Starts off; any code can switch previews on through this shared static flag.
     */
    public static boolean enabled = false;

    /** Whether the album preview has been shown since the capture page last reset it. */
    public static boolean previewShown = false;

    /** The media id of the album picture last previewed, so the same picture is not offered twice. */
    public static long lastPreviewImageId = -1;

    /** How long a preview popup stays up, in milliseconds. */
    public static long duration = 5000;

    /**
     * A preview is not shown while previews are switched off, nor again once one has been shown
     * since the capture page last reset the flag.
     */
    public static synchronized boolean isCancelShow() {
        return !enabled || previewShown;
    }

    /**
     * The newest picture of the album with a small bitmap of it, or null when the album is empty,
     * cannot be read, or its newest picture is the one already previewed. Reads the media store,
     * so it runs off the main thread.
     */
    public static AlbumImageVO getImage(Context context) {
        if (context == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            long id = cursor.getLong(0);
            if (id == lastPreviewImageId) {
                return null;
            }
            AlbumImageVO image = new AlbumImageVO();
            image.id = id;
            image.imgFilePath = cursor.getString(1);
            image.bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, id,
                    MediaStore.Images.Thumbnails.MINI_KIND, null);
            return image;
        } catch (RuntimeException e) {
            // No permission to read the album, or the media store is unavailable.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
