/*
 * Sends an add-to-cart request asynchronously and reports the outcome through a DataFetchCallBack.
 * The three addChart overloads form a chain: a builder is built into CartsData, its data JSON is
 * serialized and wrapped under a "dataJson" key, and the resulting string becomes the params of an
 * AddCartRequest. That request goes out through AliApiProxy.asyncApiCacheCall with AddCartResponse
 * as the expected type. Every outcome is posted through Handler_ rather than invoked directly.
 * onSucess fires only when errCode is "SUCCESS" and a response payload exists; every other path
 * posts onFail.
 */
package com.alibaba.wireless.detail.netdata.cartdata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.netdata.offerdatanet.DataFetchCallBack;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

public class CartNetWorkAPI {

    /**
     * Static-only utility; throwing here also blocks instantiation through reflection.
     */
    private CartNetWorkAPI(){
        throw new UnsupportedOperationException("Can not inistial a object.");
    }

    public static void addChart(CartDataBuilder cartDataBuliderorBuilder, final DataFetchCallBack<AddCartResponseData> callback){
        // Calls build() first and then delegates, so a null builder throws before any request is
        // made.
        addChart(cartDataBuliderorBuilder .build(), callback);
    }


    public static void addChart(CartsData  cartDataBuiliderorBuilder, final DataFetchCallBack<AddCartResponseData> callback){
        // The inner JSON is turned into a string before it is nested, so the wire form is
        // double-encoded, e.g. {"dataJson":"{\"k\":1}"} rather than a nested object.
        String dataJsonString = JSON.toJSONString(cartDataBuiliderorBuilder.getDataJson());
        JSONObject dataJson = new JSONObject();
        dataJson.put("dataJson", dataJsonString);
        addChart(JSON.toJSONString(dataJson), callback);
    }

    public static void addChart(String jsonParams, final DataFetchCallBack<AddCartResponseData> callback){
        AddCartRequest addCartRequest = new AddCartRequest();
        addCartRequest.params = jsonParams;
        final AliApiProxy aliApiProxy = new AliApiProxy();
        aliApiProxy.asyncApiCacheCall(addCartRequest, AddCartResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                Handler_ h= Handler_.getInstance();

                // Comparing with the constant first treats a null errCode as failure instead of
                // throwing.
                if(!"SUCCESS".equals(netResult.errCode)){
                    if(callback !=null)
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail();
                            }
                        });
                    // 失败处理
                    return;
                }
                // On success with null getData(), onFail is posted.
                if(netResult.getData()!=null){
                    // The cast relies on AddCartResponse.class having been passed to
                    // asyncApiCacheCall as the response type.
                    final AddCartResponse resp=(AddCartResponse)netResult.getData();
                    // Success needs an inner payload; an empty response body still ends in onFail.
                    if(resp!=null && resp.getData()!=null){
                        if(callback !=null)
                            h.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSucess(resp.getData());
                                }
                            });
                            // 成功处理
                    }else{
                        if(callback !=null)
                            h.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFail();
                                }
                            });
                    }

                }else{
                    if(callback !=null)
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail();
                            }
                        });
                }
            }

            // Progress updates are ignored; only the final result matters.
            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

}
