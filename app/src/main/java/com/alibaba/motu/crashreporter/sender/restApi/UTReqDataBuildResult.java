/*
 * Carries a built request's target URL and its ordered post key/value pairs from the builder to
 * the sender.
 */
package com.alibaba.motu.crashreporter.sender.restApi;

import java.util.LinkedList;
import java.util.List;

public class UTReqDataBuildResult {
	
	String 						 mPostUrl;
	List<UTRestPostKVPair> 		 mKVPairs;
	
	public void setReqUrl( String aUrl ) {
		mPostUrl = aUrl;
	}
	
	public String getReqUrl() {
		return mPostUrl;
	}
	
	public void addReqKVPair( UTRestPostKVPair aKVPair ) {
		if(aKVPair != null) {
			// The list is created on the first non-null pair, so getReqKVPairs returns null until
			// then.
			if(mKVPairs == null) {
				mKVPairs = new LinkedList<UTRestPostKVPair>();
			}
			mKVPairs.add(aKVPair);
		}
	}
	
	public List<UTRestPostKVPair> getReqKVPairs() {
		return mKVPairs;
	}

}
