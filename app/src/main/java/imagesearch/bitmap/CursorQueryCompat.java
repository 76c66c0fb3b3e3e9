/*
 * Runs ContentResolver queries from a SQL-style selection and a sort-order string that may carry
 * LIMIT and OFFSET. On API level 29 and above, buildSQLBundle turns these arguments into a
 * query-argument Bundle for the Bundle-based resolver.query, and a positive limit is enforced by
 * rejecting oversized results. Below 29 the raw strings go to ResolverQueryHelper.queryWithSignal
 * instead. The public queryCursor only forwards to the private overload with a null
 * CancellationSignal.
 */
package imagesearch.bitmap;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;

import app.compat.query.ResolverQueryHelper;

public final class CursorQueryCompat {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns the provider's cursor, or null when the provider gives none or, on API 29 and above,
     * gives more rows than the requested limit. An unparseable sortOrder makes buildSQLBundle
     * throw IllegalArgumentException or NumberFormatException, which reaches the caller.
     */
    @Nullable
    public static final Cursor queryCursor(@NotNull ContentResolver contentResolver, @NotNull Uri uri,
                                           @Nullable String[] selectColumns, @Nullable String whereClause,
                                           @Nullable String[] selectionArgs, @NotNull String sortOrderIn) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Cursor) surgeon.surgeon$dispatch("1", new Object[]{contentResolver, uri, selectColumns,
                    whereClause, selectionArgs, sortOrderIn});
        }
        return queryCursor(contentResolver, uri, selectColumns,
                whereClause, selectionArgs, sortOrderIn, null);
    }

    private static final Cursor queryCursor(ContentResolver resolver, Uri uri,
                                            String[] geProjection, String selection,
                                            String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Cursor) surgeon.surgeon$dispatch("2", new Object[]{resolver, uri, geProjection, selection,
                    selectionArgs, sortOrder, cancellationSignal});
        }
        Cursor cursor = null;
        if (Build.VERSION.SDK_INT >= 29) {
            // The Bundle keys match ContentResolver's QUERY_ARG_* names, so the provider reads the
            // selection, sort order and paging from it.
            Bundle bundle = buildSQLBundle(selection, selectionArgs, sortOrder);
            int limitCount = -1;
            // The null check covers a Bundle returned by the hook. A value of -1 means no limit
            // was parsed.
            if (bundle != null) {
                limitCount = bundle.getInt("android:query-arg-limit", -1);
            }

            Cursor tmpCursor = resolver.query(uri, geProjection, bundle, null);
            // When a positive "android:query-arg-limit" is set and the provider returns more
            // rows than that, null is returned instead of the cursor, and that oversized cursor is
            // not closed.
            if (tmpCursor == null || limitCount <= 0 || tmpCursor.getCount() <= limitCount) {
                cursor = tmpCursor;
            }
        } else {
            cursor = ResolverQueryHelper.queryWithSignal(resolver, uri, geProjection, selection, selectionArgs, sortOrder, null);
        }

        return cursor;
    }

    /**
     * Collapses whitespace in sortOrder and splits it on spaces. The first token becomes the only
     * sort column. After it, DESC or ASC (any case) sets the direction to 1 or 0, LIMIT n sets the
     * limit and resets the offset to 0, and OFFSET n sets the offset. For example, "date DESC
     * LIMIT 20 OFFSET 40" yields column date, direction 1, limit 20 and offset 40. Any other
     * token, or a LIMIT or OFFSET with no value after it, throws IllegalArgumentException, so "a,
     * b" fails on b.
     */
    private static Bundle buildSQLBundle(String selection, String[] args, String sortOrder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Bundle) surgeon.surgeon$dispatch("3", new Object[]{selection, args, sortOrder});
        }
        Bundle bundle;

        bundle = new Bundle();
        bundle.putString("android:query-arg-sql-selection", selection);
        bundle.putStringArray("android:query-arg-sql-selection-args", args);
        // An empty or all-blank sortOrder splits into one empty token, which becomes the single
        // sort column.
        ArrayList list = new ArrayList(Arrays.asList(sortOrder.trim()
                .replaceAll("\\s+", " ").split(" ")));
        if (list.size() == 1) {
            bundle.putStringArray("android:query-arg-sort-columns", new String[]{(String) list.remove(0)});
        } else if (list.size() > 1) {
            bundle.putStringArray("android:query-arg-sort-columns", new String[]{(String) list.remove(0)});
            while (!list.isEmpty()) {
                String token = (String) list.remove(0);
                if (!"desc".equalsIgnoreCase(token) && !"asc".equalsIgnoreCase(token)) {
                    if ("limit".equalsIgnoreCase(token)) {
                        if (list.isEmpty()) {
                            throw new IllegalArgumentException("无法识别的sql调用");
                        }

                        // A non-numeric value after LIMIT or OFFSET makes Integer.parseInt throw
                        // NumberFormatException.
                        bundle.putInt("android:query-arg-limit", Integer.parseInt((String) list.remove(0)));
                        bundle.putInt("android:query-arg-offset", 0);
                    } else {
                        if (!"offset".equalsIgnoreCase(token)) {
                            throw new IllegalArgumentException("无法识别的sql调用");
                        }

                        if (list.isEmpty()) {
                            throw new IllegalArgumentException("无法识别的sql调用");
                        }

                        bundle.putInt("android:query-arg-offset", Integer.parseInt((String) list.remove(0)));
                    }
                } else {
                    bundle.putInt("android:query-arg-sort-direction", "desc".equalsIgnoreCase(token) ? 1 : 0);
                }
            }
        }
        return bundle;
    }
}
