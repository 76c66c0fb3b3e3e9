/*
 * Sends one crash-report event to the server and reports whether the server's reply counts as
 * success. The first sendLog builds the request through UTReqDataBuilder, copies its key/value
 * pairs into a map and posts it with UTRestHttpUtils.sendRequest. It then decodes the reply as
 * UTF-8 and hands it to UTApiResponse.parseResult. The second overload only converts an
 * object-valued extra map to strings and delegates with a zero timestamp.
 */
package com.alibaba.motu.crashreporter.sender.restApi;

import android.content.Context;

import com.alibaba.motu.crashreporter.global.CrashReportField;
import com.alibaba.motu.crashreporter.logger.MotuLogger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class UTRestReqSend {
	
	/**
	 * Returns false when aData is null, building fails, the post returns no bytes, or anything
	 * throws; exceptions never escape.
	 */
	public static boolean sendLog(
			Context aContext, Map<CrashReportField, String> aData, long aTimestamp, 
			String aPage, int aEventId, Object aArg1, 
			Object aArg2, Object aArg3, Map<String, String> aExtData) {

		try {
	    	// generate url
			MotuLogger.d("UTRestAPI start send log!");
	    	UTReqDataBuildResult lRQBR = null;
	    	
	    	if(aData == null) {
	    		MotuLogger.e("environment data is null and send failed!");
	    		return false;
	    	} else {
	    		lRQBR = UTReqDataBuilder.buildTracePostReqDataObj( aContext, aData, aTimestamp, aPage, aEventId, aArg1, aArg2, aArg3, aExtData);
	    	}
	    	
	    	if(lRQBR != null) {
	    		MotuLogger.d("UTRestAPI build data succ!");
	    		Map<String, Object> lPostReqData = new HashMap<String, Object>();
	    		
	    		List<UTRestPostKVPair> lKVParis = lRQBR.getReqKVPairs();
	    		
	    		// Pairs with a null key or null data are left out of the posted map, and a later
	    		// pair with the same key replaces an earlier one.
	    		for (UTRestPostKVPair lKVPair : lKVParis) {
	    			if(lKVPair.getKey() != null && lKVPair.getData() != null) {
	    				lPostReqData.put(lKVPair.getKey(), lKVPair.getData());
	    			}
				}
	    		
				byte[] lREPData = UTRestHttpUtils.sendRequest(2, lRQBR.getReqUrl(), lPostReqData, true );
				if(lREPData != null) {
					try {
						String lStr = new String(lREPData, "UTF-8");
						
						return UTApiResponse.parseResult(lStr);						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
	    	} else {
	    		MotuLogger.d("UTRestAPI build data failure!");
	    	}
	    	
		} catch(Throwable e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Entries with null values are dropped and the others stored via toString(), e.g. {"n": 3,
	 * "x": null} becomes {"n": "3"}. A null aExtData is passed on as null rather than an empty
	 * map, and timestamp 0 makes the builder use the current time.
	 */
	public static boolean sendLog(
			Context aContext, Map<CrashReportField, String> aData,  
			String aPage, int aEventId, Object aArg1, 
			Object aArg2, Object aArg3, Map<String, Object> aExtData) {
		Map<String, String> map = new HashMap<String,String>();
		if(aExtData != null) {
			Iterator<Entry<String, Object>> iterator = aExtData.entrySet().iterator();
			while(iterator.hasNext()) {
				Entry<String, Object> entry = iterator.next();
				if(entry.getValue() != null) {
					map.put(entry.getKey(), entry.getValue().toString());
				}
			}
		}
		
		
		return sendLog(aContext, aData, 0, aPage, aEventId, aArg1, aArg2, aArg3, (aExtData==null) ? null : map);
	}	
}
