package mediaquery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.wireless.comp.QContentResolver;

/** Queries media rows of any of the given MIME types, in the given sort order. */
public final class CursorQuery {
    private CursorQuery() {
    }

    /**
     * All columns of the rows whose MIME type is one of mimeTypes, e.g. ("image/jpeg",
     * "image/png") selects "mime_type=? or mime_type=?". May return null.
     */
    public static Cursor query(ContentResolver resolver, Uri uri, String[] mimeTypes, String sortOrder) {
        StringBuilder selection = new StringBuilder();
        for (int i = 0; i < mimeTypes.length; i++) {
            if (i > 0) {
                selection.append(" or ");
            }
            selection.append(MediaStore.Images.Media.MIME_TYPE).append("=?");
        }
        return QContentResolver.query(resolver, uri, null, selection.toString(), mimeTypes, sortOrder);
    }
}
