package com.alibaba.tcms.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Base Service for WX Push Service. Starts services only while the foreground switch is enabled.
 */
public class WXForegroundBaseService extends Service {
    static {
        ReportUtil.addClassCallTime(-1389186419);
    }

    private static boolean ENABLE_FOREGROUND = true;

    private static boolean needShowForegroundNotify=false;

    static final int NOTIFICATION_ID = 1;
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Starts the given service if the foreground switch is enabled.
     *
     * @return true if the service was started
     */
    protected boolean myStartService(Intent intent) {
        if (!ENABLE_FOREGROUND) {
            return false;
        }
        ComponentName comp = null;

        try {
            comp = this.startService(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return comp != null;
    }

    /**
     * @param enableForeground true to enable, and false to disable
     */
    public static void setEnableForeground(boolean enableForeground) {
        ENABLE_FOREGROUND = enableForeground;
    }

    public static void setNeedShowForegroundNotify(boolean needShowForegroundNotify) {
        WXForegroundBaseService.needShowForegroundNotify = needShowForegroundNotify;
    }

    private static boolean isForegroundServiceEnable(){
        return (Build.VERSION.SDK_INT < 25 || needShowForegroundNotify);
    }
}
