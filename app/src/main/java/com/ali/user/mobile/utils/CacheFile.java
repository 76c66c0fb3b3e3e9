/*
 * Wraps one shared instance around a private SharedPreferences file named by FILE_NAME and stores
 * only String values. getInstance must be called before any other method, because getString,
 * putString and remove all use the Context held by the shared instance.
 */
package com.ali.user.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 仅支持缓存String类型缓存数据，请慎用这个类
 */
public class CacheFile {
    public static final String FILE_NAME = "AUserCache";

    private Context mContext;
    private static CacheFile sRef = null;

    public synchronized static CacheFile getInstance(Context context) {
        if (sRef == null) {
            sRef = new CacheFile();
        }
        // Each call replaces the stored Context, so every later read and write uses the Context of
        // the most recent caller.
        sRef.mContext = context;
        return sRef;
    }

    public String getString(String key){ 	
        SharedPreferences sharedPref = sRef.mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        
        if(sharedPref == null) {
      
        	return "";
        }

        // A missing key reads as an empty string, the same result as the null-preferences case.
        return sharedPref.getString(key, "");
    }

    public void putString(String key, String value){
        SharedPreferences sharedPref = sRef.mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread.
        sharedPref.edit().putString(key,value).commit();
    }
    
    
    public void remove(String key){
        SharedPreferences sharedPref = sRef.mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sharedPref.edit().remove(key).commit();
    }
}
