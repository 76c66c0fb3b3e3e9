/*
 * Stores a list of DisplayBUModel and the server time it was saved under two persisted
 * CacheManager keys, and judges whether that cached list can still be used. putDisplayBuList
 * writes the list first and records the timestamp only if that write reports success.
 * hasDisplayBUList reads both values back and rejects a list that is empty or at least two hours
 * old. Readers return an empty list, or time 0, when nothing is stored or the read throws. Public
 * methods synchronize on the one shared instance, so a read cannot interleave with a list-and-time
 * write.
 */
package com.alibaba.wireless.v5.personal.store;

import com.alibaba.wireless.common.cache.CacheManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.personal.mtop.model.DisplayBUModel;

import java.util.ArrayList;
import java.util.List;

public class PersonalStoreService {
	
	private static final PersonalStoreService instance = new PersonalStoreService();
	
	public static final PersonalStoreService instance() {
		return instance;
	}
	
	private final static String PERSISTED_KEY_PERSONAL_DISPLAYBULIST = "persisted_key_personal_displaybulist";
	
	/** 对应上面bu list刷新的时间 */
	private final static String PERSISTED_KEY_PERSONAL_DISPLAYBULIST_TIME = "persisted_key_personal_displaybulist_time";
	
	private PersonalStoreService(){
		
	}
	
	public synchronized boolean hasDisplayBUList(){
		boolean dataValid = true;
		List<DisplayBUModel> list = getDisplayBUList();
		if (list == null || list.size() <= 0) {			//数据为空
			dataValid = false;
		} else if (TimeStampManager.getServerTime() - getDisplayListDataTime() >= 7200000L) {	//数据过期
			dataValid = false;
		}
		return dataValid;
	}
	
	public synchronized List<DisplayBUModel> getDisplayBUList(){
		List<DisplayBUModel> list = null;
		try {
			// The stored object is cast unchecked. A thrown exception is logged and leaves list
			// null, which becomes an empty list, so callers never receive null.
			list = (List<DisplayBUModel>) CacheManager.getPersistedCache(PERSISTED_KEY_PERSONAL_DISPLAYBULIST);
		} catch (Exception e) {
			Log.e("PersonalStoreService", "getDisplayBUList IllegalAccessException", e);
		}
		if (list == null) {
			list = new ArrayList<DisplayBUModel>();
		}
		return list;
	}
	
	public synchronized void putDisplayBuList(List<DisplayBUModel> list){
		// The time is written only after a successful list write, so a failed save keeps the
		// previous stamp.
		if(saveDisplatBuList(list)){
			saveDisplayListDataTime(TimeStampManager.getServerTime());
		}
	}
	
	private boolean saveDisplatBuList(List<DisplayBUModel> list) {
		return CacheManager.putPersistedCache(PERSISTED_KEY_PERSONAL_DISPLAYBULIST, list);
	}
	
	public synchronized long getDisplayListDataTime() {
		Long result = null;
		try {
			result = (Long) CacheManager.getPersistedCache(PERSISTED_KEY_PERSONAL_DISPLAYBULIST_TIME);
		} catch (Exception e) {
			Log.e("ArticlesStoreService", "getFavoriteCatgoryList IllegalAccessException", e);
		}
		if (result == null) {
			result = 0L;
		}
		return result;
	}
	
	private void saveDisplayListDataTime(long currentTime) {
		CacheManager.putPersistedCache(PERSISTED_KEY_PERSONAL_DISPLAYBULIST_TIME, currentTime);
	}
	
	/**
	 * Seeds 26 models with ids 0 to 25, stamped with the device clock rather than TimeStampManager
	 * server time.
	 */
	public static void makeMockData() {
		List<DisplayBUModel> list = new ArrayList<DisplayBUModel>();
		for (int i=0;i<26; i++) {
			DisplayBUModel model = new DisplayBUModel();
			model.setId(i);
			model.setName("name" + i);
			list.add(model);
		}
		PersonalStoreService.instance().saveDisplatBuList(list);
		PersonalStoreService.instance().saveDisplayListDataTime(System.currentTimeMillis());
	}

}
