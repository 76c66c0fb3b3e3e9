/*
 * Runs GlobalInit's setup until one call succeeds, and returns the app key held by AppInfo.
 */
package com.ali.user.mobile.db;

import android.content.Context;
import android.content.ContextWrapper;

import com.ali.user.mobile.core.info.AppInfo;
import com.taobao.securityjni.GlobalInit;

public class DataEncryptorUtils {
    /**
     * Stays true after an exception, so the next init call tries the setup again.
     */
    private static volatile boolean isFirst = true;
    
    public static void init(Context context){
        if(isFirst){
            try {
                // Passes the absolute path of the app-private plugins_lib directory, which getDir
                // creates if absent.
                GlobalInit.GlobalSecurityInitAsyncSo(new ContextWrapper(context), context.getDir("plugins_lib", Context.MODE_PRIVATE).getAbsolutePath()); 
                isFirst = false;
            } catch (Exception e) {
                e.printStackTrace();
                isFirst = true;
            }
        }
       
    }
    
    public static String getAppKey(Context context){
        return AppInfo.getInstance().getAppKey();
    }
}
