/*
 * Shows a remaining time as six single-digit boxes, two each for hours, minutes and seconds, with
 * two separators between the pairs. The constructor inflates the layout and collects the digit
 * views into timeList and the separator views into splitList. Callers set the public style fields
 * and call updateStyle to apply them, then call setTimeValue whenever the digits must change.
 * Style fields are not applied at construction, so changing them has no effect until updateStyle
 * runs again.
 */
package com.alibaba.wireless.roc.business.components.verticalrocjinrituan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.roc.business.R;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class VerticalCountDownView extends FrameLayout {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private TextView h_high;
    private TextView h_low;
    private TextView m_high;
    private TextView m_low;
    private TextView s_high;
    private TextView s_low;
    private TextView split_1;
    private TextView split_2;
    /**
     * Filled in init in hours, minutes, seconds order, high digit first; setTimeValue and
     * setPadding rely on a view's index in this list, so the order of the findTimeView calls must
     * stay as it is.
     */
    private List<TextView> timeList = new ArrayList<TextView>();
    private List<TextView> splitList = new ArrayList<TextView>();;

    /**
     * Sizes are in dip and converted to pixels in updateStyle; the color strings must be ones
     * Color.parseColor accepts, or styling throws.
     */
    public int textViewWidth = 11;
    public int textViewHeight = 17;
    public String textColor = "#ffffff";
    public String textFont = "bold";
    public int textSize = 11;
    public String backgroundColor = "#ff7300";
    public int splitPadding = 8;
    public float timePadding = 1.5F;

    public String startTime; // 活动开始时间

    public String endTime; // 活动结束时间

    public VerticalCountDownView(Context context) {
        this(context, null);
    }

    public VerticalCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    private void init() {
        layoutInflater = LayoutInflater.from(mContext);
        layoutInflater.inflate(R.layout.roc_vertical_countdown_layout, this);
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
        TextView view = findViewById(id);
        timeList.add(view);
        return view;
    }

    private TextView findSplitView(int id) {
        TextView view = findViewById(id);
        splitList.add(view);
        return view;
    }

    public void updateStyle() {
        setTextColor(textColor);
        setTextFont(textFont);
        setTextSize(textSize);
        setTextBackgroundColor(backgroundColor);
        setTextWidthAndHeigh();
        setPadding();
        setSplitColorAndSize();
    }

    private void setTextColor(String textColor) {
        for (TextView textView : timeList) {
            textView.setTextColor(Color.parseColor(textColor));
        }
    }

    private void setTextFont(String textFont) {
        for (TextView textView : timeList) {
            // Only the value bold changes the typeface; any other value leaves the current
            // typeface as it is.
            if (textFont.equals("bold")) {//加粗
                textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            }
        }
    }

    private void setTextSize(int textSize) {
        for (TextView textView : timeList) {
            textView.setTextSize(textSize);
        }
    }

    private void setTextBackgroundColor(String backgroundColor) {
        for (TextView textView : timeList) {
            textView.setBackgroundColor(Color.parseColor(backgroundColor));
        }
    }

    private void setTextWidthAndHeigh() {
        for (TextView textView : timeList) {
            textView.setWidth(DisplayUtil.dipToPixel(textViewWidth));
            textView.setHeight(DisplayUtil.dipToPixel(textViewHeight));
        }
    }

    private void setPadding() {
        for (TextView textView : timeList) {
            int position = timeList.indexOf(textView);
            // Even indexes 0, 2 and 4 are the high digits, so each gets a right margin of
            // timePadding dip that separates it from its low digit.
            if (position % 2 == 0) {
                FrameLayout.MarginLayoutParams params = (FrameLayout.MarginLayoutParams) textView.getLayoutParams();
                params.rightMargin = DisplayUtil.dipToPixel(timePadding);
            }
        }

        for (TextView textView : splitList) {
            FrameLayout.MarginLayoutParams params = (FrameLayout.MarginLayoutParams) textView.getLayoutParams();
            // splitPadding is halved with integer division for each side, so the default 8 gives 4
            // dip per side, and 9 would also give 4.
            params.rightMargin = DisplayUtil.dipToPixel(splitPadding / 2);
            params.leftMargin = DisplayUtil.dipToPixel(splitPadding / 2);
        }
    }

    private void setSplitColorAndSize() {
        for (TextView textView : splitList) {
            // Separators take the digit background color as their text color, so they match the
            // boxes.
            textView.setTextColor(Color.parseColor(backgroundColor));
            textView.setTextSize(textSize);
        }
    }


    /**
     * Both arguments are in milliseconds; each call rewrites all six digits from scratch, so
     * nothing carries over between calls.
     */
    public void setTimeValue(long endTime, long currentServerTime) {
        String[] timeArray = new String[6];
        // Whole seconds left, both millis truncated first; 3725000 ms left gives 3725, shown as
        // 01:02:05, and if the end time has already passed this is clamped to zero, so the digits
        // show 00:00:00.
        long time = Math.max(0, endTime / 1000 - currentServerTime / 1000);
        long hour = 0;
        if (time >= 3600) {
            // Hours are not capped: 360000 seconds left gives 100 hours, so the first box shows 10
            // and the second shows 0.
            hour = time / 3600;
        }

        timeArray[0] = String.valueOf(hour / 10);
        timeArray[1] = String.valueOf(hour % 10);

        time = time % 3600;
        long minute = 0;
        if (time >= 60) {
            minute = time / 60;
        }

        timeArray[2] = String.valueOf(minute / 10);
        timeArray[3] = String.valueOf(minute % 10);

        time = time % 60;

        timeArray[4] = String.valueOf(time / 10);
        timeArray[5] = String.valueOf(time % 10);

        for (TextView textView : timeList) {
            int position = timeList.indexOf(textView);
            textView.setText(timeArray[position]);
        }
    }

}
