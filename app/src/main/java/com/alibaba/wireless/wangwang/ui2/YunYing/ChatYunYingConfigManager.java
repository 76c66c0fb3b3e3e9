/*
 * Reads the activity's settings from the online configuration: a display window and a type string.
 * isNeedShow compares the window "start-end" against the server time. getType returns the
 * configured type, or "" when none is set.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import android.text.TextUtils;

import com.alibaba.wireless.util.AliOnLineSettings;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

public class ChatYunYingConfigManager {

    private static final int UNKNOW = -1;
    private static final int SHOW = 1;
    private static final int UNSHOW = 2;
    private static final String ACTIVITY_PERIOD = "ww_activity_period";
    private static final String ACTIVITY_TYPE = "ww_activity_type";
    public static final ChatYunYingConfigManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public boolean isNeedShow(){
        // Is true only when the server time falls inside the configured window, ends included.
        return needShowBeggingView() == SHOW;

    }
    public String getType(){
        AliOnLineSettings aliOnLineSettings = AliOnLineSettings.instance();
        String type = aliOnLineSettings.getOnlineEnvStr(ACTIVITY_TYPE);
        // An unset or empty setting becomes "", so callers never get null.
        if (TextUtils.isEmpty(type))
          type = "";
        return type;
    }


    private int needShowBeggingView(){
        // Starts as UNSHOW, so a missing or empty setting means the view is not shown.
        int showing = UNSHOW;
        AliOnLineSettings aliOnLineSettings = AliOnLineSettings.instance();
        String timeinterval = aliOnLineSettings.getOnlineEnvStr(ACTIVITY_PERIOD);
        if (!TextUtils.isEmpty(timeinterval)) {
            // Expects "start-end" with numeric bounds; for example, "100-200" at server time 150
            // gives SHOW, and at 250 gives UNSHOW.
            String[] timelist = timeinterval.split("-");
            if(timelist!=null&&timelist.length!=0){
                long start = Long.valueOf(timelist[0]);
                long end = Long.valueOf(timelist[1]);
                long current = TimeStampManager.getServerTime();
                if(start<=current&&current<=end){
                    showing = SHOW;
                }
            }
        }
        return showing;
    }

    private static class SingletonHolder {
        private final static ChatYunYingConfigManager INSTANCE = new ChatYunYingConfigManager();
    }

}
