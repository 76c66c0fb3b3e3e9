/*
 * Dialog with three wheels for choosing a start time: a day within seven days of the earliest
 * start, an hour and a quarter hour. The earliest start is the next quarter hour after the current
 * time. onChanged keeps the three selected indices. mScrollingList tracks which wheels are moving,
 * and only when the last one stops is the choice clamped to the earliest start and reported to
 * OnTimeSetListener. Tapping the start-now text reports onNowSelected instead.
 */
package com.taobao.taolive.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.taolive.R;
import com.taobao.taolive.ui.view.wheelview.AbstractWheelTextAdapter;
import com.taobao.taolive.ui.view.wheelview.OnWheelChangedListener;
import com.taobao.taolive.ui.view.wheelview.OnWheelScrollListener;
import com.taobao.taolive.ui.view.wheelview.WheelView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class AnchorSetTimePopupWindow extends BasePopupWindow implements OnWheelChangedListener, OnWheelScrollListener {

    private WheelView mWheelDate;

    private WheelView mWheelHour;

    private WheelView mWheelMin;

    private TextView mStartNow;

    private OnTimeSetListener mListener;

    /**
     * The date index counts days after mStartCalendar's date, not a day of the month.
     */
    private int mDateIndex = 0;

    private int mHourIndex = 0;

    private int mMinIndex = 0;

    private Calendar mStartCalendar;

    private DecimalFormat mDf = new DecimalFormat("00");

    /**
     * Holds the view ids of wheels that are currently scrolling. It is empty when no wheel is
     * moving.
     */
    private List<Integer> mScrollingList = new LinkedList<Integer>();

    public AnchorSetTimePopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        // The base constructor calls this method, so mDf and mScrollingList, which are set by
        // field initializers, are still null here. Only the adapters read mDf, and they do so
        // inside getItemText.
        View globalView = LayoutInflater.from(getContext()).inflate(R.layout.taolive_anchor_set_time, null);

        mWheelDate = (WheelView)globalView.findViewById(R.id.taolive_anchor_wheel_date);
        mWheelHour = (WheelView)globalView.findViewById(R.id.taolive_anchor_wheel_hour);
        mWheelMin = (WheelView)globalView.findViewById(R.id.taolive_anchor_wheel_min);
        mStartNow = (TextView)globalView.findViewById(R.id.taolive_anchor_start_now);

        // The start calendar must exist before the adapters, because the date adapter labels its
        // items relative to it.
        calcStartCalendar();

        setAdapters();

        checkValidTime(false);

        setListeners();

        return globalView;
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        mListener = listener;
    }

    /**
     * Rounds up strictly past the current minute. For example, 14:07 becomes 14:15 and 14:15
     * becomes 14:30. At 14:50 the sum reaches 60, so it becomes 15:00, and at 23:50 it becomes
     * 00:00 of the next day. Seconds and milliseconds are left as they were.
     */
    private void calcStartCalendar() {
        mStartCalendar = Calendar.getInstance();
        int min = mStartCalendar.get(Calendar.MINUTE);
        min = (min / 15 + 1) * 15;
        if (min >= 60) {
            min = 0;
            mStartCalendar.add(Calendar.HOUR_OF_DAY, 1);
        }
        mStartCalendar.set(Calendar.MINUTE, min);
    }

    private void setAdapters() {
        mWheelDate.setAdapter(new AbstractWheelTextAdapter(getContext()) {
            @Override
            public int getItemsCount() {
                return 7;
            }

            @Override
            protected CharSequence getItemText(int index) {
                // The clone keeps the shared start calendar unchanged. Calendar.MONTH counts from
                // zero, hence the +1: index 2 from a start of 30 January gives month 2, day 1.
                Calendar cal = (Calendar)mStartCalendar.clone();
                cal.add(Calendar.DATE, index);
                return (cal.get(Calendar.MONTH) + 1) + getContext().getString(R.string.taolive_anchor_time_month)
                    + cal.get(Calendar.DATE) + getContext().getString(R.string.taolive_anchor_time_day);
            }
        });

        mWheelHour.setAdapter(new AbstractWheelTextAdapter(getContext()) {
            @Override
            public int getItemsCount() {
                return 24;
            }

            @Override
            protected CharSequence getItemText(int index) {
                // Labels are zero-padded to two digits, so index 7 becomes 07 followed by the hour
                // unit.
                return mDf.format(index) + getContext().getString(R.string.taolive_anchor_time_hour);
            }
        });

        mWheelMin.setAdapter(new AbstractWheelTextAdapter(getContext()) {
            @Override
            public int getItemsCount() {
                return 4;
            }

            @Override
            protected CharSequence getItemText(int index) {
                // The four items stand for minutes 00, 15, 30 and 45.
                return mDf.format(index * 15) + getContext().getString(R.string.taolive_anchor_time_min);
            }
        });
    }

    private void setListeners() {
        mWheelDate.addScrollingListener(this);
        mWheelHour.addScrollingListener(this);
        mWheelMin.addScrollingListener(this);
        mWheelDate.addChangingListener(this);
        mWheelHour.addChangingListener(this);
        mWheelMin.addChangingListener(this);

        mStartNow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNowSelected();
                }
            }
        });
    }

    /**
     * The wheel is identified by its layout id, so wheels with other ids are ignored.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel.getId() == R.id.taolive_anchor_wheel_date) {
            mDateIndex = newValue;
        } else if (wheel.getId() == R.id.taolive_anchor_wheel_hour) {
            mHourIndex = newValue;
        } else if (wheel.getId() == R.id.taolive_anchor_wheel_min) {
            mMinIndex = newValue;
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        mScrollingList.add(wheel.getId());
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // The value is boxed so that the id is removed as an object; remove(int) would remove by
        // position instead. The check and the report run once, after every scrolling wheel has
        // stopped.
        mScrollingList.remove(Integer.valueOf(wheel.getId()));
        if (mScrollingList.size() == 0) {
            checkValidTime(true);

            if (mListener != null) {
                // Built after checkValidTime, so a choice that was clamped is reported as the
                // clamped start time.
                Calendar cal = (Calendar)mStartCalendar.clone();
                cal.add(Calendar.DATE, mDateIndex);
                cal.set(Calendar.HOUR_OF_DAY, mHourIndex);
                cal.set(Calendar.MINUTE, mMinIndex * 15);
                mListener.onTimeSelected(cal);
            }
        }
    }

    /**
     * Rebuilds the chosen time from the three indices and resets all wheels to the earliest start
     * if that time is earlier. For example, with a start of today 14:15, a choice of today 13:00
     * resets the indices to 0, 14 and 1, and the wheels to today 14:15. The minute index is always
     * 0 to 3, because calcStartCalendar leaves a multiple of 15 below 60.
     */
    private void checkValidTime(boolean animate) {
        Calendar cal = (Calendar)mStartCalendar.clone();
        cal.add(Calendar.DATE, mDateIndex);
        cal.set(Calendar.HOUR_OF_DAY, mHourIndex);
        cal.set(Calendar.MINUTE, mMinIndex * 15);

        if (cal.before(mStartCalendar)) {
            mDateIndex = 0;
            mHourIndex = mStartCalendar.get(Calendar.HOUR_OF_DAY);
            mMinIndex = mStartCalendar.get(Calendar.MINUTE) / 15;
            mWheelDate.setCurrentItem(mDateIndex, animate);
            mWheelHour.setCurrentItem(mHourIndex, animate);
            mWheelMin.setCurrentItem(mMinIndex, animate);
        }
    }

    /**
     * onTimeSelected receives a new Calendar built for that call, and onNowSelected is called with
     * no time.
     */
    public interface OnTimeSetListener {
        void onTimeSelected(Calendar cal);

        void onNowSelected();
    }
}
