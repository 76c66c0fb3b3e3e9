package com.alibaba.wireless.anchor.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import java.util.Calendar;

public class TimeUtil {

    /**
     * Cuts the calendar to midnight of its day (hour, minute, second and millisecond set to 0), so
     * two calendars compare by whole days.
     */
    public static void resetHHmmss(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** Told the start time the anchor picked. */
    public static abstract class TimeCallback {
        public abstract void getTimeCallback(TimeBean timeBean);
    }

    /**
     * The start-time picker: a date, then an hour and minute; the pick goes to the callback.
     * With onlyFuture the calendar starts at today.
     */
    public static void showCalendar(Activity activity, int feed, final TimeCallback callback, boolean onlyFuture) {
        final Calendar now = Calendar.getInstance();
        DatePickerDialog dateDialog = new DatePickerDialog(activity, (view, year, month, day) ->
                new TimePickerDialog(activity, (timeView, hour, minute) -> {
                    TimeBean bean = new TimeBean();
                    bean.year = year;
                    bean.month = month + 1;
                    bean.day = day;
                    bean.hour = hour;
                    bean.min = minute;
                    callback.getTimeCallback(bean);
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show(),
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        if (onlyFuture) {
            dateDialog.getDatePicker().setMinDate(now.getTimeInMillis() - 1000);
        }
        dateDialog.show();
    }

    /**
     * A chosen start time as calendar fields: month counts from 1 (callers subtract one for
     * Calendar), hour is 0 to 23.
     */
    public static class TimeBean {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int min;
    }
}
