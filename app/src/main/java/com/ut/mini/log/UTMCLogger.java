/*
 * Gates and writes log messages: the five level methods all pass through one private filter, which
 * drops empty input, checks the log type against two static flags and then writes to the Android
 * log under the fixed tag "UTMini". The dev and debug flags are process-wide and take effect at
 * once for every caller.
 */
package com.ut.mini.log;

import android.util.Log;

import com.ut.mini.plugin.UTPluginMgr;
import com.ut.mini.utils.UTMCStringUtils;

public class UTMCLogger {
	
	/**
	 *日志管理类别
	 */
	private static final int LOG_LEVEL_V = 1;
	private static final int LOG_LEVEL_D = 2;
	private static final int LOG_LEVEL_I = 3;
	private static final int LOG_LEVEL_W = 4;
	private static final int LOG_LEVEL_E = 5;
	
	public static final int LOG_TYPE_DEBUG = 1;
	public static final int LOG_TYPE_DEV = 2;
	
	private static String s_log_prefix = "utmini:";
	
	private static boolean s_is_dev = false;
	private static boolean s_is_debug = false;
	
	public static boolean isDev()
	{
		return s_is_dev;
	}
	
	public static void setDev(boolean isDev)
	{
		s_is_dev = isDev;
	}
	
	public static void setLogPrefix(String pLogPrefix)
	{
		s_log_prefix = pLogPrefix;
	}
	
	public static boolean isDebug()
	{
		return s_is_debug;
	}
	
	public static void setDebug(boolean isDebug)
	{
		s_is_debug = isDebug;
		// The debug flag is stored before the plugin manager is called with the fixed value 1.
		UTPluginMgr.getInstance().updatePluginContextValue(1);
	}
     /**
     *内部日志调用接口，用于统一日志处理
     */
	private static void _printLog(int logType, int level, String tag, Object content)
	{
		String sContent = UTMCStringUtils.convertObjectToString(content);
		
		if(UTMCStringUtils.isEmpty(sContent) || UTMCStringUtils.isEmpty(tag))
			return;
		
		// Type 1 messages print when either flag is on; type 2 messages print only with dev on.
		// Any other type value skips both checks and always prints. Example: type 1 with dev false
		// and debug true prints.
		if(logType == LOG_TYPE_DEBUG && (!s_is_dev && !s_is_debug)){
			return;
		}else if(logType == LOG_TYPE_DEV && !s_is_dev){
			return;
		}
		
		// Example: tag "net" and content "ok" are logged as "net:::ok".
		sContent = tag + ":::" + sContent;
		
		// A level outside 1 to 5 prints nothing. The public methods only pass the five constants.
		switch(level)
		{
		case LOG_LEVEL_V:
			Log.v("UTMini" , sContent);
			break;
		case LOG_LEVEL_D:
			Log.d("UTMini" , sContent);
			break;
		case LOG_LEVEL_I:
			Log.i("UTMini" , sContent);
			break;
		case LOG_LEVEL_W:
			Log.w("UTMini" , sContent);
			break;
		case LOG_LEVEL_E:
			Log.e("UTMini" , sContent);
			break;
		}
	}
	
	public static void v(int logType, String tag, Object content)
	{
		_printLog(logType, LOG_LEVEL_V, tag, content);
	}
	
	public static void d(int logType, String tag, Object content)
	{
		_printLog(logType, LOG_LEVEL_D, tag, content);
	}
	
	public static void i(int logType, String tag, Object content)
	{
		_printLog(logType, LOG_LEVEL_I, tag, content);
	}
	
	public static void w(int logType, String tag, Object content)
	{
		_printLog(logType, LOG_LEVEL_W, tag, content);
	}
	
	public static void e(int logType, String tag, Object content)
	{
		_printLog(logType, LOG_LEVEL_E, tag, content);
	}
	
	

}
