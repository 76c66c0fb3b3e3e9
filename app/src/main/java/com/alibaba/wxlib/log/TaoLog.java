/*
 * Implements ILog as a minimal logger. log() routes an Android priority to the matching level
 * method, and each level method checks one shared switch plus a non-null tag and message. Only the
 * error level writes to logcat, under an "im@"-prefixed tag, and the switch starts off until
 * setLogSwitcher(true) is called. The async, flush, session and custom-log methods do nothing or
 * return null, except getAllLogSession, which returns a fixed name.
 */
package com.alibaba.wxlib.log;

import android.util.Log;

import java.util.List;

public final class TaoLog implements ILog {

	/**
	 * Single gate read by every level method; it is false by default.
	 */
	private boolean isPrintLog = false;

	public boolean getLogStatus() {
		return isPrintLog;
	}

	public void setLogSwitcher(boolean isOpen) {
		isPrintLog = isOpen;
	}

	// 详细、调试、信息、警告级别不输出到logcat
	public void v(String tag, String msg) {
		if(isPrintLog && tag != null && msg != null){
			String logTag = "im@" + tag;
		}
	}

	@Override
	public void d(String tag, String msg) {
		if(isPrintLog && tag != null && msg != null){
			String logTag = "im@" + tag;
		}
	}

	@Override
	public void i(String tag, String msg) {
		if(isPrintLog && tag != null && msg != null){
			String logTag = "im@" + tag;
		}
	}

	@Override
	public void w(String tag, String msg) {
		if(isPrintLog && tag != null && msg != null){
			String logTag = "im@" + tag;
		}
	}
	
	/** 打印错误日志 */
	@Override
	public void e(String tag, String msg) {
		if(isPrintLog && tag != null && msg != null){
			// For example, tag "chat" is written as "im@chat"; a null tag or message is dropped
			// without output.
			Log.e("im@" + tag, msg);
		}
	}

    @Override
    public  void log(int logLevel, String tag, String msg) {
    	// Priorities outside VERBOSE through ERROR, such as Log.ASSERT, match no branch and are
    	// ignored.
    	if(logLevel == Log.VERBOSE){
    		v(tag, msg);	
    	}else if(logLevel == Log.DEBUG){
    		d(tag,msg);
    	}else if(logLevel == Log.INFO){
    		i(tag,msg);
    	}else if(logLevel == Log.WARN){
    		w(tag,msg);
    	}else if(logLevel == Log.ERROR){
    		e(tag,msg);
    	}
    }
    @Override
    public String getLogSession(int logLevel, String keyword){
    	return null;
    }
    @Override
     public  void asyncRun(Runnable command) {
        //nothing to do
    }
    @Override
     public  void asyncRun(Runnable command, int delay) {
        //do nothing
    }
    @Override
     public void forceFlush() {
        //do nothing
    }

    @Override
    public String getLogSession(String abstractLogSessionType) {
        return null;
    }

    @Override
    public String getLogSessionByPattern(String nickname) {
        return null;
    }

    @Override
    public String getAllLogSession() {
        return "TaoLog";
    }

    @Override
    public List<CustomLog> fetchCustomLog(String tag) {
        return null;
    }
}
