/*
 * Starts and stops TCMSService through explicit component intents. A start goes out only when the
 * low bit of SysUtil.sInetMode is set, and it carries the app id and the channel key. A stop is
 * also sent through startService, with a command extra that the service must act on. The target
 * package is the caller's own package for a start, and chooseService's package name for the
 * parameterless stop.
 */
package com.alibaba.tcms.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.tcms.service.TCMSService;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ServiceChooseHelper {
    public static final String TAG = "ServiceChooseHelper";

    static {
        ReportUtil.addClassCallTime(-304532401);
    }

    public static ClientRegInfo chooseService(Context context) {
    	return SDKHelper.chooseService(context);
    }
    
    public static void startService(Context context, String channelKey) {
        // The service is looked up in the caller's own package.
        startService(context, context.getPackageName(), channelKey);
    }
    
    private static void startService(Context context, String appname, String channelKey) {
        // Null inputs are ignored without logging.
        if (context == null || appname == null || channelKey == null) {
            return;
        }

        PushLog.i(TAG, "SysUtil.sInetMode:" + SysUtil.sInetMode);
        // Needs sInetMode to be positive with bit 0 set. Example: 3 starts the service, 2 does
        // not, and -1 does not even though its low bit is set.
        if (SysUtil.sInetMode > 0 && (SysUtil.sInetMode & 0x1) != 0)
        {
            Intent intent = new Intent();
            intent.putExtra("appId", SysUtil.sAPPID);
            // channelKey is non-null here, so only an empty key leaves the extra out.
            if (!TextUtils.isEmpty(channelKey)) {
                intent.putExtra("push_channel_key", channelKey);
            }
            String clsName = TCMSService.class.getName();
            PushLog.i(TAG, "startService,  conetxt.getPackageAppName:" + context.getPackageName() + " appname:" + appname + " tcmsservicename:" + clsName);
            // The component is package appname, class TCMSService.
            intent.setComponent(new ComponentName(appname, clsName));
            try {
                // Any exception from startService is logged and swallowed, so callers get no
                // signal that the start failed.
                context.startService(intent);
            } 
            catch (Exception e) {
            	PushLog.e(TAG, "startService err=" + e.getMessage() + " clsName=" + clsName);
            }
        }
    }

    
    public static void stopService(Context context) {
    	ClientRegInfo chosen = chooseService(context);
        String appname = chosen.appname;
        PushLog.d(TAG, "stopService:" + chosen.appname);
        stopService(context, appname);
    }

	/**
	 * Unlike start, this sends no matter what the sInetMode is. It uses startService with a stop
	 * command extra instead of Context.stopService, and it catches every Throwable.
	 */
	public static void stopService(Context context, String appname) {		
        Intent intent = new Intent();
        intent.putExtra("command", "xpushnative://xpush/serviceStop");
        intent.setComponent(new ComponentName(appname, TCMSService.class.getName()));
        try {
           context.startService(intent);
        } catch (Throwable e) {
            PushLog.e(TAG, "stopService:" + e.getMessage());
        }
    }


    /**
     * Same as stopService(context).
     */
    public static void exitService(Context context) {
        stopService(context);
    }
}
