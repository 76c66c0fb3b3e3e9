/*
 * Turns a semicolon-separated status reply into a map from contact id to OnlineContact. Each
 * segment is parsed into an index and a value. The index picks the id from the list given at
 * construction, and the value sets the online status.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析用户在线状态
 *
 */
public class ContactOnlinePacker implements JsonPacker {
	
	private static final String TAG = "ContactOnlinePacker";
	private List<String> mContactIds;
	
	private Map<String, IOnlineContact> mContacts = new HashMap<String, IOnlineContact>();

	static {
		ReportUtil.addClassCallTime(315987126);
		ReportUtil.addClassCallTime(1248776662);
	}
	
	/**
	 * Leaves mContactIds null, while unpackData reads its size for any non-null input, so parsing
	 * needs the list constructor.
	 */
	public ContactOnlinePacker() {
		
	}
	/**
	 * 
	 * @param list 联系人的Id集合
	 */
	ContactOnlinePacker(List<String> list) {
		mContactIds = list;
	}
	
	/**
	 * 
	 * @return 返回的是一个 Map<nickId, OnlineContact>
	 */
	public Map<String, IOnlineContact> getContacts() {
		return mContacts;
	}

	/**
	 * 按分号拆分结果，每段解析出联系人下标和状态值
	 */
	@Override
	public int unpackData(String data) {
		if(data != null){
			String[] resultArray = data.split(";");
			//下标越界时视为解析失败
			int size = mContactIds.size();
			for (String result : resultArray) {
				int[] resultInt = parseOnlineResult(result);
				// Segments that don't parse, such as the empty one from a leading ';', are
				// skipped.
				if(resultInt != null && resultInt.length==2){
					if(resultInt[0] >= size){
						// Entries stored before an out-of-range index stay in mContacts.
						return -1;
					}
					OnlineContact contact = new OnlineContact();
					String nickId = mContactIds.get(resultInt[0]);
					//在线状态
					if(resultInt[1] == 1){
						// A raw value of 1 is stored as status 0; every other value is stored as
						// status 1.
						contact.setOnlineStatus(0);
					}else{
						contact.setOnlineStatus(1);
					}
					
					// A later segment with the same index replaces the earlier contact.
					mContacts.put(nickId, contact);
				}
			}
			
			return 0;
		}
		return -1;
	}

	@Override
	public String packData() {
		return null;
	}

	/**
	 * 目前将下标和值的含义定义为如下：<br/>
	 * int[0]->下标<br/>
	 * int[1]->状态值
	 */
	private int[] parseOnlineResult(String input) {
		if (input == null){
			return null;
		}
		String trim = input.trim();
		
		int[] result = new int[2];
		int index1 = trim.indexOf(']');
		int index2 = trim.indexOf('=');
		
		// Requires a ']' at position 7 or later and a '='; with ']' exactly at position 7 the
		// index text is empty, so parseInt fails and null is returned.
		if (index1 == -1 || index2== -1 || index1 < 7 || trim.length() <= 7){
			return null;
		}
		
		// The index is the text from position 7 up to the first ']': in "abcdefg3]=1" that is "3",
		// and the value after the first '=' is 1.
		String subString1 = trim.substring(7, index1);
		try {
			result[0] = Integer.parseInt(subString1);
		} catch (NumberFormatException e) {
			WxLog.w(TAG, "parseOnlineResult", e);
			return null;
		}
		
		String subString2 = trim.substring(index2 + 1);
		try {
			result[1] = Integer.parseInt(subString2);
		} catch (NumberFormatException e) {
			WxLog.w(TAG, "parseOnlineResult", e);
			return null;
		}
		
		return result;
	}

}
