package app.compat.query;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * Content queries made in one place: the resolver's query with the given projection, selection
 * and order. A missing resolver or uri, or a provider that refuses the query (no permission, an
 * unknown column), gives a null cursor, which the callers treat as "nothing found".
 */
public final class ContentResolverCompat {
    private static final String TAG = "ContentResolverCompat";

    private ContentResolverCompat() {
    }

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        if (resolver == null || uri == null) {
            return null;
        }
        try {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (RuntimeException e) {
            Log.w(TAG, "query " + uri + " failed", e);
            return null;
        }
    }
}
