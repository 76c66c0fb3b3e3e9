/*
 * Builds the mtop request beans for the delivery screens and sends them asynchronously, so every
 * result reaches the caller through its NetDataListener rather than as a return value. Callers
 * reach the single shared object through instance(). The query methods build and send a request in
 * one step. Dummy and offline delivery are split in two: a static create…Request factory fills the
 * bean and stamps the send time, then a deliver… call sends it. Each call creates a new
 * AliApiProxy, so this class keeps no network state between calls.
 */
package com.alibaba.wireless.v5.deliver.mtop;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.pnf.dex2jar4;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeliverBO {
	/**
	 * Created eagerly and made unique by the private constructor below; the object has no fields,
	 * so callers share no per-call state through it.
	 */
	private static DeliverBO instance = new DeliverBO();
	
	private DeliverBO(){}
	
	public static final DeliverBO instance() {
		return instance;
	}
	
	/**
	 * 获取物流列表
	 */
	public void queryLogistics(String memberId, NetDataListener dataListener) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		// The bean's ecode and session flags default to false, and the operator IP and service
		// type are fixed values here rather than taken from the caller. The reply is parsed as
		// GetLogisticsCompanyListResponse.
		GetLogisticsCompanyListRequest tag = new GetLogisticsCompanyListRequest();
		tag.setMemberId(memberId);
		tag.setOperatorIp("192.168.1.1");
		tag.setServiceType("ZX");//服务类型
		AliApiProxy proxy = new AliApiProxy();
		proxy.asyncApiCall(tag, GetLogisticsCompanyListResponse.class, dataListener);
	}
	
	public void getOrderInfo(long orderId, NetDataListener dataListener) {
		GetOrderInfoRequest tag = new GetOrderInfoRequest();
		// The order id is passed as a long here, while the send requests below take it as a
		// String.
		tag.setOrderId(orderId);

		AliApiProxy proxy = new AliApiProxy();
		proxy.asyncApiCall(tag, GetOrderInfoResponse.class, dataListener);
	}
	
	/**
	 * 获取订单明细
	 */
	public void getOrderEntries(long orderId, NetDataListener dataListener) {
		GetOrderEntriesRequest tag = new GetOrderEntriesRequest();
		tag.setOrderId(orderId);
		
		AliApiProxy proxy = new AliApiProxy();
		proxy.asyncApiCall(tag, GetOrderEntriesResponse.class, dataListener);
	}
	
	/**
	 * 创建虚拟发货的mtop请求
	 * @param orderId				订单号
	 * @param orderEntryIds			订单子项
	 * @param memberId				会员id
	 * @param operatorIp			IP
	 */
	public static SendDummyOrderRequest createDummyOrderRequest(String orderId, String orderEntryIds,
			String memberId, String tradeSourceType, String operatorIp) {
		SendDummyOrderRequest tag = new SendDummyOrderRequest();
		tag.setOrderId(orderId);
		tag.setOrderEntryIds(orderEntryIds);
		tag.setMemberId(memberId);
		tag.setTradeSourceType(tradeSourceType);
		// The send time comes from the device clock, formatted in the default locale and time
		// zone; the pattern always gives a 19-character string with a 24-hour clock.
		tag.setGmtSystemSend(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
			.format(new Date(System.currentTimeMillis())));
		tag.setOperatorIp(operatorIp);
		
		return tag;
	}
	
	/**
	 * 虚拟发货的API请求
	 * @param request				请求bean
	 * @param dataListener			抛出数据的回调
	 */
	public void deliverDummyOrser(SendDummyOrderRequest request, NetDataListener dataListener) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		// Only sends the request; the caller must have filled it, normally with
		// createDummyOrderRequest. The reply is parsed as SendDummyOrderResponse.
		AliApiProxy proxy = new AliApiProxy();
		proxy.asyncApiCall(request, SendDummyOrderResponse.class, dataListener);
	}
	
	/**
	 * 创建线下发货的mtop请求Bean
	 * @param orderId					订单ID
	 * @param orderEntryIds				订单子项id
	 * @param memberId					当前登录的用户id
	 * @param tradeSourceType			交易平台
	 * @param logisticsCompanyId		物流公司id
	 * @param selfCompanyName			自定义物流公司
	 * @param logisticsBillNo			物流单号
	 * @param operatorIp				IP
	 */
	public static SendOfflineOrderRequest createOfflineOrderRequest(String orderId, String orderEntryIds,
			String memberId, String tradeSourceType, String logisticsCompanyId, 
			String selfCompanyName, String logisticsBillNo, String operatorIp) {
		SendOfflineOrderRequest tag = new SendOfflineOrderRequest();
		tag.setOrderId(orderId);
		tag.setOrderEntryIds(orderEntryIds);
		tag.setMemberId(memberId);
		tag.setTradeSourceType(tradeSourceType);
		tag.setLogisticsCompanyId(logisticsCompanyId);
		tag.setSelfCompanyName(selfCompanyName);
		tag.setLogisticsBillNo(logisticsBillNo);
		tag.setGmtSystemSend(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
			.format(new Date(System.currentTimeMillis())));
		// The logistics-company send time is copied from the system send time just set, so the two
		// strings match in every request built here.
		tag.setGmtLogisticsCompanySend(tag.getGmtSystemSend());
		tag.setOperatorIp(operatorIp);

		return tag;
	}
	
	/**
	 * 线下发货
	 * @param request			请求Bean
	 * @param dataListener		抛出数据的回调
	 */
	public void deliverOfflineOrder(SendOfflineOrderRequest request, NetDataListener dataListener) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		// Only sends the request; the caller must have filled it, normally with
		// createOfflineOrderRequest. The reply is parsed as SendOfflineOrderResponse.
		AliApiProxy proxy = new AliApiProxy();
		proxy.asyncApiCall(request, SendOfflineOrderResponse.class, dataListener);
	}
}
