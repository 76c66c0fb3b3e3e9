package helper;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** Queries of the media store. */
public final class MediaStoreHelper {
    private MediaStoreHelper() {
    }

    /**
     * The images of the given MIME types at the collection URI, in the given order (which may
     * carry a limit); null when the query fails (no permission, no provider).
     */
    public static Cursor queryImages(ContentResolver resolver, Uri uri, String[] mimeTypes, String sortOrder) {
        if (resolver == null || uri == null) {
            return null;
        }
        String selection = null;
        if (mimeTypes != null && mimeTypes.length > 0) {
            StringBuilder sb = new StringBuilder(MediaStore.Images.Media.MIME_TYPE).append(" IN (");
            for (int i = 0; i < mimeTypes.length; i++) {
                sb.append(i == 0 ? "?" : ",?");
            }
            selection = sb.append(')').toString();
        }
        try {
            return resolver.query(uri, null, selection, mimeTypes, sortOrder);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
