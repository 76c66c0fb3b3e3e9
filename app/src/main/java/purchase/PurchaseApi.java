/*
 * Issues purchase-model queries and purchase calculations over NetClient, in a native and a Tao
 * variant of each, through one shared instance. Every call builds a fresh request and NetClient,
 * starts it asynchronously and returns at once, and results go to the listener passed in.
 * Calculate calls forward the caller's JSON string unchanged and add the request parameter
 * RequestMethod. Each method first checks its own dispatch key, "1" to "5". If
 * InstrumentAPI.support accepts that key, the method forwards its arguments to surgeon$dispatch
 * and sends nothing.
 */
package purchase;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_purchase.mtop.request.CalculatePurchaseForNativeRequest;
import com.alibaba.wireless.divine_purchase.mtop.request.CalculatePurchaseForTaoRequest;
import com.alibaba.wireless.divine_purchase.mtop.request.QueryPurchaseForTaoRequest;
import com.alibaba.wireless.divine_purchase.mtop.request.QueryPurchaseModelForNativeRequest;
import com.alibaba.wireless.divine_purchase.mtop.response.CalculatePurchaseForNativeResponse;
import com.alibaba.wireless.divine_purchase.mtop.response.QueryPurchaseModelForNativeResponse;
import com.alibaba.wireless.net.NetClient;

import java.util.HashMap;

import elbera.PurchaseCalculator;

public final class PurchaseApi {
    private static transient ISurgeon $surgeonFlag;
    public static final PurchaseApi instance;

    static {
        // The single instance is created when the class initializes, so getInstance needs no
        // locking or null check.
        PurchaseApi purchaseApi = new PurchaseApi();
        instance = purchaseApi;
    }

    public final void queryPurchaseModelForNative(PurchaseListener listener) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "2")) {
            ipChange.surgeon$dispatch("2", new Object[] {this, listener});
        } else {

            QueryPurchaseModelForNativeRequest request = new QueryPurchaseModelForNativeRequest();
            NetClient netClient = new NetClient();
            // The listener is a PurchaseListener, so its onDataArrive unwraps the response and
            // then drives the UI callbacks.
            netClient.asyncConnect(request, QueryPurchaseModelForNativeResponse.class, listener);
        }
    }

    public final void calculateForNative(String dataJson, PurchaseCalculator.CalculateResultListener listener) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "3")) {
            ipChange.surgeon$dispatch("3", new Object[] {this, dataJson, listener});
        } else {

            CalculatePurchaseForNativeRequest request = new CalculatePurchaseForNativeRequest();
            request.setDataJson(dataJson);
            NetClient netClient = new NetClient();
            HashMap<String, String> params = new HashMap<String, String>();
            // Boolean.TRUE.toString() yields "true", so the map sent is {RequestMethod=true}, and
            // no other parameter is added.
            params.put("RequestMethod", Boolean.TRUE.toString());
            // The listener here is a PurchaseCalculator.CalculateResultListener rather than a
            // PurchaseListener, so that type handles the calculation result.
            netClient.asyncConnectWithParams(request, CalculatePurchaseForNativeResponse.class, listener, params);
        }
    }

    public final void queryPurchaseForTao(PurchaseListener purchaseListener) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "4")) {
            ipChange.surgeon$dispatch("4", new Object[] {this, purchaseListener});
        } else {

            QueryPurchaseForTaoRequest request = new QueryPurchaseForTaoRequest();
            NetClient netClient = new NetClient();
            netClient.asyncConnect(request, QueryPurchaseModelForNativeResponse.class, purchaseListener);
        }
    }

    public final void calculateForTao(String dataJson, PurchaseCalculator.CalculateResultListener listener) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "5")) {
            ipChange.surgeon$dispatch("5", new Object[] {this, dataJson, listener});
        } else {

            CalculatePurchaseForTaoRequest request = new CalculatePurchaseForTaoRequest();
            request.setDataJson(dataJson);
            NetClient netClient = new NetClient();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("RequestMethod", Boolean.TRUE.toString());
            netClient.asyncConnectWithParams(request, CalculatePurchaseForNativeResponse.class, listener, params);
        }
    }

    public static final PurchaseApi getInstance() {
        ISurgeon ipChange = $surgeonFlag;
        // Key "1" lets the dispatcher return a different PurchaseApi; otherwise the static
        // instance is returned.
        if (InstrumentAPI.support(ipChange, "1")) {
            return (PurchaseApi) ipChange.surgeon$dispatch("1", new Object[] {});
        }
        return instance;
    }
}
