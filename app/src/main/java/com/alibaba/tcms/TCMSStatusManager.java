/*
 * Holds one process-wide connection and login status code, written through a synchronized setter
 * and read by plain comparisons against the constants.
 */
package com.alibaba.tcms;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TCMSStatusManager {
	private int status=0;
	
	public static final int STATUS_CONNECTING=1;
	public static final int STATUS_CONNECTION_FAILS=2;
	public static final int STATUS_CONNECTED=3;
	public static final int STATUS_LOGIN_FAILS=4;
	public static final int STATUS_LOGINED=5;

	static {
		ReportUtil.addClassCallTime(1991078957);
	}
	
	public static TCMSStatusManager instance = new TCMSStatusManager();
	
	public static TCMSStatusManager getInstance(){
		return instance;
	}
	
	public synchronized void setStatus(int status){
		this.status=status;
	}

	public boolean isLogined() {
		return this.status==STATUS_LOGINED;
	}
	
	public boolean isLoginFail(){
		return this.status==STATUS_LOGIN_FAILS;
	}

	public boolean isChannelConnected() {
		// Any status from CONNECTED upward counts as connected, so LOGIN_FAILS (4) and LOGINED (5)
		// both return true while CONNECTING (1) and the initial 0 return false.
		return this.status>=STATUS_CONNECTED;
	}

	public int getStatus() {
		return status;
	}
	
}
