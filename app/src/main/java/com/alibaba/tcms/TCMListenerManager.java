/*
 * Singleton holding one PushListener; the private constructor keeps instance as the only object.
 */
package com.alibaba.tcms;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TCMListenerManager {
	static {
		ReportUtil.addClassCallTime(1068135028);
	}

	private static TCMListenerManager instance = new TCMListenerManager();
	
	private TCMListenerManager() { }
	
	public static TCMListenerManager getInstance() {
		return instance;
	}
	
	/**
	 * Null until setTcmListener is called, and each call replaces the earlier listener.
	 */
	private PushListener tcmListener;


	/**
	 * @return the tcmListener
	 */
	public PushListener getTcmListener() {
		return tcmListener;
	}


	/**
	 * @param tcmListener the tcmListener to set
	 */
	public void setTcmListener(PushListener tcmListener) {
		this.tcmListener = tcmListener;
	}
}
