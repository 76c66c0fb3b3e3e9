/*
 * Static facade over TcmsOperWrapper for push settings. Most methods only forward their arguments.
 * Two flags, "enableXPush" and "relyOnXPush", are also stored in the "XPushConfigs" preferences,
 * each with an in-memory copy. On MIUI, the sound and vibrate setters also overwrite relyOnXPush.
 */
package com.alibaba.mobileim.xplugin.tcms;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.tcms.PushListener;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.MIUICheckUtil;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final String XPUSH_CONFIG = "XPushConfigs";

    static {
        ReportUtil.addClassCallTime(1064977381);
    }

    public static void addPushListener(PushListener listener) {
        TcmsOperWrapper.addPushListener(listener);
    }

    /**
     * 是否注册推送服务，默认是注册的
     */
    private static boolean xpushEnable = true;
    /**
     * Saves the flag, then switches push on the wrapper; apply() writes asynchronously, but the
     * in-memory copy is updated at once.
     */
    public static void enableXPush(boolean enable){
        xpushEnable = enable;
        IMPrefsTools.getPreferences(SysUtil.sApp, XPUSH_CONFIG).edit().putBoolean("enableXPush", xpushEnable).apply();
        if (!enable){
            TcmsOperWrapper.getInstance().disablePush();
        }else{
            TcmsOperWrapper.getInstance().enablePush();
        }
    }

    public static void enableHWPush(boolean enable){
        WxLog.d(TAG, "enableHWPush:" + enable);
        TcmsOperWrapper.getInstance().enableHWPush(enable);
    }
    public static void enableXMPush(boolean enable){
        WxLog.d(TAG, "enableXMPush:" + enable);
        TcmsOperWrapper.getInstance().enableXMPush(enable);
    }

   public static boolean isXPushEnable(){
       WxLog.d(TAG, "isXPushEnable:" + xpushEnable);
       // Reloads from preferences on every call, falling back to the in-memory value; the log
       // above prints the value from before this reload.
       xpushEnable = IMPrefsTools.getPreferences(SysUtil.sApp, XPUSH_CONFIG).getBoolean("enableXPush", xpushEnable);
       return xpushEnable;
   }


    /**
     * 是否仅依赖xpush的通知开关，-1表示尚未从配置中读取。
     * 在miui系统中，设置声音或震动开关时会同时更新此值。
     */
    private static byte relyOnXPush = -1;
    public static void setRelyOnXPush(boolean xpushable){
        IMPrefsTools.getPreferences(SysUtil.sApp, XPUSH_CONFIG).edit().putBoolean("relyOnXPush", xpushable).apply();
        relyOnXPush = xpushable ? (byte)1 : (byte)0 ;
    }

    public static boolean isRelyOnXPush(){
        WxLog.d(TAG, "isRelyOnXPush:" + relyOnXPush);
        // Any value other than -1 is the cached answer, and preferences are not read again.
        if (relyOnXPush != -1){
            return relyOnXPush ==  1;
        }else{
            // First read only: the default passed is false (-1 is not 1), and the result is cached
            // as 0 or 1.
            relyOnXPush = (byte)(IMPrefsTools.getPreferences(SysUtil.sApp, XPUSH_CONFIG).getBoolean("relyOnXPush", relyOnXPush == 1 ? true: false) ? 1 : 0);
            return relyOnXPush ==  1;
        }

    }

    public static void initNotificationConfigs(int smallIconId, int largeIconId,int soundId){
        TcmsOperWrapper.initNotificationConfigs(smallIconId, largeIconId, soundId);
    }

   public static void initNotificationConfigs(int smallIconId,int largeIconId,String pkgname){

       // A null package name is passed on as an empty string.
       TcmsOperWrapper.initNotificationConfigs(smallIconId, largeIconId, pkgname==null?"":pkgname);
   }

   public static void needSound(boolean needSound){
       // needSound and needVibrate both write relyOnXPush on MIUI, so whichever is called last
       // decides its value.
       if (MIUICheckUtil.isMIUI()){
           setRelyOnXPush(needSound);
       }
       TcmsOperWrapper.needSound(needSound);
   }

   public static void needVibrate(boolean needVibrate){
       if (MIUICheckUtil.isMIUI()){
           setRelyOnXPush(needVibrate);
       }
       TcmsOperWrapper.needVibrate(needVibrate);
   }

   /**
    * Hours and minutes are forwarded unchanged; no range check happens here.
    */
   public static void setNotDisturbTime(int startHour, int startMinute, int endHour, int endMinute){
       TcmsOperWrapper.setNotDisturbTime(startHour, startMinute, endHour, endMinute);
   }
}
