package provider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/** Queries a content provider; null (and a log line) when the query fails. */
public final class CursorQueries {
    private CursorQueries() {
    }

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (resolver == null || uri == null) {
            return null;
        }
        try {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (RuntimeException e) {
            Log.w("CursorQueries", "query " + uri + " failed", e);
            return null;
        }
    }
}
