package compat;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * Queries a content provider that may be missing or may refuse the caller (a launcher's
 * favorites, for example): such a failure is answered with no cursor instead of an exception.
 */
public final class ContentQueryHelper {
    private static final String TAG = "ContentQueryHelper";

    private ContentQueryHelper() {
    }

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        if (resolver == null || uri == null) {
            return null;
        }
        try {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "query refused for " + uri, e);
            return null;
        }
    }
}
