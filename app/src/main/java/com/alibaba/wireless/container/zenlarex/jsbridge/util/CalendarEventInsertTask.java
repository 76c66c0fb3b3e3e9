/*
 * Inserts one calendar event and one reminder on whichever thread runs the task, then reports the
 * outcome by posting to Handler_'s handler. run() first resolves a calendar id through
 * CalendarUtils.getLocalCalendarId, which may create the calendar. It then checks WRITE_CALENDAR,
 * inserts the event row, and uses the id from the returned URI to insert the reminder. An int code
 * records which path was taken, and the finally block turns it into one onCallEventSuccess or
 * onCallEventFailed call.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge.util;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.wireless.util.Handler_;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import logging.AppLog;

public final class CalendarEventInsertTask implements Runnable
{
    public final Context context;
    public final long startMillis;
    public final long endMillis;
    /**
     * Milliseconds before the start; converted to whole minutes only when the reminder row is
     * built.
     */
    public final long remindBeforeMillis;
    public final String title;
    public final String description;
    /**
     * Invoked from the Runnable posted to Handler_, not on the thread that runs this task.
     */
    public final CalendarUtils.CalendarEventCallback callback;

    /**
     * Parameter order matches CalendarUtils.addCalendarEvent, which is where the task is built.
     */
    public CalendarEventInsertTask(long startMillis, long endMillis, long remindBeforeMillis, Context context, CalendarUtils.CalendarEventCallback callback, String title, String description)
    {
        super();
        this.context = context;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.title = title;
        this.description = description;
        this.remindBeforeMillis = remindBeforeMillis;
        this.callback = callback;
    }

    @Override
    public void run(){
        // Negative codes report failure, positive ones success
        int result = -2;
        // Codes used below: -1 means no calendar id, -4 means WRITE_CALENDAR is missing, -3 means
        // the event insert returned null, 1 means success, and -2 remains when an exception is
        // caught.
        try {
            long calendarLocalAccountId = CalendarUtils.getLocalCalendarId(context);
            // -1 means neither the name lookup nor the calendar insert produced an id.
            if (calendarLocalAccountId == -1){
                result = -1;
                return;
            }
            AppLog.logDebug("CalendarUtils", "calendarLocalAccountId = " + calendarLocalAccountId);

            // Checked after the calendar lookup, so a calendar may already have been created even
            // when this branch fails with -4.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {


                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(startMillis);
                String debugTag = "CalendarUtils";
                // Used only for the two debug log lines; none of the stored values depend on it.
                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd KK:mm:ss");
                String startTime = simpleDateFormat.format(c.getTime());
                AppLog.logDebug(debugTag, "start : " + startTime);
                c.setTimeInMillis(endMillis);
                String endTime = simpleDateFormat.format(c.getTime());
                AppLog.logDebug(debugTag, "end : " + endTime);


                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.DTSTART, startMillis);
                values.put(CalendarContract.Events.DTEND, endMillis);
                values.put(CalendarContract.Events.TITLE, title);
                // A null or empty description is left out, so the provider's default applies.
                if (!TextUtils.isEmpty(description)) {
                    values.put(CalendarContract.Events.DESCRIPTION, description);
                }
                values.put(CalendarContract.Events.CALENDAR_ID, calendarLocalAccountId);
                // The provider needs a time zone for timed events; the device default is used.
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                values.put(CalendarContract.Events.HAS_ALARM, 1);


                Uri calendarUri = CalendarContract.Events.CONTENT_URI;

                android.net.Uri eventUri = context.getContentResolver().insert(calendarUri, values);
                // A null URI means the provider did not create the row.
                if (eventUri == null) {
                    result = -3;
                    return;
                }

                // The new row id is the last path segment, so ".../events/42" gives 42. A
                // non-numeric segment throws, which ends in the catch with -2.
                long eventID = Long.parseLong(eventUri.getLastPathSegment());
                AppLog.errorText("===", eventID + " = eventID");
                values = new ContentValues();
                values.put(CalendarContract.Reminders.EVENT_ID, Long.valueOf(eventID));
                // Integer division truncates, so 900000 ms gives 15 minutes and 90000 ms gives 1.
                values.put(CalendarContract.Reminders.MINUTES, Long.valueOf(remindBeforeMillis / (1000 * 60)));
                // 1 is Reminders.METHOD_ALERT.
                values.put(CalendarContract.Reminders.METHOD, 1);
                context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
                // Success depends only on the event insert; the reminder insert's returned URI is
                // not read.
                result = 1;
            }else{
                result = -4;
                return;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }finally {
            // The anonymous Runnable can only capture an effectively final value, and result is
            // reassigned on several paths.
            final int code = result;
            Handler_.getHandler().post(new Runnable()
            {
                @Override
                public void run(){
                    // No path leaves 0 in the code, so success means exactly code 1.
                    if (code < 0)
                        callback.onCallEventFailed();
                    else
                        callback.onCallEventSuccess();
                }
            });
        }
    }
}
