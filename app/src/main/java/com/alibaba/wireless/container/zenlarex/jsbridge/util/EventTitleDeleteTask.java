/*
 * Deletes the first calendar event whose title equals a given string and reports the outcome
 * through the callback. The callback is called directly on the thread running run(). The task
 * reads every row of the events table, compares titles in cursor order, and deletes a match by its
 * _ID.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import app.compat.query.ContentResolverCompat;

public final class EventTitleDeleteTask implements Runnable
{
    public final Context context;
    public final String title;
    public final CalendarUtils.CalendarEventCallback callback;

    public EventTitleDeleteTask(Context context, String title, CalendarUtils.CalendarEventCallback callback)
    {
        super();
        this.context = context;
        this.title = title;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // If the cursor is null, the method reports failure through the callback and returns.
        Cursor cur = ContentResolverCompat.query(context.getContentResolver(), Uri.parse("content://com.android.calendar/events"), null, null,null, null);
        if (cur == null){
            callback.onCallEventFailed();
            return;
        }

        try{
            if (cur.getCount() > 0){
                cur.moveToFirst();
                while (!cur.isAfterLast()){
                    String eventName = cur.getString(cur.getColumnIndex(CalendarContract.Events.TITLE));
                    // Events with empty titles are skipped. A null title argument never matches,
                    // so it ends in failure.
                    if (!TextUtils.isEmpty(eventName)){
                        if (eventName.equals(title)){
                            int eventId = cur.getInt(cur.getColumnIndex(CalendarContract.Events._ID));
                            Uri deleteUri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"),eventId);
                            int rows = context.getContentResolver().delete(deleteUri, null, null);
                            // The success callback runs before the return triggers the finally
                            // block that closes the cursor. If delete returns -1, the scan
                            // continues to later rows.
                            if (rows != -1) {
                                callback.onCallEventSuccess();
                                return;
                            }
                        }
                    }
                    cur.moveToNext();
                }
            }
        } finally {
            cur.close();
        }
        // Reached for an empty table, for no matching title, or when every matching delete
        // returned -1.
        callback.onCallEventFailed();
    }

}
