package compat;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/** A content resolver query; the resolver's own exceptions reach the caller, which handles them. */
public final class ResolverQuery {
    private ResolverQuery() {
    }

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
