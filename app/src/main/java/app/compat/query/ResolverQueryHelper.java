package app.compat.query;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

/**
 * Content resolver query with selection and sort order passed as raw SQL strings.
 */
public final class ResolverQueryHelper {

    private ResolverQueryHelper() {
    }

    /** The signal may be null; the query then cannot be cancelled. */
    public static Cursor queryWithSignal(ContentResolver resolver, Uri uri, String[] projection, String selection,
                                         String[] selectionArgs, String sortOrder, CancellationSignal signal) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder, signal);
    }
}
