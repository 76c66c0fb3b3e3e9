package privacy;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import provider.CursorQueries;

/** The app's single way to query content providers (media, contacts), so such reads can be audited. */
public final class ContentResolverProxy {
    private ContentResolverProxy() {
    }

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return CursorQueries.query(resolver, uri, projection, selection, selectionArgs, sortOrder);
    }
}
