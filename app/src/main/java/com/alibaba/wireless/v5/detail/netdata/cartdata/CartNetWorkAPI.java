/*
 * Sends an add-to-cart request and reports the outcome through a runnable posted to the Handler_
 * instance. The three addChart overloads chain. A builder is built into CartsData, its company
 * list is serialized to a JSON string, and that string is nested under the dataJson key of a
 * second JSON object whose text becomes the request params. The call runs asynchronously through
 * AliApiProxy. onFail fires when errCode is not SUCCESS or when the response or its data is null,
 * otherwise onSucess receives the data.
 */
package com.alibaba.wireless.v5.detail.netdata.cartdata;

import com.alibaba.wireless.detail.netdata.cartdata.AddCartResponseData;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.DataFetchCallBack;

public class CartNetWorkAPI {
	/**
	 * Throwing here keeps the class a holder of static methods only.
	 */
	private CartNetWorkAPI(){
		throw new UnsupportedOperationException("Can not inistial a object.");
	}
	
	public static void addChart(CartDataBuilder builder, final DataFetchCallBack<AddCartResponseData> cal){
		addChart(builder.build(), cal);
	}
	
	public static void addChart(CartsData carts, final DataFetchCallBack<AddCartResponseData> cal){
		String dataJson = JSON.toJSONString(carts.getDataJson());
		JSONObject params = new JSONObject();
		// The value is already a JSON string, so the company list ends up encoded twice inside
		// paramstr.
		params.put("dataJson", dataJson);
		String paramstr = JSON.toJSONString(params);
		addChart(paramstr, cal);
	}
		
	public static void addChart(String params, final DataFetchCallBack<AddCartResponseData> cal){
		AddCartRequest rq = new AddCartRequest();
		rq.params = params;
		
		AliApiProxy proxy = new AliApiProxy();
		proxy.asyncApiCacheCall(rq, AddCartResponse.class, new NetDataListener() {
			@Override
			public void onProgress(String channel, int progress, int totalsize) {
			}
			
			@Override
			public void onDataArrive(NetResult netResult) {
				final Handler_ handler = Handler_.getInstance();
				// A null cal is allowed: every branch skips the post, and the result is dropped.
				if(!"SUCCESS".equals(netResult.errCode)){
					if(cal != null){
						handler.post(new Runnable(){
							@Override
							public void run() {
								cal.onFail();
							}
						});
					}
					return;
				}
				
				final AddCartResponse resp = (AddCartResponse) netResult.getData();
				if(resp == null || resp.getData() == null){
					if(cal != null){
						handler.post(new Runnable(){
							@Override
							public void run() {
								cal.onFail();
							}
						});
					}
					return;
				}

				if(cal != null){
					handler.post(new Runnable() {
						@Override
						public void run() {
							cal.onSucess(resp.getData());
						}
					});
				}
			}
		});
	}
}
