/*
 * Adds an event with one reminder to a device calendar named by CALENDAR_LOCAL_ACCOUNT, and
 * records alarm times in private SharedPreferences. createCalendarEvent does its work on
 * TaskExecutor2. checkLocalCalendarAccount first looks up the calendar by name through
 * getLocalCalendarAccountId and, if none is found, inserts one through createLocalCalendarAccount.
 * The event and reminder rows are then inserted, and the outcome is posted through Handler_ to the
 * caller's callback. setAlarmTime and alarmHaveSet share the LIVE_ALARM_SP file and the
 * "_alarm_set" key suffix, so a time written by one is what the other compares against.
 */
package com.alibaba.wireless.event.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.taobao.windvane.jsbridge.api.StringConcatHelper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

import app.compat.query.ContentResolverCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import logging.AppLog;
import logging.TaskExecutor2;

public class CalendarEventUtils {
    public static final String LIVE_ALARM_SP;
    /**
     * Checked at the start of every method: when InstrumentAPI.support accepts it for that
     * method's id, the arguments go to surgeon$dispatch and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG;
    /**
     * Used as account name, owner, calendar name and display name when the calendar is created,
     * and matched against the name column on lookup, so changing it means calendars created
     * earlier are no longer found.
     */
    public static final String CALENDAR_LOCAL_ACCOUNT = "ExampleCo";

    /**
     * Receives the outcome of createCalendarEvent: onCalEventCreated gets the new event row id,
     * and onCalEventFaild gets a negative code from -1 to -4.
     */
    public interface CalendarEventCallback {
        void onCalEventCreated(long eventId);

        void onCalEventFaild(int errorCode);
    }

    static {
        TAG = "CalendarEventUtils";
        LIVE_ALARM_SP = "com.alibaba.wireless.event.util.CalendarEventUtils";
    }

    /**
     * start and end are epoch milliseconds, and reminder is a lead time in milliseconds that
     * becomes whole minutes. Returns at once; the work runs on TaskExecutor2 and callback is
     * invoked later through the Handler_ handler, once on every path.
     */
    public static void createCalendarEvent(Context context, String eventTitle, String eventDesc, long start, long end, long reminder, CalendarEventCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{context, eventTitle, eventDesc, Long.valueOf(start), Long.valueOf(end), Long.valueOf(reminder), callback});
            return;
        }
        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // 1 on success; -1 no calendar account, -2 error, -3 insert failed, -4 no write permission
                int resultCode = -2;
                // Stays 0 unless the event insert succeeds, so failure callbacks never carry a
                // real id.
                long eventId = 0L;
                try {
                    // May create the calendar as a side effect; -1 means neither the lookup nor
                    // the creation produced an id.
                    long calendarId = CalendarEventUtils.checkLocalCalendarAccount(context);
                    if (calendarId == -1L) {
                        resultCode = -1;
                    } else {
                        String tag = CalendarEventUtils.TAG;
                        AppLog.logDebug(tag, "calendarLocalAccountId = " + calendarId);
                        // 0 is PERMISSION_GRANTED; without WRITE_CALENDAR no insert is attempted
                        // and the result is -4.
                        if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_CALENDAR") == 0) {
                            Calendar instance = Calendar.getInstance();
                            instance.setTimeInMillis(start);
                            // Logging only; the formatted strings do not feed into any stored
                            // value.
                            AppLog.logDebug(tag, "start : " + new SimpleDateFormat("yyyy-MM-dd KK:mm:ss").format(instance.getTime()));
                            instance.setTimeInMillis(end);
                            AppLog.logDebug(tag, "end : " + new SimpleDateFormat("yyyy-MM-dd KK:mm:ss").format(instance.getTime()));
                            ContentValues eventValues = new ContentValues();
                            eventValues.put("dtstart", Long.valueOf(start));
                            eventValues.put("dtend", Long.valueOf(end));
                            eventValues.put("title", eventTitle);
                            // A null or empty description leaves the column unset rather than
                            // storing an empty string.
                            if (!TextUtils.isEmpty(eventDesc)) {
                                eventValues.put("description", eventDesc);
                            }
                            eventValues.put("calendar_id", Long.valueOf(calendarId));
                            // The event's timezone is the device default at insert time.
                            eventValues.put("eventTimezone", TimeZone.getDefault().getID());
                            eventValues.put("hasAlarm", Integer.valueOf(1));
                            // A null Uri from the provider means the row was not inserted, giving
                            // -3.
                            Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, eventValues);
                            if (eventUri == null) {
                                resultCode = -3;
                            } else {
                                // The returned Uri ends in the new row id, which links the
                                // reminder row to this event.
                                eventId = Long.parseLong(eventUri.getLastPathSegment());
                                AppLog.logVerbose("===", eventId + " = eventID");
                                ContentValues reminderValues = new ContentValues();
                                reminderValues.put("event_id", Long.valueOf(eventId));
                                // Integer division truncates: 600000 ms gives 10 minutes and 90000
                                // ms gives 1. Method 1 is the alert reminder method.
                                reminderValues.put("minutes", Long.valueOf(reminder / 60000L));
                                reminderValues.put("method", Integer.valueOf(1));
                                // The result of this insert is not checked, so the outcome is 1
                                // even if the reminder row is not added.
                                context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);
                                resultCode = 1;
                            }
                        } else {
                            resultCode = -4;
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a non-numeric last path segment, ends as -2.
                    e.printStackTrace();
                    resultCode = -2;
                } finally {
                    // Copied into final locals so the posted Runnable can capture them; running
                    // this in finally delivers the callback on every path.
                    int finalCode = resultCode;
                    long finalId = eventId;
                    Handler_.getHandler().post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void run() {
                            ISurgeon surgeon2 = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon2, "1")) {
                                surgeon2.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            // Only the sign decides: 1 goes to onCalEventCreated with finalId, and
                            // every negative code goes to onCalEventFaild.
                            if (finalCode < 0) {
                                callback.onCalEventFaild(finalCode);
                            } else {
                                callback.onCalEventCreated(finalId);
                            }
                        }
                    });
                }
            }
        });
    }

    public static String h5larmKey(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{str});
        }
        // Appends "_alarmKey", so "abc" becomes "abc_alarmKey".
        return StringConcatHelper.concat(str, "_alarmKey");
    }

    public static String liveAlarmKey(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{str});
        }
        // Appends "_live", so "abc" becomes "abc_live".
        return StringConcatHelper.concat(str, "_live");
    }

    public static void setAlarmTime(Context context, String str, long time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{context, str, Long.valueOf(time)});
            return;
        }
        // Same key format that alarmHaveSet reads; a later call with the same str overwrites the
        // earlier time.
        String key = StringConcatHelper.concat(str, "_alarm_set");
        SharedPreferences.Editor edit = context.getSharedPreferences(LIVE_ALARM_SP, Context.MODE_PRIVATE).edit();
        SharedPreferences.Editor putLong = edit.putLong(key, time);
        // apply writes asynchronously, but later reads in this process see the new value.
        putLong.apply();
    }

    /**
     * True only when the key exists and holds exactly time. After setAlarmTime(ctx, "abc", 1000),
     * asking with 1000 gives true and asking with 2000 gives false.
     */
    public static boolean alarmHaveSet(Context context, String str, long time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{context, str, Long.valueOf(time)});
        }
        String key = StringConcatHelper.concat(str, "_alarm_set");
        SharedPreferences sharedPreferences = context.getSharedPreferences(LIVE_ALARM_SP, Context.MODE_PRIVATE);
        // The contains check stops an unset key from matching a time of 0, which is the default
        // passed to getLong.
        if (sharedPreferences.contains(key)) {
            long savedTime = sharedPreferences.getLong(key, 0L);
            if (savedTime == time) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an existing calendar's id or, failing that, the id of a newly created one; -1 only
     * if both fail. Without READ_CALENDAR the lookup gives -1, so creation is attempted even if
     * the calendar exists.
     */
    private static long checkLocalCalendarAccount(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Long) surgeon.surgeon$dispatch("6", new Object[]{context});
        }
        long localCalendarAccountId = getLocalCalendarAccountId(context);
        return localCalendarAccountId == -1L ? createLocalCalendarAccount(context) : localCalendarAccountId;
    }

    /**
     * Scans the Calendars rows and returns the _id of the first whose name equals
     * CALENDAR_LOCAL_ACCOUNT. Returns -1 when permission is missing, the query returns null, no
     * row matches or reading throws.
     */
    private static long getLocalCalendarAccountId(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Long) surgeon.surgeon$dispatch("8", new Object[]{context});
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_CALENDAR") != 0) {
            return -1L;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        Cursor query = ContentResolverCompat.query(contentResolver, uri, null, null, null, null);
        if (query == null) {
            return -1L;
        }
        try {
            if (query.moveToFirst()) {
                do {
                    long id = query.getLong(query.getColumnIndex("_id"));
                    String string = query.getString(query.getColumnIndex("name"));
                    if (CALENDAR_LOCAL_ACCOUNT.equals(string)) {
                        // Returning inside try still runs finally, so the cursor is closed on this
                        // path too.
                        return id;
                    }
                } while (query.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close failures are only printed, so they cannot replace the id being returned.
            try {
                query.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1L;
    }

    /**
     * Inserts a calendar row for a local account. Writing to Calendars as a sync adapter needs the
     * caller_is_syncadapter, account_name and account_type query parameters, and these must match
     * the values in the row.
     */
    private static long createLocalCalendarAccount(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Long) surgeon.surgeon$dispatch("7", new Object[]{context});
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("account_name", CALENDAR_LOCAL_ACCOUNT);
        contentValues.put("account_type", CalendarContract.ACCOUNT_TYPE_LOCAL);
        contentValues.put("name", CALENDAR_LOCAL_ACCOUNT);
        contentValues.put("calendar_displayName", CALENDAR_LOCAL_ACCOUNT);
        // 700 is the owner access level, giving full control over the calendar's events.
        contentValues.put("calendar_access_level", (Integer) 700);
        contentValues.put("ownerAccount", CALENDAR_LOCAL_ACCOUNT);
        contentValues.put("sync_events", (Integer) 1);
        contentValues.put("visible", (Integer) 1);
        contentValues.put("dirty", (Integer) 1);
        contentValues.put("calendar_timezone", TimeZone.getDefault().getID());
        Uri.Builder buildUpon = CalendarContract.Calendars.CONTENT_URI.buildUpon();
        Uri.Builder appendQueryParameter = buildUpon.appendQueryParameter("caller_is_syncadapter", "true");
        Uri.Builder appendQueryParameter2 = appendQueryParameter.appendQueryParameter("account_name", CALENDAR_LOCAL_ACCOUNT);
        Uri.Builder appendQueryParameter3 = appendQueryParameter2.appendQueryParameter("account_type", CalendarContract.ACCOUNT_TYPE_LOCAL);
        ContentResolver contentResolver = context.getContentResolver();
        Uri insertedUri = contentResolver.insert(appendQueryParameter3.build(), contentValues);
        try {
            // A null insert result makes getLastPathSegment throw; this is caught like a
            // non-numeric segment and reported as -1.
            return Long.parseLong(insertedUri.getLastPathSegment());
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
    }
}
