/*
 * Plugin named "AliSku" with global scope that opens the SKU selection flow for one offer. order
 * and addCart take the same inputs, wrap offerId and sk in a MiniOfferDataModel, convert it with
 * SkuDataAdapter.update and configure a CommonSkuService builder. The two differ only in the
 * action constant and the button type string. Each reports success with an empty JSON object right
 * after open() returns, so the callback carries no result from the selection. Without the hook,
 * onCreate and onDestroy do nothing.
 */
package com.alibaba.wireless.plugin;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.dxui.bottombar.model.MiniOfferDataModel;
import com.alibaba.wireless.detail_dx.dxui.bottombar.model.SkuDataAdapter;
import com.alibaba.wireless.sku.CommonSkuService;

public class AliSkuPlugin implements IPlugin {
    /**
     * AliSkuHandler sends its events to this name, so the two must stay equal.
     */
    public static final String NAME = "AliSku";

    private static transient ISurgeon $surgeonFlag;

    /**
     * The action names "order" and "addCart" must match the strings AliSkuHandler accepts and
     * forwards.
     */
    @Action(action = "order")
    public void order(@ContextParam Context context, @Param("offerId") String offerId, @Param("sk") String sk, @Param("skipTrackPurchasePV") String skipTrackPurchasePV, @Param("sourceScene") String sourceScene, @CallbackParam IPluginCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, offerId, sk, skipTrackPurchasePV, sourceScene, callback});
        } else {
            MiniOfferDataModel model = new MiniOfferDataModel();
            model.offerId = offerId;
            model.sk = sk;
            // The offer model is built from offerId and sk alone; withJsonData receives null, so
            // no other offer JSON is supplied.
            new CommonSkuService.Builder().with(context).forOfferId(model.offerId).withSkuOfferModel(SkuDataAdapter.update(model)).withJsonData(null).withAction(SkuUtil.ACTION_BUY).withActionBtnType("order").withSK(model.sk).skipTrackPurchasePV(skipTrackPurchasePV).sourceScene(sourceScene).build().open();
            // Success is sent as soon as open() returns, with an empty payload.
            PluginCallBackUtil.callSuccess(callback, new JSONObject());
        }
    }

    @Action(action = "addCart")
    public void addCart(@ContextParam Context context, @Param("offerId") String offerId, @Param("sk") String sk, @Param("skipTrackPurchasePV") String skipTrackPurchasePV, @Param("sourceScene") String sourceScene, @CallbackParam IPluginCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context, offerId, sk, skipTrackPurchasePV, sourceScene, callback});
        } else {
            MiniOfferDataModel model = new MiniOfferDataModel();
            model.offerId = offerId;
            model.sk = sk;
            // Same chain as order, except for ACTION_ADD and the "addCart" button type.
            new CommonSkuService.Builder().with(context).forOfferId(model.offerId).withSkuOfferModel(SkuDataAdapter.update(model)).withJsonData(null).withAction(SkuUtil.ACTION_ADD).withActionBtnType("addCart").withSK(model.sk).skipTrackPurchasePV(skipTrackPurchasePV).sourceScene(sourceScene).build().open();
            PluginCallBackUtil.callSuccess(callback, new JSONObject());
        }
    }

    @Override
    public PluginScope getPluginScope() {
        ISurgeon surgeon = $surgeonFlag;
        // Hook ids are fixed per method, not by order of declaration: scope uses "6" while the
        // name getter below uses "3".
        if (InstrumentAPI.support(surgeon, "6")) {
            return (PluginScope) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return NAME;
    }

    @Override
    public void onCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }
}
