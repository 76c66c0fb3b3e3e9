/*
 * Reports whether any calendar event has a title equal to the given string. It calls
 * onCallEventSuccess on the first match, and onCallEventFailed otherwise or when the query yields
 * no cursor. Callbacks run on the thread executing run().
 */
package com.alibaba.wireless.container.zenlarex.jsbridge.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import app.compat.query.ContentResolverCompat;

public final class EventTitleQueryTask implements Runnable
{
    public final Context context;
    public final String title;
    public final CalendarUtils.CalendarEventCallback callback;

    public EventTitleQueryTask(Context context, String title, CalendarUtils.CalendarEventCallback callback)
    {
        super();
        this.context = context;
        this.title = title;
        this.callback = callback;
    }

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
                    if (!TextUtils.isEmpty(eventName)){
                        if (eventName.equals(title)){
                            // The callback runs before the finally block closes the cursor.
                            callback.onCallEventSuccess();
                            return;
                        }
                    }
                    cur.moveToNext();
                }
            }
        } finally {
            cur.close();
        }
        // Reached when the table is empty or no title matches.
        callback.onCallEventFailed();
    }

}
