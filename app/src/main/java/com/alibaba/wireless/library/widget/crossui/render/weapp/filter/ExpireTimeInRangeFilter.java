/*
 * Interval expiry: the value is a count of milliseconds since requestTime. A value that does not
 * parse as a long makes the request send.
 */
package com.alibaba.wireless.library.widget.crossui.render.weapp.filter;

import com.alibaba.wireless.library.widget.crossui.render.weapp.NetRequestCache;

public class ExpireTimeInRangeFilter implements  ExpirePolicy{
    @Override
    public boolean isNeedSendRequest(NetRequestCache requestCache, String time) {
        long duration;
        try{
            duration = Long.valueOf(time);
        }catch (Exception e){
            return true;
        }
        long now = System.currentTimeMillis();
        long requestTime = requestCache.requestTime.getTimeInMillis();
        long distance = now - requestTime;
        // For "86300000" with a load one hour ago, 3600000 - 86300000 is below zero, so the
        // request is not resent.
        if(distance - duration < 0){
            //没过期
            return false;
        }else{
            return true;
        }
    }
}
