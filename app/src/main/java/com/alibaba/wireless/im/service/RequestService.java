/*
 * Static helpers that each build one channel, order or offer request and send it asynchronously,
 * with the NetDataListener getting the parsed response. Two request styles appear. Gateway
 * requests set serviceName, fcGroup and fcName plus a JSON params string, then are wrapped in a
 * NetRequest with a response class and passed to NetService.asynConnect. MtopApi requests set the
 * API name, version and flags directly and add parameters with put, then go through
 * JsonParams.sendMtopApi. No state is kept between calls, and the NetService is looked up from
 * ServiceLocator on every call.
 */
package com.alibaba.wireless.im.service;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.feature.order.mtop.FastBuyResponse;
import com.alibaba.wireless.im.feature.order.mtop.FetchOrderResponse;
import com.alibaba.wireless.im.feature.order.mtop.SendOfferResponse;
import com.alibaba.wireless.im.feature.order.mtop.SendOrderResponse;
import com.alibaba.wireless.im.feature.system.model.ChannelQueryResponse;
import com.alibaba.wireless.im.feature.system.model.ChannelSetResponse;
import com.alibaba.wireless.im.feature.system.model.ChannelSettingQueryResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.wangwang.mtop.MtopMboxCbuWebGatewayRequest;

import java.util.ArrayList;

import mtop.JsonParams;
import service.ServiceLocator;

public class RequestService {
	/**
	 * Queries the channel digest list through parentChannelDigestViewListQueryService, and the
	 * reply is parsed as ChannelQueryResponse.
	 */
	public static void fetchAllCategories(NetDataListener netDataListener) {
		MtopSystemCommonRequest mtopWangwangWebGatewayRequest = new MtopSystemCommonRequest();
		mtopWangwangWebGatewayRequest.setServiceName("parentChannelDigestViewListQueryService");
		mtopWangwangWebGatewayRequest.setFcGroup("cbu-usr-grwth");
		mtopWangwangWebGatewayRequest.setFcName("find-fac-newer-card");
		JSONObject jsonObject = new JSONObject();
		// clientId is put as the int 3, so it serializes as a JSON number, not a string; the
		// sibling channel calls below send the same value.
		jsonObject.put("clientId", 3);
		mtopWangwangWebGatewayRequest.setParams(jsonObject.toJSONString());
		NetRequest request = new NetRequest(mtopWangwangWebGatewayRequest, ChannelQueryResponse.class);
		NetService service = ServiceLocator.get(NetService.class);
		service.asynConnect(request, netDataListener);
	}

	/**
	 * Uses the same service as fetchSingleChannelStatusSetting but without a parentId, so the
	 * params string is just the empty JSON object.
	 */
	public static void fetchAllChannelStatusSetting(NetDataListener netDataListener) {
		MtopSystemCommonRequest mtopWangwangWebGatewayRequest = new MtopSystemCommonRequest();
		mtopWangwangWebGatewayRequest.setServiceName("parentChannelSettingQueryService");
		mtopWangwangWebGatewayRequest.setFcGroup("cbu-usr-grwth");
		mtopWangwangWebGatewayRequest.setFcName("find-fac-newer-card");
		JSONObject jsonObject = new JSONObject();
		mtopWangwangWebGatewayRequest.setParams(jsonObject.toJSONString());
		NetRequest request = new NetRequest(mtopWangwangWebGatewayRequest, ChannelSettingQueryResponse.class);
		NetService service = ServiceLocator.get(NetService.class);
		service.asynConnect(request, netDataListener);
	}

	/**
	 * Uses a different gateway request class and routing group from the channel calls, and it
	 * sends both the order id and the signed-in member's userId.
	 */
	public static void fetchOrderInfo(String orderId, NetDataListener netDataListener) {
		MtopMboxCbuWebGatewayRequest mtopMboxCbuWebGatewayRequest = new MtopMboxCbuWebGatewayRequest();
		mtopMboxCbuWebGatewayRequest.setServiceName("wwImOrderCardInfoService");
		mtopMboxCbuWebGatewayRequest.setFcGroup("cbu-fc-wireless");
		mtopMboxCbuWebGatewayRequest.setFcName("wireless-ww-mbox");

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("orderId", orderId);
		// The userId is read from MemberServiceHolder when the call is made, so it is the account
		// that is current at that moment.
		jsonObject.put("userId", MemberServiceHolder.getInstance().getUserId());
		mtopMboxCbuWebGatewayRequest.setParams(jsonObject.toJSONString());

		NetRequest request = new NetRequest(mtopMboxCbuWebGatewayRequest,
				FetchOrderResponse.class);
		NetService service = ServiceLocator
				.get(NetService.class);
		service.asynConnect(request, netDataListener);
	}

	/**
	 * The API takes a list of offer ids, so the single id is wrapped in a one-element ArrayList
	 * before it is put.
	 */
	public static void fetchQuickBuyInfo(String offerId,
			NetDataListener netDataListener) {
		MtopApi request = new MtopApi();
		request.API_NAME = "mtop.alibaba.tradedata.center.fastbuy.access";
		request.VERSION = "1.0";
		// ECODE is turned on for every MtopApi call in this class, unlike the gateway requests,
		// which keep the false default.
		request.NEED_ECODE = true;
		request.NEED_SESSION = true;
		request.put("scene", "wang_wang");
		ArrayList<String> offerIds = new ArrayList<String>();
		offerIds.add(offerId);
		request.put("offerIds", offerIds);
		JsonParams.sendMtopApi(request, FastBuyResponse.class,
				ServiceLocator.get(NetService.class),
				netDataListener);
	}

	/**
	 * Same service as fetchAllChannelStatusSetting, narrowed to one channel by passing channelId
	 * as parentId, and parsed as ChannelSettingQueryResponse.
	 */
	public static void fetchSingleChannelStatusSetting(long channelId,
			NetDataListener netDataListener) {
		MtopSystemCommonRequest mtopWangwangWebGatewayRequest = new MtopSystemCommonRequest();
		mtopWangwangWebGatewayRequest.setServiceName("parentChannelSettingQueryService");
		mtopWangwangWebGatewayRequest.setFcGroup("cbu-usr-grwth");
		mtopWangwangWebGatewayRequest.setFcName("find-fac-newer-card");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("parentId", channelId);
		mtopWangwangWebGatewayRequest.setParams(jsonObject.toJSONString());

		NetRequest request = new NetRequest(mtopWangwangWebGatewayRequest,
				ChannelSettingQueryResponse.class);
		NetService service = ServiceLocator
				.get(NetService.class);
		service.asynConnect(request, netDataListener);
	}

	/**
	 * Sends only offerId to the sendImOffer API and parses the reply as FastBuyResponse;
	 * sendOfferCard calls the same API with a seller login id added.
	 */
	public static void queryOfferInfo(String offerId, NetDataListener netDataListener) {
		MtopApi request = new MtopApi();
		request.API_NAME = "mtop.ali.ww.cbu.app.sendImOffer";
		request.VERSION = "1.0";
		request.NEED_ECODE = true;
		request.NEED_SESSION = true;
		request.put("offerId", offerId);
		JsonParams.sendMtopApi(request, FastBuyResponse.class,
				ServiceLocator.get(NetService.class),
				netDataListener);
	}

	/**
	 * Sends the order id alone and parses the reply with FastBuyResponse, the same class used by
	 * fetchQuickBuyInfo.
	 */
	public static void queryOrderInfo(String orderId, NetDataListener netDataListener) {
		MtopApi request = new MtopApi();
		// The API name is sent exactly as written here.
		request.API_NAME = "mtop.ali.ww.cbu.app.queryOrderInfo";
		request.VERSION = "1.0";
		request.NEED_ECODE = true;
		request.NEED_SESSION = true;
		request.put("orderId", orderId);
		JsonParams.sendMtopApi(request, FastBuyResponse.class,
				ServiceLocator.get(NetService.class),
				netDataListener);
	}

	/**
	 * Unlike queryOfferInfo, this adds sellerLoginId and parses the reply as SendOfferResponse.
	 */
	public static void sendOfferCard(String offerId,
			String sellerAccount,
			NetDataListener netDataListener) {
		MtopApi request = new MtopApi();
		request.API_NAME = "mtop.ali.ww.cbu.app.sendImOffer";
		request.VERSION = "1.0";
		request.NEED_ECODE = true;
		request.NEED_SESSION = true;
		request.put("offerId", offerId);
		request.put("sellerLoginId", sellerAccount);
		JsonParams.sendMtopApi(request, SendOfferResponse.class,
				ServiceLocator.get(NetService.class),
				netDataListener);
	}

	/**
	 * Order counterpart of sendOfferCard: it sends orderId and sellerLoginId to the sendImOrder
	 * API.
	 */
	public static void sendOrderCard(String orderId,
			String sellerAccount,
			NetDataListener netDataListener) {
		MtopApi request = new MtopApi();
		request.API_NAME = "mtop.ali.ww.cbu.app.sendImOrder";
		request.VERSION = "1.0";
		request.NEED_ECODE = true;
		request.NEED_SESSION = true;
		request.put("orderId", orderId);
		request.put("sellerLoginId", sellerAccount);
		JsonParams.sendMtopApi(request, SendOrderResponse.class,
				ServiceLocator.get(NetService.class),
				netDataListener);
	}

	/**
	 * Switches the request to a different gateway API with setAPI_NAME and sets no fcGroup or
	 * fcName, so those fields stay null.
	 */
	public static void setAllMsgReaded(NetDataListener netDataListener) {
		MtopSystemCommonRequest mtopWangwangWebGatewayRequest = new MtopSystemCommonRequest();
		mtopWangwangWebGatewayRequest.setAPI_NAME("mtop.ali.ww.cbu.web.gateway");
		mtopWangwangWebGatewayRequest.setServiceName("imClearUnreadCountAllService");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("clientId", 3);
		mtopWangwangWebGatewayRequest.setParams(jsonObject.toJSONString());

		NetRequest request = new NetRequest(mtopWangwangWebGatewayRequest, ChannelSetResponse.class);
		NetService service = ServiceLocator.get(NetService.class);
		service.asynConnect(request, netDataListener);
	}

	/**
	 * Marks one channel read by sending the updateReadTime action for its parentId.
	 */
	public static void setSingleCategoryMsgReaded(long channelId,
			NetDataListener netDataListener) {

		MtopSystemCommonRequest mtopWangwangWebGatewayRequest = new MtopSystemCommonRequest();
		mtopWangwangWebGatewayRequest.setServiceName("parentChannelActionService");
		mtopWangwangWebGatewayRequest.setFcGroup("cbu-usr-grwth");
		mtopWangwangWebGatewayRequest.setFcName("find-fac-newer-card");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("clientId", 3);
		jsonObject.put("parentId", channelId);
		jsonObject.put("action", "updateReadTime");
		mtopWangwangWebGatewayRequest.setParams(jsonObject.toJSONString());
		NetRequest request = new NetRequest(mtopWangwangWebGatewayRequest, ChannelSetResponse.class);
		NetService service = ServiceLocator
				.get(NetService.class);
		service.asynConnect(request, netDataListener);
	}

	/**
	 * The flag picks the action: true sends "cancelNoDisturb" and false sends "noDisturb".
	 */
	public static void updateCategoryNotifySetting(long channelId, boolean b, NetDataListener netDataListener) {
		MtopSystemCommonRequest mtopWangwangWebGatewayRequest = new MtopSystemCommonRequest();
		mtopWangwangWebGatewayRequest.setServiceName("parentChannelActionService");
		mtopWangwangWebGatewayRequest.setFcGroup("cbu-usr-grwth");
		mtopWangwangWebGatewayRequest.setFcName("find-fac-newer-card");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("clientId", 3);
		jsonObject.put("parentId", channelId);
		jsonObject.put("action", b ? "cancelNoDisturb" : "noDisturb");
		mtopWangwangWebGatewayRequest.setParams(jsonObject.toJSONString());

		NetRequest request = new NetRequest(mtopWangwangWebGatewayRequest, ChannelSetResponse.class);
		NetService service = ServiceLocator
				.get(NetService.class);
		service.asynConnect(request, netDataListener);
	}

	/**
	 * Unlike the other channel setters, this one calls pushNotifySetService and passes the flag
	 * itself as the JSON boolean setNotify, not as an action string.
	 */
	public static void updateCategoryPushSetting(long channelId, boolean b,
			NetDataListener netDataListener) {
		MtopSystemCommonRequest mtopWangwangWebGatewayRequest = new MtopSystemCommonRequest();
		mtopWangwangWebGatewayRequest.setServiceName("pushNotifySetService");
		mtopWangwangWebGatewayRequest.setFcGroup("cbu-usr-grwth");
		mtopWangwangWebGatewayRequest.setFcName("find-fac-newer-card");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("clientId", 3);
		jsonObject.put("parentId", channelId);
		jsonObject.put("setNotify", b);
		mtopWangwangWebGatewayRequest.setParams(jsonObject.toJSONString());

		NetRequest request = new NetRequest(mtopWangwangWebGatewayRequest, ChannelSetResponse.class);
		NetService service = ServiceLocator.get(NetService.class);
		service.asynConnect(request, netDataListener);
	}

	/**
	 * The flag picks the action: true sends "setTop" and false sends "cancelSetTop".
	 */
	public static void updateCategoryTopSetting(long channelId, boolean b, NetDataListener netDataListener) {
		MtopSystemCommonRequest mtopWangwangWebGatewayRequest = new MtopSystemCommonRequest();
		mtopWangwangWebGatewayRequest.setServiceName("parentChannelActionService");
		mtopWangwangWebGatewayRequest.setFcGroup("cbu-usr-grwth");
		mtopWangwangWebGatewayRequest.setFcName("find-fac-newer-card");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("clientId", 3);
		jsonObject.put("parentId", channelId);
		jsonObject.put("action", b ? "setTop" : "cancelSetTop");
		mtopWangwangWebGatewayRequest.setParams(jsonObject.toJSONString());

		NetRequest request = new NetRequest(mtopWangwangWebGatewayRequest, ChannelSetResponse.class);
		NetService service = ServiceLocator.get(NetService.class);
		service.asynConnect(request, netDataListener);
	}
}
