/*
 * Wraps ContentResolver.query so that callers can pass SQL-style selection and sort strings on any
 * Android version. From Android 10 (Q) on, the strings are converted into a query-argument Bundle
 * and the Bundle-based query is used; below that, the call goes to the QContentResolver in another
 * package. The six-argument overload only adds a null CancellationSignal.
 */
package com.alibaba.wireless.divine_imagesearch.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QContentResolver {

    public static Cursor query(ContentResolver contentResolver, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        return query(contentResolver, uri, projection, selection, selectionArgs, sortOrder, null);
    }

    public static Cursor query(ContentResolver contentResolver, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Bundle queryArgs = createSqlQueryBundle(selection, selectionArgs, sortOrder);
            // limit stays -1 unless the Bundle carries QUERY_ARG_SQL_LIMIT; with a positive limit
            // and more rows than that, null is returned instead of the cursor.
            int limit = -1;
            if (queryArgs != null) {
                limit = queryArgs.getInt(ContentResolver.QUERY_ARG_SQL_LIMIT, -1);
            }
            Cursor cursor = contentResolver.query(uri, projection, queryArgs, cancellationSignal);

            if (cursor != null && limit > 0 && cursor.getCount() > limit) {
                return null;
            }

            return cursor;
        } else {
           // Android 10 以下交给旧版实现处理
            return com.alibaba.wireless.comp.QContentResolver.query(contentResolver, uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
        }
    }

    private static android.os.Bundle createSqlQueryBundle(
            String selection, String[] selectionArgs, String sortOrder) {
        // With all three inputs null, the Bundle-based query receives null arguments rather than
        // an empty Bundle.
        if (selection == null && selectionArgs == null && sortOrder == null) {
            return null;
        }
        android.os.Bundle queryArgs = new android.os.Bundle();
        if (selection != null) {
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        }
        if (selectionArgs != null) {
            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
        }
        if (sortOrder != null) {
            // Runs of whitespace collapse to single spaces before splitting. So " date_added
            // DESC limit 10 " becomes [date_added, DESC, limit, 10], giving sort column
            // date_added, descending order, limit 10 and offset 0.
            List<String> sortOrderArray = new ArrayList<>(Arrays.asList(sortOrder.trim().replaceAll("\\s+", " ").split(" ")));
            if (sortOrderArray.size() == 1) {
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{sortOrderArray.remove(0)});
            } else if (sortOrderArray.size() > 1) {
                // Only the first token becomes a sort column; a list like "name, date DESC" leaves
                // "date" as an unknown token, which throws.
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{sortOrderArray.remove(0)});
                while (!sortOrderArray.isEmpty()) {
                    String element = sortOrderArray.remove(0);
                    // Direction words match case-insensitively, and a later one replaces an
                    // earlier one.
                    if ("desc".equalsIgnoreCase(element) || "asc".equalsIgnoreCase(element)) {
                        queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION,
                                "desc".equalsIgnoreCase(element) ? ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                                        : ContentResolver.QUERY_SORT_DIRECTION_ASCENDING);
                    } else if ("limit".equalsIgnoreCase(element)) {
                        // A limit or offset keyword as the last token has no count after it and
                        // throws; a non-numeric count makes parseInt throw NumberFormatException.
                        if (sortOrderArray.isEmpty()) {
                            throw new IllegalArgumentException("无法识别的sql调用");
                        }
                        queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT,
                                Integer.parseInt(sortOrderArray.remove(0)));
                        // A limit always resets the offset to 0, so "offset 5 limit 10" ends with
                        // offset 0 while "limit 10 offset 5" keeps 5.
                        queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, 0);
                    } else if ("offset".equalsIgnoreCase(element)) {
                        if (sortOrderArray.isEmpty()) {
                            throw new IllegalArgumentException("无法识别的sql调用");
                        }
                        queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET,
                                Integer.parseInt(sortOrderArray.remove(0)));
                    } else {
                        // Any token that is not a direction, limit or offset keyword aborts the
                        // whole query with IllegalArgumentException.
                        throw new IllegalArgumentException("无法识别的sql调用");
                    }
                }
            }
        }
        return queryArgs;
    }
}
