/*
 * Static helpers that build and send asynchronous network requests for favorites and same-offer
 * subscriptions, each through a new NetClient. Seven of the nine methods follow one pattern: an
 * MboxStandardRequest with the same login-required widget service API and method name execute, a
 * cid that varies per call, and a JSON params object. The response class given to asyncConnect
 * sets how the reply is parsed, and the caller's listener is passed along with it. Methods that
 * send userId read it from UserInfoManager at call time. The two favorite methods use their own
 * request types instead.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.V5RequestListener;

import subnum.BoundItemClickListener.SubNumListener;

import subcancel.BoundItemClickListener.CancelListener;

import java.util.Set;

import logging.AppLog;

/**
 * Final and holds no fields, so calls share no state and can be made in any order.
 */
public final class SubSameOfferApi {
	// add favorite
	public static void addFavorite(long contentId,V5RequestListener listener){
		// Every add request uses content type OFFER_SALE and a fixed client string, and sets
		// needCollectedCount to false.
		AddFavoriteItemRequest addRequest = new AddFavoriteItemRequest();
		addRequest.contentType = "OFFER_SALE";
		
		addRequest.contentId = contentId;
		addRequest.client = "wireless buycenter";
		addRequest.needCollectedCount = false;
		NetClient netClient =new NetClient();
		netClient.asyncConnect(addRequest, AddFavoriteItemResponse.class,listener);
	}
	
	// delete favorite
	public static void delFavorite(String contentType,Set contentIdDate,V5RequestListener listener){
		// A null or empty set sends nothing, and the listener is never called from this method, so
		// callers must not wait on a reply in that case.
		if(contentIdDate != null && !contentIdDate.isEmpty()){
		    DelFavoriteRequest request=new DelFavoriteRequest();
		    request.setContentType(contentType);
		    // ids joined as a comma-terminated list
		    StringBuilder buf=new StringBuilder();
		    // The raw Set is cast unchecked, so a non-Long element throws ClassCastException in
		    // this loop before any request is sent; for example, ids 12 and 34 give "12,34," in
		    // the set's iteration order.
		    for (Long id : (Set<Long>)contentIdDate) {
                buf.append(id).append(",");
            }
		    request.setContentIdDate(buf.toString());
			AppLog.logInfo("FavoriteBO", buf.toString());
		    NetClient netClient = new NetClient();
		    netClient.asyncConnect(request, DelFavoriteRes.class, listener);
		}
	}
	
	// get sub same offer info for edit
	public static void getSubSameOfferInfo(long id, NetDataListener listener) {
	    // The id goes into params as a long, and the reply is parsed as QueryEditInfoResponseData.
	    MboxStandardRequest request = new MboxStandardRequest();
	    request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
	    // Across these widget-service calls, only the cid, the params and the response class
	    // differ.
	    request.setCid("getSubSameOfferInfo:getSubSameOfferInfo");
	    request.setMethodName("execute");
	    JSONObject params = new JSONObject();
	    params.put("id", id);
	    request.setParams(params);
	    new NetClient().asyncConnect(request, QueryEditInfoResponseData.class, listener);
	}
	
	// query offer info
	public static void queryOfferInfo(String offerIds, NetDataListener listener) {
	    MboxStandardRequest request = new MboxStandardRequest();
	    request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
	    request.setCid("queryOffers:queryOffers");
	    request.setMethodName("execute");
	    JSONObject params = new JSONObject();
	    // offerIds is passed through as one string, so any joining of several ids is the caller's
	    // job; entries come back as QueryOfferInfoResult items in data.rstModel.result.
	    params.put("offerIds", offerIds);
	    request.setParams(params);
	    new NetClient().asyncConnect(request, QueryOfferInfoResponseData.class, listener);
	}
	
	// save sub same offer info
	public static void saveSubSameOfferInfo(String offerId, String userExpPrice, String userPlanNum, NetDataListener listener) {
	    MboxStandardRequest request = new MboxStandardRequest();
	    request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
	    request.setCid("saveSubSameOfferInfo:saveSubSameOfferInfo");
	    request.setMethodName("execute");
	    JSONObject params = new JSONObject();
	    // userId is whatever getUserId returns at this moment, and no check is made here that a
	    // user is logged in.
	    params.put("userId", UserInfoManager.getInstance().getUserId());
	    params.put("offerId", offerId);
	    // The expected price and planned number are sent as strings without any validation here.
	    params.put("userExpPrice", userExpPrice);
	    params.put("userPlanNum", userPlanNum);
	    request.setParams(params);
	    new NetClient().asyncConnect(request, SaveEditInfoResponseData.class, listener);
	}
	
	// increase sub total number
	public static void increaseSubTotalNum(NetDataListener listener) {
	    MboxStandardRequest request = new MboxStandardRequest();
	    request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
	    request.setCid("incrSubTotalNum:incrSubTotalNum");
	    request.setMethodName("execute");
	    JSONObject params = new JSONObject();
	    // userId is the only parameter, so the server must identify what to increase from the user
	    // alone.
	    params.put("userId", UserInfoManager.getInstance().getUserId());
	    request.setParams(params);
	    new NetClient().asyncConnect(request, IncreaseNumResponseData.class, listener);
	}
	
	// query account balance
	public static void queryAccountBalance(NetDataListener listener) {
	    MboxStandardRequest request = new MboxStandardRequest();
	    request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
	    request.setCid("queryAccBal:queryAccBal");
	    request.setMethodName("execute");
	    JSONObject params = new JSONObject();
	    params.put("userId", UserInfoManager.getInstance().getUserId());
	    // bizCode and currency are fixed values, and currency is sent as the number 1 rather than
	    // a string.
	    params.put("bizCode", "mall");
	    params.put("currency", 1);
	    request.setParams(params);
	    new NetClient().asyncConnect(request, QueryAccBalResponseData.class, listener);
	}
	
	// cancel sub same offer
	   public static void cancelSubSameOffer(String offerId, CancelListener listener) {
	        MboxStandardRequest request = new MboxStandardRequest();
	        request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
	        request.setCid("cancelSubSameOffer:cancelSubSameOffer");
	        request.setMethodName("execute");
	        JSONObject params = new JSONObject();
	        params.put("userId", UserInfoManager.getInstance().getUserId());
	        params.put("offerId", offerId);
	        request.setParams(params);
	        // A CancelListener is passed where the other calls pass a NetDataListener, and the
	        // reply is parsed as CancelSubResponseData.
	        new NetClient().asyncConnect(request, CancelSubResponseData.class, listener);
	    }
	
	// query sub same offer num
	public static void querySubSameOfferNum(SubNumListener listener) {
	    MboxStandardRequest request = new MboxStandardRequest();
	    request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
	    request.setCid("querySubSameOfferNum:querySubSameOfferNum");
	    request.setMethodName("execute");
	    JSONObject params = new JSONObject();
	    params.put("userId", UserInfoManager.getInstance().getUserId());
	    request.setParams(params);
	    // The reply is parsed as QuerySubSameOfferNumResponseData, whose data.rstModel.result
	    // holds a single QuerySubSameOfferNumResult.
	    new NetClient().asyncConnect(request, QuerySubSameOfferNumResponseData.class, listener);
	}
}
