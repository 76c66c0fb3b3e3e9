/*
 * Singleton that writes navigation failures and phases to TLog under the "DIAGNOSE" module. Each
 * logging method first calls checkParam, which drops calls with a null NavContext unless
 * Global.isDebug() is true. wrapContext and checkNavContext create or reuse a NavContext.
 */
package com.alibaba.wireless.plugin.pkg.monitor;

import android.content.Context;
import android.net.Uri;

import com.alibaba.wireless.core.util.Global;
import com.taobao.tao.log.TLog;

import java.util.Properties;

public class PluginPkgMonitor {
    private static PluginPkgMonitor sInstance;
    private static final String TAG = "PluginPkgMonitor";
    private PluginPkgMonitor(){

    }

    public static PluginPkgMonitor getInstance(){
        if(sInstance == null){
            synchronized (PluginPkgMonitor.class){
                if(sInstance == null){
                    sInstance = new PluginPkgMonitor();
                }
            }
        }
        return sInstance;
    }

    private static boolean checkParam(NavContext context){
        // A non-null context always passes; a null one passes only in a debug build.
        if((context == null) && !Global.isDebug()){
            return false;
        }
        return true;
    }

    public void fail(NavContext context, String msg, Uri uri){
        if(!checkParam(context)){
            return;
        }
        // With a null uri, fail logs nothing at all, and msg is not written either.
        if(uri != null){
            TLog.logd("DIAGNOSE", TAG, msg + " MonitorConstant.KEY_URL: " + uri);
        }
    }

    public void startPhase(NavContext context, String phase, Properties properties){
        if(!checkParam(context)){
            return;
        }
        // Properties is concatenated through its toString, so a null argument logs as
        // "phase:null".
        TLog.logd("DIAGNOSE", TAG, phase + ":" + properties);
    }

    public void startPhase(NavContext context, String phase, Uri uri){
        if(!checkParam(context)){
            return;
        }
        // Properties stays null for a null uri, so the log reads "phase:null", as in the other
        // overload.
        Properties properties = null;
        if(uri != null){
            properties = new Properties();
            properties.put("nav_url", uri.toString());
        }
        TLog.logd("DIAGNOSE", TAG, phase + ":" + properties);
    }

    public static void cancelContext(NavContext nctx){
        if(!checkParam(nctx)){
            return;
        }
    }

    public static NavContext wrapContext(Context context){
        NavContext navContext = new NavContext();
        navContext.mContext = context;
        return navContext;
    }

    public static NavContext checkNavContext(NavContext nctx, Context ctx){
        // An existing NavContext is returned unchanged, and ctx is ignored; a new wrapper is built
        // only when nctx is null.
        return nctx == null ? wrapContext(ctx) : nctx;
    }
}
