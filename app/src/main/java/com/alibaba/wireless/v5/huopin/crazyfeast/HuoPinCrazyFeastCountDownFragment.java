/*
 * Countdown screen shown before the sale opens and after it closes. The activity's timer calls
 * onCountDown every second with {hours, minutes, seconds} left until the start, along with the
 * window's start and end times, and calls onFinish once the window has passed. Both methods skip
 * their work while the views do not exist yet. tmpTime caches the values last shown, so text is
 * rewritten only when a field changes.
 */
package com.alibaba.wireless.v5.huopin.crazyfeast;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class HuoPinCrazyFeastCountDownFragment extends Fragment {
    private TextView tip;
    private TextView startMonth;
    private TextView persistentTime;
    private LinearLayout countDownTimer;
    private TextView timeHour;
    private TextView timeMinute;
    private TextView timeSecond;
    /**
     * Last values written for hours, minutes and seconds. The hour slot is shared by both display
     * modes, so switching from one mode to the other always changes it and forces a redraw. Fields
     * that still equal the initial zeros are not rewritten.
     */
    private long[] tmpTime = {0, 0, 0};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.huo_pin_crazy_feast_count_down, null);
        tip = (TextView) view.findViewById(R.id.houpin_crazy_feast_tip);
        startMonth = (TextView) view.findViewById(R.id.houpin_crazy_feast_startMonth);
        persistentTime = (TextView) view.findViewById(R.id.houpin_crazy_feast_persistent_time);
        countDownTimer = (LinearLayout) view.findViewById(R.id.houpin_crazy_feast_count_down);
        timeHour = (TextView) view.findViewById(R.id.time_count_down_hour);
        timeMinute = (TextView) view.findViewById(R.id.time_count_down_minute);
        timeSecond = (TextView) view.findViewById(R.id.time_count_down_second);
        return view;
    }

    public void onCountDown(long[] time, long startTime, long endTime) {
        // The timer can tick before onCreateView has run; the views are null at that point and the
        // tick is dropped.
        if (timeHour == null || timeMinute == null || timeSecond == null) {
            return;
        }
        tip.setVisibility(View.VISIBLE);
        // A start more than 99 hours away does not fit in two digits, so the date and the start
        // and end clock times are shown instead.
        if (time[0] > 99) {
            countDownTimer.setVisibility(View.GONE);
            startMonth.setVisibility(View.VISIBLE);
            persistentTime.setVisibility(View.VISIBLE);
            // The date text is rebuilt only when the hour count changes, which is roughly once an
            // hour rather than on every tick.
            if (tmpTime[0] != time[0]) {
                tmpTime[0] = time[0];
                tip.setText("下一场活动将于");
                SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日", Locale.getDefault());
                // Dates are formatted in UTC+8 whatever the device's zone, so the day and times
                // shown are the same for every user.
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                String timeFormat = dateFormat.format(new Date(startTime));
                startMonth.setText(timeFormat);
                // Reuses the same formatter, which keeps the UTC+8 zone, for the hour-and-minute
                // text.
                dateFormat.applyLocalizedPattern("H:mm");
                persistentTime.setText(dateFormat.format(new Date(startTime)) + "开始 " + dateFormat.format(new Date(endTime)) + "结束");
            }
        } else {
            startMonth.setVisibility(View.GONE);
            persistentTime.setVisibility(View.GONE);
            countDownTimer.setVisibility(View.VISIBLE);
            tip.setText("距离活动开始还有");
            if (tmpTime[0] != time[0]) {
                tmpTime[0] = time[0];
                // Single digits are padded, so {5, 3, 42} is shown as 05, 03, 42.
                if (time[0] >= 10) {
                    timeHour.setText(time[0] + "");
                } else {
                    timeHour.setText("0" + time[0]);
                }
            }
            if (tmpTime[1] != time[1]) {
                tmpTime[1] = time[1];
                if (time[1] >= 10) {
                    timeMinute.setText(time[1] + "");
                } else {
                    timeMinute.setText("0" + time[1]);
                }
            }
            if (tmpTime[2] != time[2]) {
                tmpTime[2] = time[2];
                if (time[2] >= 10) {
                    timeSecond.setText(time[2] + "");
                } else {
                    timeSecond.setText("0" + time[2]);
                }
            }
        }
    }

    public void onFinish() {
        // tip is null until the view is inflated. The other views come from the same inflate, so
        // checking this one is enough.
        if (tip != null) {
            tip.setVisibility(View.VISIBLE);
            countDownTimer.setVisibility(View.GONE);
            startMonth.setVisibility(View.GONE);
            persistentTime.setVisibility(View.GONE);
            tip.setText("活动已经结束\n下一场再来吧，亲~~~");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UTLog.pageEnter(getActivity(), this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UTLog.pageLeave(getActivity());
    }
}
