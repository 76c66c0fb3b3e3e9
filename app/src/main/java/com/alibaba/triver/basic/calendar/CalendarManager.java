/*
 * Stores events with one reminder in the system calendar provider, finds an event by title and
 * exact start and end millis, and deletes such an event. addEvent picks the insert path by
 * platform level; from API 14 it first calls checkEvent, so a repeated title, start and end triple
 * is reported as success without a second insert, while the older path inserts each time. Both
 * insert paths write to calendar id 1 with a fixed GMT+8 zone, read the new row id from the
 * returned URI, query that id again, and only then add the reminder row.
 */
package com.alibaba.triver.basic.calendar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Calendar;

class CalendarManager {

    static {
        // Runs once, when the class is first loaded, before any of its static methods can execute.
        Dog.watch(464, "com.taobao.android:triver_api_basic");
    }

    /**
     * 添加日历事件
     */
    static boolean addEvent(Context context, String title, String description, Calendar startTime, Calendar endTime, int alarmMinutes) {
        // Title and description may be null; only the context and both times are required, and
        // without them the provider is never touched.
        if (context == null || startTime == null || endTime == null) {
            return false;
        }
        // ICE_CREAM_SANDWICH is API level 14, where CalendarContract and its constants first
        // exist; below it the raw column names and URIs are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // 提醒:兼容api14及以上
            return add14Event(context, title, description, startTime, endTime, alarmMinutes);
        } else {
            return add8Event(context, title, description, startTime, endTime, alarmMinutes);
        }
    }

    /**
     * 删除日历事件
     *
     * @return 0: 事件不存在
     *         -1: 校验参数失败或删除失败
     *         1: 删除成功
     */
    static int delEvent(Context context, String title, Calendar startTime, Calendar endTime){
        if (context == null || startTime == null || endTime == null) {
            return -1;
        }
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse("content://com.android.calendar/events");
        // Reads every event row with no selection and filters in Java; the indexes below follow
        // this projection (0 _id, 1 title, 3 dtstart, 4 dtend).
        Cursor cursor = cr.query(uri, new String[]{"_id", "title", "description", "dtstart", "dtend"}, null, null, null);
        long existId = 0;
        while (cursor.moveToNext()) {
            Long id = cursor.getLong(0);
            String eventTitle = cursor.getString(1);
            long start = cursor.getLong(3);
            long end = cursor.getLong(4);

            // A row matches only with a non-empty, equal title and millis equal to both Calendars,
            // e.g. a start of 1000 ms matches only dtstart 1000; the first match ends the scan.
            if(!TextUtils.isEmpty(eventTitle)
                    && eventTitle.equals(title)
                    && startTime.getTimeInMillis() == start
                    && endTime.getTimeInMillis() == end){
                existId = id;
                break;
            }
        }
        cursor.close();
        // 0 serves as the not-found marker, so a row whose _id is 0 is also reported as 0.
        if(existId == 0){
            return 0;
        }
        try{
            // The count of deleted rows is not checked, so 1 is returned whenever delete does not
            // throw.
            cr.delete(uri, "_id= ?", new String[]{existId+""});
        }catch (Exception e){
            RVLogger.e("Triver", "Calendar", e);
            return -1;
        }
        return 1;
    }


    /**
     * Lets the provider match exact title, dtstart and dtend, passing the millis as strings;
     * description plays no part in the match, and a null cursor counts as no event.
     */
    static boolean checkEvent(Context context, String title, String description, Calendar startTime, Calendar endTime){
        long start = startTime.getTimeInMillis();
        long end = endTime.getTimeInMillis();
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse("content://com.android.calendar/events");
        Cursor cursor = cr.query(uri, new String[]{"_id"}, "title= ? AND dtstart= ? AND dtend= ?", new String[]{title, start+"", end+""}, null);
        boolean exists = cursor != null && cursor.moveToNext();
        if(cursor != null){
            cursor.close();
        }
        return exists;
    }

    /**
     * Pre-API-14 path with literal column names and no duplicate check, so each successful call
     * adds another event.
     */
    private static boolean add8Event(Context context, String title, String description, Calendar startTime, Calendar endTime, int alarmMinutes) {
        try {
            long start = startTime.getTimeInMillis();
            long end = endTime.getTimeInMillis();
            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("calendar_id", 1L); // 没有使用calendars,默认一个id为1的日历
            values.put("title", title);
            values.put("description", description);
            values.put("dtstart", start);
            values.put("dtend", end);
            values.put("eventStatus", 1);
            values.put("hasAlarm", 1);// 设置有闹钟提醒
            values.put("eventTimezone", "GMT+8"); // 时区
            // 添加事件
            Uri newEvent = cr.insert(Uri.parse("content://com.android.calendar/events"), values);
            // 事件提醒的设定
            Long eventID = Long.parseLong(newEvent.getLastPathSegment());
            Uri uri = Uri.parse("content://com.android.calendar/events");
            // Re-queries the returned id so the reminder is attached only to a row that can be
            // read back.
            Cursor cursor = cr.query(uri, new String[]{"_id", "title", "description", "dtstart", "dtend"}, "_id=" + eventID, null, null);
            boolean found = cursor.moveToNext();
            cursor.close();
            // When the row is not found, no reminder is added and the method falls through to
            // false.
            if(found){
                ContentResolver alarmCr = context.getContentResolver();
                ContentValues alarmValues = new ContentValues();
                alarmValues.put("minutes", alarmMinutes);//提前alarmMinutes分钟有提醒
                alarmValues.put("event_id", eventID);
                alarmValues.put("method", 1);
                alarmCr.insert(Uri.parse("content://com.android.calendar/reminders"), alarmValues);
                return true;
            }
        } catch (Exception e) {
            // Any failure, including a missing returned URI or a non-numeric last segment, is
            // logged and turned into false.
            RVLogger.e("Triver", "Calendar", e);
        }
        return false;
    }


    /**
     * The lint permission check is suppressed, so calendar permission must already be held;
     * without it the provider calls throw and the catch returns false.
     */
    @SuppressLint("MissingPermission")
    @TargetApi(14)
    private static boolean add14Event(Context context, String title, String description, Calendar startTime, Calendar endTime, int alarmMinutes) {
        try {
            // 事件已存在则直接返回
            if(checkEvent(context, title, description, startTime, endTime)){
                // An identical event counts as success, and no second reminder row is written for
                // it.
                return true;
            }

            long start = startTime.getTimeInMillis();
            long end = endTime.getTimeInMillis();

            // 创建ContentResolver对象
            ContentResolver cr = context.getContentResolver();

            // 创建ContentVales对象
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, start); // 开始时间
            values.put(CalendarContract.Events.DTEND, end); // 结束时间
            values.put(CalendarContract.Events.TITLE, title); // 日程标题
            values.put(CalendarContract.Events.DESCRIPTION, description); // 日程描述
            values.put(CalendarContract.Events.CALENDAR_ID, 1L); // 没有使用calendars,默认一个id为1的日历
            // dtstart and dtend keep the absolute millis from the Calendars; only the stored zone
            // label is fixed.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, "GMT+8"); // 时区
            // 添加事件
            Uri newEvent = cr.insert(CalendarContract.Events.CONTENT_URI, values);
            // 事件提醒的设定
            Long eventID = Long.parseLong(newEvent.getLastPathSegment());
            Uri uri = CalendarContract.Events.CONTENT_URI;
            // Same confirm-then-remind order as the older path, using the CalendarContract
            // constants instead of literal names.
            Cursor cursor = cr.query(uri, new String[]{"_id", "title", "description", "dtstart", "dtend"}, "_id=" + eventID, null, null);
            boolean found = cursor.moveToNext();
            cursor.close();
            if(found){
                ContentResolver alarmCr = context.getContentResolver();
                ContentValues alarmValues = new ContentValues();
                alarmValues.put(CalendarContract.Reminders.MINUTES, alarmMinutes);//提前alarmMinutes分钟有提醒
                alarmValues.put(CalendarContract.Reminders.EVENT_ID, eventID);
                // METHOD_ALERT asks the calendar app to raise an alert at the reminder time.
                alarmValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                alarmCr.insert(CalendarContract.Reminders.CONTENT_URI, alarmValues);
                return true;
            }
        } catch (Exception e) {
            RVLogger.e("Triver", "Calendar", e);
        }
        return false;
    }
}
