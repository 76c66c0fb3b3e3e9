/*
 * Provides the entry points for calendar work. Three static methods wrap a task (event insert,
 * title lookup or title delete) and pass it to TaskExecutor. Those tasks report back only through
 * CalendarEventCallback. getLocalCalendarId looks up a calendar by a fixed name and, if none is
 * found, creates a local-account calendar with that name, using -1 for any failure. Two helpers
 * build per-title keys, and saveAlarmTime stores a start time in private SharedPreferences.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge.util;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import java.util.TimeZone;

import app.compat.query.ContentResolverCompat;

import common.TaskExecutor;

public final class CalendarUtils
{

    public final static int INITIAL_VALUE = 0;

    /**
     * The insert task posts these calls through Handler_. The query and delete tasks call them
     * directly on the thread that runs them.
     */
    public interface CalendarEventCallback
    {
        void onCallEventSuccess();

        void onCallEventFailed();
    }

    /**
     * On a device with no matching calendar, the first call creates one and later calls find it by
     * name. Without READ_CALENDAR, the lookup always returns -1, so every call attempts the
     * insert.
     */
    public static long getLocalCalendarId(final Context context)
    {
        long calendarLocalAccountId = queryLocalCalendarAccountId(context);
        if (calendarLocalAccountId != -1)
            return calendarLocalAccountId;
        return insertLocalCalendarAndReturnID(context);
    }

    // Returns -1 unless a calendar with the app's name exists
    private static long queryLocalCalendarAccountId(final Context context)
    {
        long calendarId = -1;
        // Without read permission the method skips the query and returns -1.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            // Reads all calendars with every column; the first row whose NAME matches wins.
            Cursor calendarCursor = ContentResolverCompat.query(context.getContentResolver(), CalendarContract.Calendars.CONTENT_URI, null,null, null, null);
            if (calendarCursor != null){
                try {
                    if (calendarCursor.moveToFirst()){
                        do {
                            // A missing column gives index -1, which makes the getter throw. The
                            // catch then leaves calendarId at -1.
                            long id = calendarCursor.getLong(calendarCursor .getColumnIndex(CalendarContract.Calendars._ID));
                            String calendarName = calendarCursor.getString(calendarCursor.getColumnIndex(CalendarContract.Calendars.NAME));
                            if("本地日历".equals(calendarName)){
                                calendarId = id;
                                break;
                            }
                        }while(calendarCursor.moveToNext());
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }finally {
                    // Close failures are caught separately so they cannot replace the returned id.
                    try{
                        calendarCursor.close();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return calendarId;
    }

    private static long insertLocalCalendarAndReturnID(Context context){
        long localCalendarId = -1;
        ContentValues values = new ContentValues();
        // The account name and type must equal the query parameters added to the URI below.
        // ACCOUNT_TYPE_LOCAL marks a calendar with no server account.
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, "本地日历");
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, "本地日历");
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "本地日历");
        // Owner access lets events be written into this calendar.
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, "本地日历");
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.DIRTY, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());

        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        // The Calendar provider lets only sync-adapter callers insert Calendars rows, so
        // CALLER_IS_SYNCADAPTER and the account parameters are appended.
        calendarUri = calendarUri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true").appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "本地日历").appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build();
        Uri result = context.getContentResolver().insert(calendarUri, values);
        // A null result throws a NullPointerException here, which is caught and turned into -1.
        try{
            localCalendarId = Long.parseLong(result.getLastPathSegment());
        } catch(Exception e){
            e.printStackTrace();
            localCalendarId = -1;
        }
        return localCalendarId;
    }

    /**
     * The answer reaches the caller only through callback: success if an event with this exact
     * title exists.
     */
    public static void checkEventExists(Context context, String title, CalendarEventCallback callback){
        TaskExecutor.execute(new EventTitleQueryTask(context, title, callback));
    }

    /**
     * The arguments are passed straight to CalendarEventInsertTask, so its failure codes and
     * posting rules apply.
     */
    public static void addCalendarEvent(long startMillis, long endMillis, long remindBeforeMillis, Context context, CalendarEventCallback callback, String title, String description){
        TaskExecutor.execute(new CalendarEventInsertTask(startMillis, endMillis, remindBeforeMillis, context, callback, title, description));
    }

    /**
     * For example, "Sale" becomes "Sale_alarmKey".
     */
    public static String getAlarmKey(String title){
        return title + "_alarmKey";
    }

    /**
     * Deletes at most one event, the first with a matching title, and reports the result through
     * callback.
     */
    public static void deleteCalendarEvent(Context context,String title, CalendarEventCallback callback){
        TaskExecutor.execute(new EventTitleDeleteTask(context, title, callback));
    }

    /**
     * For example, "Sale" is stored under "Sale_alarm_set" in the preferences file named after
     * this class's fully qualified name. apply() does not wait for the disk write.
     */
    public static void saveAlarmTime(Context context, String title, long startMillis){
        String alarmKey = title + "_alarm_set";
        SharedPreferences sp = context.getSharedPreferences(CalendarUtils.class.getName(), Context.MODE_PRIVATE);
        sp.edit().putLong(alarmKey, startMillis).apply();
    }

}
