/*
 * Holds one entry of the "others" array: an app key, a strategy code and its own alternative text.
 * YWDegradeStrategy fills it in init and checks it before the shared strategy map.
 */
package com.alibaba.mobileim.conversation.custommsg;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class YWDegradeStrategyDetails implements Serializable {
	
	private String mAlternative;//提示
	private int mStrategy;//强制升级：1
	private String mAppKey;

	static {
		ReportUtil.addClassCallTime(-1793487782);
		ReportUtil.addClassCallTime(1028243835);
	}
	
	public void setAlternative(String alternative) {
		this.mAlternative = alternative;
	}
	
	public void setStrategy(int strategy) {
		this.mStrategy = strategy;
	}
	
	public void setAppKey(String appKey) {
		this.mAppKey = appKey;
	}
	
	public String getAlternative() {
		return mAlternative;
	}
	
	public int getStrategy() {
		return mStrategy;
	}
	
	public String getAppKey() {
		return mAppKey;
	}
}
