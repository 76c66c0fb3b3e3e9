/*
 * Runs content-provider queries against one fixed URI and turns each cursor row into a T through
 * the subclass's fillObject. Both query methods close their cursor in a finally block, so no
 * cursor outlives the call. Both also log any exception instead of throwing it. queryList builds
 * its query in one of two ways, depending on the running API level.
 */
package com.taobao.message.ui.biz.mediapick.media.query.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;


import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.compat.query.ContentResolverCompat;

public abstract class AbstractCommonTemplateDAO<T> {
    private static final String TAG = "AbstractCommonTemplateDAO";
    protected Context context;
    protected Uri uri;

    public AbstractCommonTemplateDAO(Context context, Uri uri) {
        // The application context is kept so the DAO does not hold on to whichever Activity or
        // Service created it.
        this.context = context.getApplicationContext();
        this.uri = uri;
    }

    /**
     * Returns 0 both when the provider gives no cursor and when the query throws, so an error
     * cannot be told apart from an empty result.
     */
    public int queryCount(String[] columns, String whereClause, String[] selectionArgs) {
        Cursor cursor = null;

        int count;
        try {
            cursor = ContentResolverCompat.query(this.context.getContentResolver(), this.uri, columns, whereClause, selectionArgs, (String) null);
            if (cursor == null) {
                count = 0;
                return count;
            }

            count = cursor.getCount();
        } catch (Exception e) {
            MessageLog.e("AbstractCommonTemplateDAO", "execute queryCount cause error:" + e.getMessage());
            count = 0;
            return count;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return count;
    }

    public List<T> queryList(String[] columns, String whereClause, String[] selectionArgs) {
        return queryList(columns, whereClause, selectionArgs, null, null, null);
    }

    public List<T> queryList(String[] columns, String whereClause, String[] selectionArgs, String sortOrder) {
        return queryList(columns, whereClause, selectionArgs, sortOrder, null, null);
    }

    /**
     * Returns null when the provider gives no cursor, or when an exception is thrown before the
     * list is created. An exception inside fillObject instead returns the rows filled so far.
     */
    public List<T> queryList(String[] columns, String whereClause, String[] selectionArgs, String sortOrder, String limit, String groupBy) {
        Cursor cursor = null;
        ArrayList<T> list = null;

        try {
            // From API 26 the arguments go in a Bundle under the ContentResolver query-argument
            // keys, and the query overload that takes a Bundle is used.
            if(Build.VERSION.SDK_INT >= 26) {
                Bundle bundle = new Bundle();
                bundle.putString("android:query-arg-sql-selection", whereClause);
                bundle.putStringArray("android:query-arg-sql-selection-args", selectionArgs);
                if(!TextUtils.isEmpty(groupBy)) {
                    bundle.putString("android:query-arg-sql-group-by", groupBy);
                }

                Uri uri;
                // Below API 30 a non-empty limit such as "10" is added to the URI as ?limit=10.
                // Otherwise the limit goes in the Bundle, even when it is empty or null.
                if(!TextUtils.isEmpty(limit) && Build.VERSION.SDK_INT < 30) {
                    uri = this.uri.buildUpon().appendQueryParameter("limit", limit).build();
                } else {
                    uri = this.uri;
                    bundle.putString("android:query-arg-sql-limit", limit);
                }

                if(!TextUtils.isEmpty(sortOrder)) {
                    bundle.putString("android:query-arg-sql-sort-order", sortOrder);
                }

                cursor = this.context.getContentResolver().query(uri, columns, bundle, null);
            } else {
                // older providers: group by goes into the selection, limit into the sort order
                String selection = whereClause;
                String mSortOrder = sortOrder;
                if(!TextUtils.isEmpty(groupBy)) {
                    // With whereClause "a=1" and groupBy "bucket_id" the selection becomes "a=1)
                    // GROUP BY (bucket_id", which forms valid SQL only when the provider wraps the
                    // selection in parentheses.
                    selection = whereClause + ") GROUP BY (" + groupBy;
                }

                if(!TextUtils.isEmpty(limit)) {
                    // The limit rides on the sort order, so "date DESC" with limit "10" becomes
                    // "date DESC limit 10".
                    mSortOrder = sortOrder + " limit " + limit;
                }
                cursor = ContentResolverCompat.query(this.context.getContentResolver(), this.uri, columns, selection, selectionArgs, mSortOrder);
            }

            if (cursor == null) {
                return null;
            }

            list = new ArrayList<>();

            while (cursor.moveToNext()) {
                list.add(this.fillObject(cursor));
            }
        } catch (Exception e) {
            MessageLog.e("AbstractCommonTemplateDAO", "execute queryList cause error:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return list;
    }

    /**
     * Adds id to the base URI as one encoded path segment, so id "42" ends up after a slash at the
     * end of the URI.
     */
    public String appendId(String id) {
        return Uri.withAppendedPath(this.uri, id).toString();
    }

    /**
     * Maps the cursor's current row to a T. It must not move the cursor, because queryList
     * advances it.
     */
    public abstract T fillObject(Cursor cursor);

    public abstract ContentValues fillContentValue(T item);
}
