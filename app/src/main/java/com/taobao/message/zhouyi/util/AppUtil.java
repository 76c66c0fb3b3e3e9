/*
 * Supplies the application, TTID and debug flag from an injected configuration when one has been
 * set, and from Env otherwise. The static field is checked on every call, so setZyConfiguration
 * switches all later lookups at once, and passing null restores the Env fallback.
 */
package com.taobao.message.zhouyi.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.kit.util.Env;
import com.taobao.message.zhouyi.IZyConfiguration;

public class AppUtil {
    private static IZyConfiguration mZyConfig;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    private static String TAG = AppUtil.class.getSimpleName();

    public static void setZyConfiguration(IZyConfiguration zyConfig){
        mZyConfig = zyConfig;
    }

    public static Application getApplication(){
        if(mZyConfig != null){
            return mZyConfig.getApplication();
        }else {
            return Env.getApplication();
        }
    }

    public static String getTTID(){
        if(mZyConfig != null){
            return mZyConfig.getTTID();
        }else {
            return Env.getTTID();
        }
    }

    public static boolean isDebug(){
        if(mZyConfig != null){
            return mZyConfig.isDebug();
        }else {
            boolean debug =false;
            try{
                // The app counts as debuggable when the FLAG_DEBUGGABLE bit of its application
                // flags is set; any exception while reading them leaves the result false.
                debug = (0 != (Env.getApplication().getApplicationInfo().flags&ApplicationInfo.FLAG_DEBUGGABLE));
            }catch (Exception exception){}
            return debug;
        }
    }
}
