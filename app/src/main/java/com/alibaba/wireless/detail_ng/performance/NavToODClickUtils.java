package com.alibaba.wireless.detail_ng.performance;

import android.content.Intent;

public class NavToODClickUtils {

    public static boolean onNavClickedToDetail(Intent intent){
        // Each navigation gets a new token, so its stages go into a fresh container.
        PerformanceTokenUtil.randomToken();
        long currentTimeMillis = System.currentTimeMillis();
        String token = PerformanceTokenUtil.getToken();
        PerformanceUtils.createPerformanceContainer(token);
        long stageTime = intent.getLongExtra("NAV_TO_URL_START_TIME", 0);
        // A missing extra reads as 0, which fails this check, so userClick is then not stored.
        if(stageTime > 0){
            PerformanceUtils.putPerformanceStageValue(token, "userClick",stageTime);
        }
        PerformanceUtils.putPerformanceStageValue(token, "nav",currentTimeMillis);
        return true;
    }
}
