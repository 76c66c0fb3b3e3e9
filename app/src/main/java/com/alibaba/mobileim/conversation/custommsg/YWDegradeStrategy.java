/*
 * Parses a JSON degrade config and resolves the strategy and text for the running app key. init
 * builds per-app-key detail entries from the "others" array and common entries from the "strategy"
 * object, and stores one shared "alternative". parseDegrade then picks the result in order: a
 * matching detail entry, then a matching common entry, then the "default" entry. Callers read the
 * result through getDegradeStrategy, getDegradeContent and isShowUpgrade after init.
 */
package com.alibaba.mobileim.conversation.custommsg;

import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YWDegradeStrategy implements Serializable{
	
	public static final String TAG = "YWDegradeStrategy";
	
	private List<YWDegradeStrategyDetails> mDetails;
	private List<YWDegradeStrategyCommon> mStrategy;
	private String mAlternative;
	
	/**
	 * Stays 0, with content null, when no entry matches and there is no "default".
	 */
	private int degradeStrategy;//降级策略
	private String degradeContent;
	private boolean showUpgrade = false;

	static {
		ReportUtil.addClassCallTime(-1496478520);
		ReportUtil.addClassCallTime(1028243835);
	}
	
	/**
	 * 描述:解析json字符串，生成YWDegradeStrategy
	 */
	public YWDegradeStrategy init(String json) {
		// Null or empty input returns null and leaves this object untouched, so callers must check
		// the return value.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		//解析degrade策略。
		mDetails = new ArrayList<YWDegradeStrategyDetails>();
		mStrategy = new ArrayList<YWDegradeStrategyCommon>();
		
		try {
			// On a JSONException the error is only logged. Entries added before the failure
			// remain, and parseDegrade still runs on them.
			JSONObject jsonObject = new JSONObject(json);
			String others = jsonObject.optString("others");
			if (!TextUtils.isEmpty(others)) {
				JSONArray otherArray = new JSONArray(others);
				if(otherArray.length() > 0) {
					for(int i = 0;i < otherArray.length();i++) {
						JSONObject object = otherArray.getJSONObject(i);
						YWDegradeStrategyDetails detail = new YWDegradeStrategyDetails();
						detail.setAppKey(object.optString("appkey"));
						detail.setAlternative(object.optString("alternative"));
						// optInt yields 0 when "strategy" is missing from an entry.
						detail.setStrategy(object.optInt("strategy"));
						mDetails.add(detail);
					}
				}
			}
			setAlternative(jsonObject.optString("alternative"));
			// Each key of this object is an app key with an int value. For example,
			// {"default":1,"k1":0} yields two common entries.
			JSONObject strategyObject = jsonObject.optJSONObject("strategy");
			if(strategyObject != null) {
				Iterator<String> itor = strategyObject.keys();
				while(itor.hasNext()) {
					YWDegradeStrategyCommon strategy = new YWDegradeStrategyCommon();
					String appKey = itor.next();
					strategy.setAppKey(appKey);
					strategy.setStrategy(strategyObject.optInt(appKey));
					mStrategy.add(strategy);
				}
			}
			setStrategy(mStrategy);
			setDetails(mDetails);
			
		} catch (JSONException e) {
			WxLog.w(TAG, e.toString());
		}
		
		//解析degrade策略
		parseDegrade();
		
		return this;
	}

	public void setAlternative(String alternative) {
		this.mAlternative = alternative;
	}
	
	public void setStrategy(List<YWDegradeStrategyCommon> strategy) {
		this.mStrategy = strategy;
	}
	
	public void setDetails(List<YWDegradeStrategyDetails> details) {
		this.mDetails = details;
	}
	
	public String getAlternative() {
		return mAlternative;
	}
	
	public List<YWDegradeStrategyCommon> getStrategy(){
		return mStrategy;
	}
	
	public List<YWDegradeStrategyDetails> getDetails() {
		return mDetails;
	}
	
	/**
	 * 描述:处理degrade 的策略问题
	 */
	private void parseDegrade() {
		YWDegradeStrategyCommon defaultStrategyCommon = null;
		boolean isDegrade = false;
		
		if (mDetails != null && mDetails.size() > 0) {
			// The loop does not stop at a match, so the last matching entry sets the strategy and
			// content. An earlier UPGRADE match still leaves showUpgrade true.
			for (YWDegradeStrategyDetails details : mDetails) {
				if (YWAPI.getAppKey().equals(details.getAppKey())) {
					degradeStrategy = details.getStrategy();
					degradeContent = details.getAlternative();
					if (YWDegradeStrategyType.UPGRADE == details.getStrategy()) {
						degradeContent = details.getAlternative();
						showUpgrade = true;
					}
					isDegrade = true;
				}
			}
		}
		
		if (isDegrade) {
			return;
		}
		
		if (mStrategy != null && mStrategy.size() > 0) {
			for (YWDegradeStrategyCommon strategy : mStrategy) {
				if (strategy.getAppKey().equals("default")) {
					defaultStrategyCommon = strategy;
				}
				if (YWAPI.getAppKey().equals(strategy.getAppKey())) {
					degradeStrategy = strategy.getStrategy();
					// Common entries carry no text of their own, so they use the top-level
					// alternative.
					degradeContent = getAlternative();
					if (YWDegradeStrategyType.UPGRADE == strategy.getStrategy()) {
						degradeContent = getAlternative();
						showUpgrade = true;
					}
					isDegrade = true;
				}
			}
		}
		
		if (isDegrade) {
			return;
		}
		
		// Fallback example: app key "k2" with strategy {"default":1} gives strategy 1, showUpgrade
		// true and the top-level alternative as content.
		if(defaultStrategyCommon != null) {
			degradeContent = getAlternative();
			degradeStrategy = defaultStrategyCommon.getStrategy();
			if (YWDegradeStrategyType.UPGRADE == defaultStrategyCommon.getStrategy()) {
				showUpgrade = true;
			}
		}
	}
	
	public int getDegradeStrategy() {
		return degradeStrategy;
	}
	
	public String getDegradeContent() {
		return degradeContent;
	}
	
	/**
	 * 描述:该消息是否要提示需要升级版本了  
	 */
	public boolean isShowUpgrade() {
		return showUpgrade;
	}
	
	/**
	 * Holds the strategy codes compared in parseDegrade; only UPGRADE is used.
	 */
	public class YWDegradeStrategyType implements Serializable {
		//降级策略类型 - 需要升级版本
		public static final int UPGRADE = 1;

		static {
			ReportUtil.addClassCallTime(75146633);
			ReportUtil.addClassCallTime(1028243835);
		}
	}
	
}
