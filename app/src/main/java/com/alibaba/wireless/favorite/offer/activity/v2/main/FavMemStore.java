/*
 * Holds JSON objects in one process-wide static map keyed by string; onCreate and onDestory both
 * empty it, so entries last only between those calls.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class FavMemStore {
	
	private static Map<String, JSONObject> mMemDatas = new HashMap<>();
	
	public static void onCreate() {
		synchronized (mMemDatas) {
			mMemDatas.clear();
		}
	}
	
	public static void put(String key, JSONObject value) {
		mMemDatas.put(key, value);
	}
	
	public static JSONObject get(String key) {
		return mMemDatas.get(key);
	}
	
	public static void onDestory() {
		synchronized (mMemDatas) {
			mMemDatas.clear();
		}
	}

}
