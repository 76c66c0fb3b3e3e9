/*
 * Static entry points that build a request object and send it asynchronously. Each call creates
 * its own AliApiProxy. The caller's NetDataListener receives the outcome, which is parsed as
 * GetPromotionListResponse for both calls.
 */
package com.alibaba.wireless.v5.promotion.mtop;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

public class PromotionBO {

	/**
	 * 获取时间段内的专场列表数据
	 */
	public static void getPromotionList(long beginTime, long endTime,
			NetDataListener listener) {
		GetPromotionListRequest request = new GetPromotionListRequest();
		request.setBeginTime(beginTime);
		request.setEndTime(endTime);

		AliApiProxy proxy = new AliApiProxy();
		// The method returns as soon as the call is queued, so results reach the caller only
		// through the listener.
		proxy.asyncApiCall(request, GetPromotionListResponse.class, listener);
	}
	
	/**
	 * 获取所有专场数据
	 */
	public static void getAllPromotionList(NetDataListener listener) {
		GetAllPromotionListRequest request = new GetAllPromotionListRequest();
		AliApiProxy proxy = new AliApiProxy();
		proxy.asyncApiCall(request, GetPromotionListResponse.class, listener);
	}
}
