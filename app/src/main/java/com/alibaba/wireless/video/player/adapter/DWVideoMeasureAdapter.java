/*
 * Gives the video player a network speed and a low-performance flag read from BandWidthSampler and
 * OnLineMonitor. On any exception, each method logs it and returns a fallback: Integer.MAX_VALUE
 * for speed and false for performance.
 */
package com.alibaba.wireless.video.player.adapter;

import android.util.Log;

import anet.channel.monitor.BandWidthSampler;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.common.IDWVideoMeasureAdapter;
import com.taobao.onlinemonitor.OnLineMonitor;

public class DWVideoMeasureAdapter implements IDWVideoMeasureAdapter {

    @Override
    public int getNetSpeedValue() {
        try {
            double netSpeedValue = BandWidthSampler.getInstance().getNetSpeedValue();
            // The cast binds before the multiply, so a value of 2.7 becomes 2 and then 16.
            return (int) netSpeedValue * 8;
        } catch (Exception e) {
            Log.d("DWVideoMeasureAdapter", " DWVideoMeasureAdapter getNetSpeedValue error:" + e.getMessage());
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isLowPerformance( DWContext dwContext) {
        try {
            return OnLineMonitor.getOnLineStat().performanceInfo.isLowPerformance;
        } catch (Exception e) {
            Log.d("DWVideoMeasureAdapter", " DWVideoMeasureAdapter isLowPerformance error:" + e.getMessage());
        }
        return false;
    }

}
