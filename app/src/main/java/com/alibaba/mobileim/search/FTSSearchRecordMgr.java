/*
 * Keeps one account's most recent search keywords (at most five) in a singleton, newest first. The
 * list is stored as a JSON array of time/data objects in that account's string preferences, under
 * a key made from a prefix plus the user id. init loads the list, and addRecordItem, removeItem
 * and clearAllItem change it in memory. saveToFile writes the list back, and recordItemList stays
 * null until init has received a non-null account.
 */
package com.alibaba.mobileim.search;

import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索记录管理类
 * 
 */
public class FTSSearchRecordMgr {
	
	private List<RecordItem> recordItemList;
	/**
	 * Upper bound on stored keywords, enforced in addRecordItem.
	 */
	private static final int MAX_COUNT = 5;
	private Account account;

	private static final String SEARCH_RECORD_KEY = "search_record";
	private static final String TIME_KEY = "time";
	private static final String DATA_KEY = "data";

	static {
		ReportUtil.addClassCallTime(-602303399);
	}
	
	private static FTSSearchRecordMgr sInstance = new FTSSearchRecordMgr();

	private FTSSearchRecordMgr() {
		
	}
	
	public static FTSSearchRecordMgr getInstance(){
		return sInstance;
	}
	
	public void init(Account account){
		// Returns early for the same user id. A different account reloads the list from its own
		// preferences; a null account keeps the old list.
		if(this.account != null && account != null && TextUtils.equals(this.account.getUserId(), account.getUserId()) ){
			return;
		}
		this.account = account;
		if(account != null){
			String content = account.getInternalConfig().getStringPrefs(YWChannel.getApplication(), getPrefsKey(account.getUserId()), "");
			recordItemList = getRecordItemList(content);
		}
	}
	
	public List<RecordItem> getRecordItemList(){
		return recordItemList;
	}
	
	public void clearAllItem(){
		this.recordItemList.clear();
	}
	
	/**
	 * Removes any equal entry first, then inserts the keyword at the head with the account's
	 * server time. Example: five entries plus a new keyword makes six, and the last one is
	 * dropped, leaving five.
	 */
	public List<RecordItem> addRecordItem(String data){
		if(TextUtils.isEmpty(data)){
			return recordItemList;
		}
		removeItem(data);
		RecordItem item = new RecordItem();
		item.data = data;
		item.time = account.getServerTime();
		this.recordItemList.add(0, item);
		if(this.recordItemList.size() > MAX_COUNT){
			this.recordItemList.remove(this.recordItemList.size() - 1);
		}
		return this.recordItemList;
	}
	
	public void removeItem(String data){
		if(TextUtils.isEmpty(data)){
			return;
		}
		for(int i=0; i<this.recordItemList.size(); i++){
			RecordItem item = recordItemList.get(i);
			if(TextUtils.equals(data, item.data)){
				recordItemList.remove(i);
			}
		}
	}
	
	/**
	 * Serializes the list in its current order and returns the JSON, even when there is no account
	 * to write to.
	 */
	public String saveToFile(){
		JSONArray jsonArray = new JSONArray();
		for(RecordItem item : this.recordItemList){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(TIME_KEY, item.time);
				jsonObject.put(DATA_KEY, item.data);
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String data = jsonArray.toString();
		if(account != null){
			account.getInternalConfig().setStringPrefs(YWChannel.getApplication(), getPrefsKey(account.getUserId()), data);
		}
		return data;
	}
	
	/**
	 * Empty input gives an empty list. On a JSON error, items parsed before the error are kept.
	 * The result is sorted by time, newest first.
	 */
	private List<RecordItem> getRecordItemList(String data) {
		List<RecordItem> recordItemList = new ArrayList<RecordItem>();

		if (TextUtils.isEmpty(data)) {
			return recordItemList;
		}
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				RecordItem item = new RecordItem();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				item.time = jsonObject.getLong(TIME_KEY);
				item.data = jsonObject.getString(DATA_KEY);
				recordItemList.add(item);
			}
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
		if(!recordItemList.isEmpty()) {
			Collections.sort(recordItemList, new RecordItemComparator());
		}
		return recordItemList;
	}

	public static class RecordItem {
		public long time;
		public String data;

		static {
			ReportUtil.addClassCallTime(-1117244337);
		}
	}
	
	private String getPrefsKey(String userId){
		return SEARCH_RECORD_KEY + userId;
	}
	
	public static class RecordItemComparator implements Comparator<RecordItem>{

		static {
			ReportUtil.addClassCallTime(-960264571);
			ReportUtil.addClassCallTime(-2099169482);
		}
		
		@Override
		public int compare(RecordItem lhs, RecordItem rhs) {
			if(lhs.time > rhs.time){
				return -1;
			}
			else if(lhs.time == rhs.time) {
				return 0;
			}
			else{
				return 1;
			}
		}
	}
	
	public void test(){
		RecordItem item = new RecordItem();
		item.time = 34;
		item.data = "34";
		this.recordItemList.add(item);
		
		item = new RecordItem();
		item.time = 56;
		item.data = "56L";
		this.recordItemList.add(item);
		
		item = new RecordItem();
		item.time = 28;
		item.data = "28L";
		this.recordItemList.add(item);
		
		String s = this.saveToFile();
		List<RecordItem> list = getRecordItemList(s);
		if (list != null) {
			list.size();
		}
	}
}
