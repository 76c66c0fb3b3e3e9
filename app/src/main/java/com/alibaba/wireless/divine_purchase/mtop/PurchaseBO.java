/*
 * Singleton entry point for purchase network calls. Each method builds a request object, creates a
 * new AliApiProxy and starts an asynchronous call whose result goes to the supplied
 * NetDataListener. Query and calculate each come as a native and a Tao-scene pair, and the two
 * methods of a pair share one response class. Both calculate variants send a JSON payload together
 * with an extra option map.
 */
package com.alibaba.wireless.divine_purchase.mtop;

import com.alibaba.wireless.divine_purchase.mtop.request.CalculatePurchaseForNativeRequest;
import com.alibaba.wireless.divine_purchase.mtop.request.CalculatePurchaseForTaoRequest;
import com.alibaba.wireless.divine_purchase.mtop.request.QueryPurchaseForTaoRequest;
import com.alibaba.wireless.divine_purchase.mtop.request.QueryPurchaseModelForNativeRequest;
import com.alibaba.wireless.divine_purchase.mtop.response.CalculatePurchaseForNativeResponse;
import com.alibaba.wireless.divine_purchase.mtop.response.QueryPurchaseModelForNativeResponse;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

import java.util.HashMap;

public class PurchaseBO {

    /**
     * MAKE_URL_NEW is mutable while MAKE_URL_OLD is final; neither is read anywhere in this class.
     */
    public static String MAKE_URL_NEW = "https://make2.m.market.example/page/placeOrder.html";
    public static final String MAKE_URL_OLD = "http://make.m.market.example/page/placeOrder.html";
    /**
     * Created eagerly when the class loads, so instance() needs no locking and always returns the
     * same object.
     */
    private static PurchaseBO instance = new PurchaseBO();

    private PurchaseBO(){}

    public final static PurchaseBO instance(){
        return instance;
    }

    /**
     * 查询采购模型
     */
    public void queryPurchaseModel(NetDataListener listener){
        QueryPurchaseModelForNativeRequest request = new QueryPurchaseModelForNativeRequest();
        // A fresh proxy for each call, so no proxy state is shared between requests.
        AliApiProxy aliApiProxy = new AliApiProxy();
        aliApiProxy.asyncApiCall(request, QueryPurchaseModelForNativeResponse.class, listener);
    }

    public void calculate(String dataJson, NetDataListener listener){
        CalculatePurchaseForNativeRequest request = new CalculatePurchaseForNativeRequest();
        // dataJson is passed through unchanged; this class neither builds nor checks the JSON.
        request.setDataJson(dataJson);
        AliApiProxy aliApiProxy = new AliApiProxy();
        HashMap<String , String> map = new HashMap<String, String>();
        // The option map holds a single entry, "RequestMethod" mapped to the string "true", passed
        // as the fourth argument to asyncApiCall.
        map.put("RequestMethod", Boolean.TRUE.toString());
        aliApiProxy.asyncApiCall(request, CalculatePurchaseForNativeResponse.class, listener, map);
    }

    /**
     * 淘宝场景的采购查询接口
     */
    public void queryPurchaseForTao(NetDataListener listener){
        QueryPurchaseForTaoRequest request = new QueryPurchaseForTaoRequest();
        AliApiProxy aliApiProxy = new AliApiProxy();
        // Parsed into the same response class as the native query, so one listener can handle both
        // results the same way.
        aliApiProxy.asyncApiCall(request, QueryPurchaseModelForNativeResponse.class, listener);
    }

    /**
     * 淘宝场景的采购计算接口
     */
    public void calculateForTao(String dataJson, NetDataListener listener){
        CalculatePurchaseForTaoRequest request = new CalculatePurchaseForTaoRequest();
        request.setDataJson(dataJson);
        AliApiProxy aliApiProxy = new AliApiProxy();
        HashMap<String , String> map = new HashMap<String, String>();
        map.put("RequestMethod", Boolean.TRUE.toString());
        // Uses the native calculate response class and the same single-entry option map as
        // calculate.
        aliApiProxy.asyncApiCall(request, CalculatePurchaseForNativeResponse.class, listener, map);
    }

}
