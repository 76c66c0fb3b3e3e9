package imageinfo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Reads what the system knows of a picked image: the file path behind its address. A file address
 * gives its path; a content address is looked up in the media store. Null when the path cannot be
 * found.
 */
public final class ImageInfoResolver {
    private ImageInfoResolver() {
    }

    /** What was resolved for one image. */
    public static final class ImageFileInfo {
        /** The image file's path. */
        public final String path;

        ImageFileInfo(String path) {
            this.path = path;
        }
    }

    public static ImageFileInfo resolve(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            String path = uri.getPath();
            return path == null ? null : new ImageFileInfo(path);
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = index >= 0 ? cursor.getString(index) : null;
                return path == null ? null : new ImageFileInfo(path);
            }
        } catch (RuntimeException e) {
            // No permission to read the media store, or the provider refused the query.
            return null;
        }
        return null;
    }
}
