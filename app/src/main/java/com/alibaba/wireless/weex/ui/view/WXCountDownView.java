/*
 * Countdown widget that shows hours, minutes and seconds as six digit TextViews with two
 * separators, inflated from countdown_layout. The public style fields take effect only when
 * updateStyle is called, and setTimeValue writes the remaining time into the digits. Digit views
 * are kept in timeList in the order h_high, h_low, m_high, m_low, s_high, s_low. Both setTimeValue
 * and setPadding rely on that index order.
 */
package com.alibaba.wireless.weex.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class WXCountDownView extends FrameLayout {
    private TextView h_high;
    private TextView h_low;
    private TextView m_high;
    private TextView m_low;
    private TextView s_high;
    private TextView s_low;

    private TextView split_1;
    private TextView split_2;

    private Context mContext;
    private LayoutInflater layoutInflater;

    /**
     * Filled by findTimeView in init. A view's index in this list is also its digit position in
     * setTimeValue.
     */
    private List<TextView> timeList = new ArrayList<>();
    private List<TextView> splitList = new ArrayList<>();

    /**
     * Width, height and padding values are in dp and are converted with DisplayUtil.dipToPixel
     * when applied. textSize goes to TextView.setTextSize, which treats it as sp.
     */
    public int textViewWidth = 22;
    public int textViewHeight = 34;
    public String textColor = "#ffffff";
    public String textFont = "bold";
    public int textSize = 22;
    public String backgroundColor = "#ff7300";
    public int splitPadding = 16;
    public int timePadding = 3;

    public String startTime;
    public String endTime;

    public WXCountDownView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init(){
        layoutInflater = LayoutInflater.from(mContext);
        layoutInflater.inflate(R.layout.countdown_layout,this);

        // The call order here fixes each view's index in timeList, and that order must match the
        // digit order used by setTimeValue.
        h_high = findTimeView(R.id.h_high);
        h_low = findTimeView(R.id.h_low);
        m_high = findTimeView(R.id.m_high);
        m_low = findTimeView(R.id.m_low);
        s_high = findTimeView(R.id.s_high);
        s_low = findTimeView(R.id.s_low);

        split_1 = findSplitView(R.id.split_1);
        split_2 = findSplitView(R.id.split_2);
    }

    private TextView findTimeView(int id) {
        TextView view = (TextView)findViewById(id);
        timeList.add(view);
        return view;
    }

    private TextView findSplitView(int id) {
        TextView view = (TextView)findViewById(id);
        splitList.add(view);
        return view;
    }

    /**
     * Nothing is restyled until this runs, so set the public fields first. Each color string goes
     * through Color.parseColor, which throws on a value it cannot parse.
     */
    public void updateStyle(){
        setTextColor(textColor);
        setTextFont(textFont);
        setTextSize(textSize);
        setTextBackgroundColor(backgroundColor);
        setTextWidthAndHeigh();
        setPadding();
        setSplitColorAndSize();
    }

    private void setTextColor(String colorString){
        for (TextView view : timeList) {
            view.setTextColor(Color.parseColor(colorString));
        }
    }

    private void setTextFont(String fontString){
        for (TextView view : timeList) {
            // Only "bold" changes the typeface; any other value keeps the current one, and a null
            // textFont throws here.
            if(fontString.equals("bold")) {
                view.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            }
        }
    }

    private void setTextSize(int size){
        for (TextView view : timeList) {
            view.setTextSize(size);
        }
    }

    private void setTextBackgroundColor(String bgString){
        for (TextView view : timeList) {
            view.setBackgroundColor(Color.parseColor(bgString));
        }
    }

    private void setTextWidthAndHeigh(){
        for (TextView view : timeList) {
            view.setWidth(DisplayUtil.dipToPixel(textViewWidth));
            view.setHeight(DisplayUtil.dipToPixel(textViewHeight));
        }
    }

    private void setPadding(){
        for (TextView view : timeList) {
            // Indices 0, 2 and 4 are the high digits, so the right margin puts the gap between
            // each high and low digit of a pair.
            if(timeList.indexOf(view) % 2 == 0){
                MarginLayoutParams layoutParams = (MarginLayoutParams)view.getLayoutParams();
                layoutParams.rightMargin = DisplayUtil.dipToPixel(timePadding);
            }
        }

        for (TextView view : splitList) {
            MarginLayoutParams layoutParams = (MarginLayoutParams)view.getLayoutParams();
            // Half of splitPadding goes on each side. Integer division drops an odd dp, so 15
            // gives 7 per side.
            layoutParams.rightMargin = DisplayUtil.dipToPixel(splitPadding / 2);
            layoutParams.leftMargin = DisplayUtil.dipToPixel(splitPadding / 2);
        }
    }

    private void setSplitColorAndSize(){
        for (TextView view : splitList) {
            // The separators use backgroundColor as their text color, matching the digit boxes.
            view.setTextColor(Color.parseColor(backgroundColor));
            view.setTextSize(textSize);
        }
    }

    public void setTimeValue(long endTime, long nowTime){
        String[] currentTime = new String[6];

        // Each time is truncated to whole seconds before subtracting. For example, endTime 3725000
        // ms and nowTime 0 give 3725 s, which the steps below show as 01:02:05.
        long countDownSecond = Math.max(0, endTime / 1000 - nowTime / 1000);

        long hour = 0;
        if(countDownSecond >= 3600){
            hour = countDownSecond / 3600;
        }

        // With 100 or more hours, the tens slot holds more than one character; 123 hours gives
        // "12" and "3".
        currentTime[0] = String.valueOf(hour / 10);
        currentTime[1] = String.valueOf(hour % 10);

        long minute = 0;
        // Drops the whole hours. In the example, 3725 % 3600 leaves 125 s, which is 2 minutes, and
        // 125 % 60 below then leaves 5 seconds.
        countDownSecond = countDownSecond % 3600;
        if(countDownSecond >= 60){
            minute = countDownSecond / 60;
        }

        currentTime[2] = String.valueOf(minute / 10);
        currentTime[3] = String.valueOf(minute % 10);

        long second = 0;
        // Past the end time the count is clamped to zero above, so the digits show 00:00:00.
        countDownSecond = countDownSecond % 60;
        second = countDownSecond;
        currentTime[4] = String.valueOf(second / 10);
        currentTime[5] = String.valueOf(second % 10);

        for(TextView view : timeList){
            // Picks each view's digit by the view's position in timeList.
            view.setText(currentTime[timeList.indexOf(view)]);
        }
    }
}
