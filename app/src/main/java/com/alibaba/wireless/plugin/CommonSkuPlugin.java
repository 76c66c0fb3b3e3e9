/*
 * Serves SKU data to the plugin caller under the name "cbuSku" and turns the end of SKU selection
 * into add-to-cart or order requests through TradeServiceV2. The host hands in the offer JSON, an
 * Activity context and two trade callbacks through the setters before the actions are used;
 * skuData and finishSkuSelected only read these fields. skuData either reshapes the stored offer
 * JSON in place or fetches it remotely, and both paths stamp the logged-in user's ID as buyer_id.
 * finishSkuSelected parses the selection parameters, maps the type string to an integer and
 * dispatches, then answers with "close".
 */
package com.alibaba.wireless.plugin;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.trade.TradeServiceV2;
import com.alibaba.wireless.user.AliMemberHelper;

import java.util.List;

public class CommonSkuPlugin implements IPlugin {
    public static final String ACTION_TYPE_CANCEL = "cancel";
    public static final String ACTION_TYPE_ADD_CART = "addCart";
    public static final String ACTION_TYPE_ORDER = "order";
    private static final String ACTION_TYPE_COLLECT = "collect";
    public static final String ACTION_TYPE_DX_ORDER = "dxOrder";
    public static final String ACTION_TYPE_CUSTOM = "custom";
    private static final String TYPE_CLOSE = "close";
    private JSONObject mJsonOfferData;
    private Context context;
    public static final String NAME = "cbuSku";
    private TradeService.Callback addCartCallback;
    private TradeService.Callback orderCallback;

    static {
        Dog.watch(559, "com.alibaba.wireless:cbu_offerdetail");
        Dog.watch(35, "com.alibaba.tboot:mibezo_plugin");
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        this.context = null;
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Action(action = "skuData")
    public void skuData(@Param(value = "offerId") String offerId, @CallbackParam IPluginCallback callback) {
        // Falls back to a remote fetch when no offer JSON was stored or it has no skuModel object;
        // the reply then arrives asynchronously in the callback below.
        if (mJsonOfferData == null || mJsonOfferData.getJSONObject("skuModel") == null) {
            // get skuData remotely
            new SkuDataRepo().fetchSkuData(offerId, new SkuDataRepo.Callback() {
                @Override
                public void onSkuDataArrived(JSONObject skuData) {
                    // A null or empty remote result is reported as a failure rather than passed
                    // on.
                    if (skuData != null && !skuData.isEmpty()) {
                        skuData.put("buyer_id", AliMemberHelper.getService().getUserId());
                        PluginCallBackUtil.callSuccess(callback, skuData);
                    } else {
                        PluginCallBackUtil.callFailed(callback);
                    }
                }
            });
        } else {
            // The stored JSON is modified in place, so these removals persist: on a second call
            // tempModel is already gone and the offerBaseInfo written earlier stays as it is.
            Object tempModel = null;
            mJsonOfferData.remove("layoutProtocol");
            mJsonOfferData.remove("selectedSku");
            tempModel = mJsonOfferData.remove("tempModel");
            // When both keys exist, bottomBar wins: tempModel is removed and discarded, and the
            // bottomBar object becomes offerBaseInfo.
            if (mJsonOfferData.containsKey("bottomBar") && mJsonOfferData.getJSONObject("bottomBar") != null) {
                tempModel = mJsonOfferData.remove("bottomBar");
            }
            if (tempModel != null) {
                mJsonOfferData.put("offerBaseInfo", tempModel);
            }

            //用登录帐号的ID作为buyer_id
            mJsonOfferData.put("buyer_id", AliMemberHelper.getService().getUserId());
            PluginCallBackUtil.callSuccess(callback, mJsonOfferData);
        }
    }

    @Action(action = "finishSkuSelected")
    public void finishSkuSelected(@Param(value = "type") String type, @Param(value = "params") String params, @Param(value = "offerId") String offerId,
                                  @CallbackParam IPluginCallback callback) {
        SelectedParamModel model = JSON.parseObject(params, SelectedParamModel.class);
        // -1 marks an unknown type; neither switch branch runs, yet the caller still receives
        // "close".
        int enumType = -1;
        switch (type) {
            case ACTION_TYPE_ADD_CART:
                enumType = 0;
                break;
            case ACTION_TYPE_ORDER:
                enumType = 1;
                break;
            case ACTION_TYPE_DX_ORDER:
                enumType = 2;
                break;
            case ACTION_TYPE_COLLECT:
                enumType = 3;
                break;
            case ACTION_TYPE_CUSTOM:
                enumType = 4;
                break;
            case ACTION_TYPE_CANCEL:
                enumType = 5;
                break;
        }
        switch (enumType) {
            case 0:
                addCart(model);
                break;
            // order, dxOrder and collect all take the same order path.
            case 1:
            case 2:
            case 3:
                order(model);
                break;
            case 4:
                select();
                break;
            case 5:
                cancel();
                break;
        }
        PluginCallBackUtil.callSuccess(callback, TYPE_CLOSE);
    }

    private void addCart(SelectedParamModel model) {
        // After onDestroy the context is null and fails this check, so the request is dropped;
        // only debug builds throw.
        if (context instanceof Activity) {
            TradeServiceV2 service = new TradeServiceV2();
            Activity activity = (Activity) context;
            // The add-to-cart request passes cartType, while order passes flow and the credit
            // installment info instead.
            service.addCart(activity,
                    model.needDistribute(),
                    model.fxScene,
                    model.sellerUserId,
                    model.offerId,
                    model.cartType,
                    model.skuList, addCartCallback);
        } else {
            if (Global.isDebug()) {
                throw new IllegalArgumentException("You need to pass a Activity context to CommonSkuService");
            }
        }
    }

    private void order(SelectedParamModel model) {
        if (context instanceof Activity) {
            TradeServiceV2 service = new TradeServiceV2();
            Activity activity = (Activity) context;
            service.order(activity,
                    model.needDistribute(),
                    model.fxScene,
                    model.sellerUserId,
                    model.offerId,
                    model.flow,
                    model.skuCreditInstallmentInfo,
                    model.skuList,
                    orderCallback);
        } else {
            if (Global.isDebug()) {
                throw new IllegalArgumentException("You need to pass a Activity context to CommonSkuService");
            }
        }
    }

    /**
     * Stored by reference; skuData later removes and adds keys on this same object.
     */
    public void setOfferJsonData(JSONObject jsonData) {
        this.mJsonOfferData = jsonData;
    }


    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Fills addCartCallback, the callback addCart hands to TradeServiceV2.
     */
    public void setAddCardCallback(TradeService.Callback addCardCallback) {
        this.addCartCallback = addCardCallback;
    }

    public void setOrderCallback(TradeService.Callback orderCallback) {
        this.orderCallback = orderCallback;

    }

    /**
     * Filled by fastjson from the "params" JSON string, matching keys to these public field names.
     */
    public static class SelectedParamModel {
        public String offerId;
        public String sellerUserId;
        public boolean canIgnoreCheckFx;
        public String scene;
        public String flow;
        public String cartType;
        public String fxScene;
        public List<SkuItem> skuList;
        public SkuCreditInstallmentInfo skuCreditInstallmentInfo;

        static {
            Dog.watch(559, "com.alibaba.wireless:cbu_offerdetail");
        }

        /**
         * True only when the scene is "distribution" and the fx check may not be ignored, e.g.
         * scene "distribution" with canIgnoreCheckFx false gives true, and with it true gives
         * false.
         */
        public boolean needDistribute() {
            return !canIgnoreCheckFx && "distribution".equals(scene);
        }
    }

    public static class SkuCreditInstallmentInfo {
        public String payChannel;
        public String installmentCode;
        public String tradeScene;

        static {
            Dog.watch(559, "com.alibaba.wireless:cbu_offerdetail");
        }
    }

    public static class SkuItem {
        public String specId;
        public long buyCount;

        static {
            Dog.watch(559, "com.alibaba.wireless:cbu_offerdetail");
        }
    }

    /**
     * Reached for the cancel type; it does nothing before the "close" reply.
     */
    private void cancel() {

    }

    private void select() {

    }
}
