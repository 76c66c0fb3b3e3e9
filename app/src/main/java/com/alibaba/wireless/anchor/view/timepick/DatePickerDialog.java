package com.alibaba.wireless.anchor.view.timepick;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Start-time picker of a notice: a date and an hour and minute, no earlier than the time given to
 * setFirst. The month given to the constructor and to setFirst counts from 0, as Calendar does; the
 * month handed to the pick listener counts from 1, as the notice stores it. Confirming with a time
 * before the earliest one picks the earliest one.
 */
public class DatePickerDialog extends Dialog {

    public interface OnPickListener {
        void onClick(int year, int month, int day, int hour, int minute);
    }

    private final int mYear;
    private final int mMonth;
    private final int mDay;
    private final int mHour;
    private final int mMinute;
    private Calendar mFirst;
    private int mFeed = -1;
    private OnPickListener mPickListener;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    public DatePickerDialog(Context context, int year, int month, int day, int hour, int minute) {
        super(context);
        mYear = year;
        mMonth = month;
        mDay = day;
        mHour = hour;
        mMinute = minute;
    }

    /**
     * The feed (visibility) of the notice the time is picked for.
     */
    public void setFeedAttribute(int feed) {
        mFeed = feed;
    }

    public int getFeedAttribute() {
        return mFeed;
    }

    /**
     * The earliest time that can be picked.
     */
    public void setFirst(int year, int month, int day, int hour, int minute) {
        mFirst = Calendar.getInstance();
        mFirst.clear();
        mFirst.set(year, month, day, hour, minute);
    }

    public void setPickListener(OnPickListener listener) {
        mPickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        mDatePicker = new DatePicker(context);
        mDatePicker.init(mYear, mMonth, mDay, null);
        if (mFirst != null) {
            mDatePicker.setMinDate(mFirst.getTimeInMillis() - mFirst.get(Calendar.HOUR_OF_DAY) * 3600000L
                    - mFirst.get(Calendar.MINUTE) * 60000L);
        }
        root.addView(mDatePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mTimePicker = new TimePicker(context);
        mTimePicker.setIs24HourView(true);
        mTimePicker.setCurrentHour(mHour);
        mTimePicker.setCurrentMinute(mMinute);
        root.addView(mTimePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setTextSize(16);
        confirm.setTextColor(Color.parseColor("#222222"));
        confirm.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        confirm.setPadding(padding, padding, padding, padding);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick();
            }
        });
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(root);
        setContentView(scrollView);
    }

    private void pick() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
        if (mFirst != null && picked.before(mFirst)) {
            picked = (Calendar) mFirst.clone();
        }
        if (mPickListener != null) {
            mPickListener.onClick(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH) + 1,
                    picked.get(Calendar.DAY_OF_MONTH), picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE));
        } else {
            dismiss();
        }
    }
}
