/*
 * Singleton entry point that sends the purchase list's query and calculate requests asynchronously
 * and hands each result to the caller's NetDataListener. Every call builds its request and a fresh
 * AliApiProxy, so calls share no state beyond the single instance. The two query methods send
 * their request with no extra data. The two calculate methods first attach the caller's JSON
 * payload and also pass a map holding "RequestMethod" = "true". The Tao variants use their own
 * request classes but parse into the same response classes as the native ones.
 */
package com.alibaba.wireless.v5.purchase.mtop;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.v5.purchase.mtop.request.CalculatePurchaseForNativeRequest;
import com.alibaba.wireless.v5.purchase.mtop.request.CalculatePurchaseForTaoRequest;
import com.alibaba.wireless.v5.purchase.mtop.request.QueryPurchaseForTaoRequest;
import com.alibaba.wireless.v5.purchase.mtop.request.QueryPurchaseModelForNativeRequest;
import com.alibaba.wireless.v5.purchase.mtop.response.CalculatePurchaseForNativeResponse;
import com.alibaba.wireless.v5.purchase.mtop.response.QueryPurchaseModelForNativeResponse;

import java.util.HashMap;

public class PurchaseBO {

	/**
	 * Created eagerly when the class loads; the private constructor keeps instance() as the only
	 * way to reach it.
	 */
	private static PurchaseBO instance = new PurchaseBO();

	public static final String MAKE_URL_OLD = "http://make.m.market.example/page/placeOrder.html";
	public static String MAKE_URL_NEW = "https://make2.m.market.example/page/placeOrder.html";
	
	private PurchaseBO(){
		
	}
	
	public static final PurchaseBO instance(){
		return instance;
	}
	
	public void queryPurchaseModel(NetDataListener netDataListener){
		QueryPurchaseModelForNativeRequest request = new QueryPurchaseModelForNativeRequest();
		AliApiProxy proxy = new AliApiProxy();
		// Returns at once; the parsed QueryPurchaseModelForNativeResponse or failure reaches
		// netDataListener later.
		proxy.asyncApiCall(request, QueryPurchaseModelForNativeResponse.class, netDataListener);
	}
	
	public void calculate(String dataJson, NetDataListener netDataListener){
		CalculatePurchaseForNativeRequest request = new CalculatePurchaseForNativeRequest();
		request.setDataJson(dataJson);
		AliApiProxy proxy = new AliApiProxy();
		HashMap<String, String> data = new HashMap<>();
		// Boolean.TRUE.toString() puts the string "true" into the map.
		data.put("RequestMethod", Boolean.TRUE.toString());
		proxy.asyncApiCall(request, CalculatePurchaseForNativeResponse.class, netDataListener, data);
	}
	
	public void queryPurchaseForTao(final NetDataListener netDataListener){
		QueryPurchaseForTaoRequest request = new QueryPurchaseForTaoRequest();
		AliApiProxy proxy = new AliApiProxy();
		// Parsed into the same response type as queryPurchaseModel, so listeners can handle both
		// alike.
		proxy.asyncApiCall(request, QueryPurchaseModelForNativeResponse.class, netDataListener);
	}
	
	public void calculateForTao(String dataJson, final NetDataListener netDataListener){
		CalculatePurchaseForTaoRequest request = new CalculatePurchaseForTaoRequest();
		request.setDataJson(dataJson);
		AliApiProxy proxy = new AliApiProxy();
		HashMap<String, String> data = new HashMap<>();
		data.put("RequestMethod", Boolean.TRUE.toString());
		// Mirrors calculate except for the request class; the response type is the native one.
		proxy.asyncApiCall(request, CalculatePurchaseForNativeResponse.class, netDataListener, data);
	}
	
}
