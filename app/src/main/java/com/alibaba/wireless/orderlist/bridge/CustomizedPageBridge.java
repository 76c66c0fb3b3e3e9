/*
 * JavaScript bridge plugin that turns page calls into app events and replies. execute parses the
 * params JSON and, by action name, posts count, refresh, tracker or offset events on the default
 * EventBus, or starts an asynchronous cargo query whose response CargoFilterListener filters by
 * spec id, or answers the page with the cached selected cart ids. Only getSelectedCartIds uses the
 * callback context; the other actions never reply to it. handler returns null unless the dispatch
 * check takes over.
 */
package com.alibaba.wireless.orderlist.bridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import de.greenrobot.event.EventBus;

import tracking.BusinessTracker;

import app.ordermodel.KeyCount;

import app.ordermodel.TaggedCount;

import java.util.List;

import service.ServiceLocator;

import app.order2.TabCache;

import logging.GlobalFlags;

import app.cart.event.RefreshEvent2;

import app.webview.WvResult;

/**
 * <p>标题：针对特定HTML页面的bridge</p>
 * <p>描述：针对特定HTML页面的bridge</p>
 */
public class CustomizedPageBridge extends AliWvApiPlugin implements AliWvJsInterface {
    // set by the hot-patch runtime; when supported, calls are dispatched to it
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "CustomizedPageBridge";

    public CustomizedPageBridge() {
        if (GlobalFlags.isDebuggable()) {
            Log.e("JS", "CustomizedPageBridge");
        }
    }

    /**
     * Dispatches a ZenlaRex bridge call by action name. Always returns true, so even an unknown
     * action, a null params string or malformed JSON reports as handled.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, params, callbackContext});
        }
        // Stays null when params is null, and then no action is handled at all, getSelectedCartIds
        // included, so the page gets no callback.
        JSONObject jsonparam = null;
        if (params != null) {
            try {
                jsonparam = JSON.parseObject(params);
            } catch (JSONException e) {
                if (GlobalFlags.isDebuggable()) {
                    Log.e("JS", e.getMessage());
                }
                // A parse error still reports the call as handled and sends no callback.
                return true;
            }
            if ("updateSkuCount".equals(action)) {
                // getIntValue gives 0 when skuCount is missing, so TaggedCount is then posted with
                // a count of 0.
                int skuCount = jsonparam.getIntValue("skuCount");
                String type = jsonparam.getString("purchaseType");
                EventBus.getDefault().post(new TaggedCount(type, skuCount));
            } else if ("getUserPurchased".equals(action)) {
                String type = jsonparam.getString("purchaseType");

                // Three cases: a Boolean true posts RefreshEvent2; any other present value, such
                // as false or the string "true", posts nothing; an absent key posts
                // BusinessTracker(0) instead.
                Object updateImmediately = jsonparam.get("updateImmediately");
                if (updateImmediately != null) {
                    if ((updateImmediately instanceof Boolean) && (Boolean) updateImmediately) {
                        EventBus.getDefault().post(new RefreshEvent2(type));
                    }
                } else {

                    EventBus.getDefault().post(new BusinessTracker(0));
                }
                // Runs whatever the refresh flag held; a missing or empty specIds array starts no
                // request.
                JSONArray specIds = jsonparam.getJSONArray("specIds");
                if (specIds != null && specIds.size() != 0) {
                    getCargoData(specIds);
                }
            } else if ("manuFactContentOffset".equals(action)) {
                // getInteger returns null when offsetY is absent, and that null is passed to
                // KeyCount as it is.
                Integer offsetY = jsonparam.getInteger("offsetY");
                EventBus.getDefault().post(new KeyCount("manufact_purchase_type", offsetY));
            } else if ("frequentPurchaseContentOffset".equals(action)) {
                Integer offsetY = jsonparam.getInteger("offsetY");
                EventBus.getDefault().post(new KeyCount("frequent_purchase_type", offsetY));
            } else if ("getSelectedCartIds".equals(action)) {
                getSelectedCartIds(callbackContext);
            }
        }
        return true;
    }

    /**
     * Replies to the page with {event: makeUpOrder, selectedCartIds: [...]} built from the current
     * items of TabCache; both the callback context and the cached item list must be non-null.
     */
    public void getSelectedCartIds(final WVCallBackContext callbackContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, callbackContext});
            return;
        }
        List<String> list = TabCache.INSTANCE.getItems();
        JSONArray idsArrays = new JSONArray();
        idsArrays.addAll(list);

        JSONObject result = new JSONObject();
        result.put("event", "makeUpOrder");
        result.put("selectedCartIds", idsArrays);
        callbackContext.success(result.toString());

    }


    /**
     * Sends the cargo query with only the API name and version set; the spec ids are not sent but
     * kept in the listener, which filters the whole returned cargo list by them.
     */
    private void getCargoData(JSONArray specIds) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, specIds});
            return;
        }
        // Repeats the check made in execute, so a direct call with null or empty ids sends no
        // request.
        if (specIds == null || specIds.size() == 0) {
            return;
        }
        NetService service = ServiceLocator.get(NetService.class);
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.buycenter.MtopPurchaseService.queryPurchaseCargo";
        api.VERSION = "1.0";
        NetDataListener listener = new CargoFilterListener(specIds);
        NetRequest request = new NetRequest(api, JSONObject.class);
        // Returns at once; the MixBatchRenderEvent is posted later from
        // CargoFilterListener.onDataArrive.
        service.asynConnect(request, listener);
    }




    /**
     * None of this plugin's actions go through here; without a dispatch override the result is
     * null.
     */
    @Override
    public WvResult handler(AliWvContext wvContext, String... strings) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (WvResult) surgeon.surgeon$dispatch("3", new Object[]{this, wvContext, strings});
        }
        return null;
    }
}
