/*
 * Holds the countdown's parsed style values, the raw start and end time strings, and the layout
 * with its six digit items.
 */
package com.alibaba.wireless.common.modules.ui.weapp.countdown;

import android.widget.RelativeLayout;

class CountdownView{
    /**
     * Seconds to wait before firing the end event when the count is already over at first binding.
     */
    int             retryInterval;
    int             textViewWidth;
    int             textViewHeight;
    int             textSize;
    String          startTime;
    String          endTime;
    String          textColor;
    String          textFont;
    String          backgroundColor;
    RelativeLayout  timeRelativeLayout;
    TimeItem[]      timeItem;
}
