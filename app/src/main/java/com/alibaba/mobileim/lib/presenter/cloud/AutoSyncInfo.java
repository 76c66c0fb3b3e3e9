/*
 * Records which cid values have synced automatically, in a static map shared by the whole process;
 * the three methods mark, query or wipe those records under the class lock.
 */
package com.alibaba.mobileim.lib.presenter.cloud;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 云旺存储，记录自动同步信息
 */
public class AutoSyncInfo {

	static {
		ReportUtil.addClassCallTime(-917953493);
	}

	/**
	 * Used as a set: each key maps to itself, so only whether a key is present matters.
	 */
	private static Map<String,String> mAutoSyncInfoMap=new HashMap<String,String>();
	public synchronized static boolean getAutoSyncSuccess(String cid){
		// A null or empty cid never counts as synced, since the setter refuses to store one.
		if(TextUtils.isEmpty(cid))
			return false;
		return mAutoSyncInfoMap.containsKey(cid);
	}
	
	public synchronized static void setAutoSyncSuccess(String cid){
		if(TextUtils.isEmpty(cid)){
			return;
		}
		// Marking the same cid twice just overwrites the entry, so repeated calls change nothing.
		mAutoSyncInfoMap.put(cid,cid);
	}
	public synchronized static void clearAutoSyncSuccessInfo(){
		mAutoSyncInfoMap.clear();
	}
}
