/*
 * Reads and writes the runtime's switches in one private SharedPreferences file: an open flag, a
 * trigger mode and a beetle value. It also checks the name of the connected Wi-Fi network. Writes
 * use apply(), which updates the in-memory copy at once and saves to disk in the background, so a
 * read straight after a write already sees the new value.
 */
package com.alibaba.wireless.voiceofusers.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * VoiceOfUsers相关的配置
 */
public class FDSettings {
	
	/**
	 * 是否开启VoiceOfUsers的信息
	 */
	public static int isOpened(Context context) {
	    SharedPreferences preferences = 
	    		context.getSharedPreferences("alibaba_voiceofusers_settings", Context.MODE_PRIVATE);
	    // Returns -1 when the key was never written; FeedbackMgr.start() goes on only when this is
	    // 1.
	    return preferences.getInt("com.alibaba.wireless.voiceofusers.FDSettings_Open", -1);
	}
	
	public static void setFD(Context context, int open) {
	    // Values other than -1, 0 and 1 are silently ignored and leave the stored flag unchanged.
	    if(open == -1 || open == 0 || open == 1) {
		    SharedPreferences preferences = 
		    		context.getSharedPreferences("alibaba_voiceofusers_settings", Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = preferences.edit();
		    editor.putInt("com.alibaba.wireless.voiceofusers.FDSettings_Open", open);
		    editor.apply();
	    }
	}
	
    /**
     * 设置VoiceOfUsers触发的模式
     * @param context
     * @param mode
     */
    public static void setMode(Context context, int mode) {
        // Unlike setFD, this stores any int with no range check.
        SharedPreferences preferences = 
                context.getSharedPreferences("alibaba_voiceofusers_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("com.alibaba.wireless.voiceofusers.FDSettings_Mode", mode);
        editor.apply();
    }
    
    public static int getMode(Context context) {
        SharedPreferences preferences = 
                context.getSharedPreferences("alibaba_voiceofusers_settings", Context.MODE_PRIVATE);
        // -1 means no mode has been stored.
        return preferences.getInt("com.alibaba.wireless.voiceofusers.FDSettings_Mode", -1);
    }

    // check out wifi
    public static boolean isAliWifi(Context context) {
    	WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Matches the SSID against one fixed name, both in the quoted form Android returns for
        // UTF-8 names and in the bare form; no connection info gives false.
        if(wifiInfo != null && ("\"alibaba-inc\"".equals(wifiInfo.getSSID()) || "alibaba-inc".equals(wifiInfo.getSSID()))) {
        	return true;
        }
    	return false;
    }
    
    /**
     * Stores any int under the beetle key with no range check.
     */
    public static void setBeetle(Context context, int mode) {
        SharedPreferences preferences = 
                context.getSharedPreferences("alibaba_voiceofusers_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("com.alibaba.wireless.voiceofusers.FDBeetleEnable", mode);
        editor.apply();
    }
    
    public static boolean isBeetleEnable(Context context) {
    	return false;
    }
}
