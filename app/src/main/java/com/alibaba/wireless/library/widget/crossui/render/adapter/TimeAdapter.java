/*
 * Reports server time by delegating to TimeStampManager.getServerTime.
 */
package com.alibaba.wireless.library.widget.crossui.render.adapter;

import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.weapp.adapter.WeAppTimeAdapter;

public class TimeAdapter implements WeAppTimeAdapter {
    @Override
    public long getServerTime() {
        return TimeStampManager.getServerTime();
    }
}
