/*
 * Supplies the player with a network speed figure from the networking library's bandwidth sampler,
 * and reports the device as never low-performance.
 */
package com.taobao.avplayer;

import android.util.Log;

import anet.channel.monitor.BandWidthSampler;

import com.taobao.avplayer.common.IDWVideoMeasureAdapter;

public class DWVideoMeasureAdapter implements IDWVideoMeasureAdapter {

    private long mLastMeausreTime = 0 ;
    private int mLastMeausreResult = -1 ;

    @Override
    public int getNetSpeedValue() {
        // If the sampler throws an Exception, this starting value is returned, so the caller sees
        // Integer.MAX_VALUE rather than an error.
        int result = Integer.MAX_VALUE;
        try {
            result = (int)BandWidthSampler.getInstance().getNetSpeedValue() * 8;
        } catch (Exception e){
            Log.d("DWVideoMeasureAdapter"," DWVideoMeasureAdapter getNetSpeedValue error:" + e.getMessage());
        }

        return result ;
    }

    @Override
    public boolean isLowPerformance(DWContext dwContext) {
        return false;
    }
}
