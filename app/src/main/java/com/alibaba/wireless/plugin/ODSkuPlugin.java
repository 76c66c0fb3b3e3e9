/*
 * Serves the SKU popup through two plugin actions: skuData builds a JSON payload from offer data,
 * flags and member info stored earlier by the setters, and skuSelectFinished queues two card
 * requests through the network service, then replies "close". The setters must run before the
 * actions; skuData tolerates missing offer data, but the card requests read it without a check.
 * Every method first checks $surgeonFlag, and when InstrumentAPI.support accepts the method's key,
 * the call goes to surgeon$dispatch with this and the arguments; where a return follows, the rest
 * of the body is skipped.
 */
package com.alibaba.wireless.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberHelper;

/**
 * Pop 获取sku选择的数据
 */
public class ODSkuPlugin implements IPlugin {
    /**
     * Checked at the top of every method; the anonymous listeners declare their own copy, so their
     * keys "1" and "2" are separate from the plugin's.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Source of the models and seller fields for both actions; it is null until
     * setOfferDetailData, and sendH5Card and sendH5CardTemp dereference it without a check.
     */
    private DXOfferDetailData mOfferDetailData;
    /**
     * Set by setAutoShow and cleared after the next skuData that has offer data, so one request
     * affects only one payload.
     */
    private boolean mAutoShow;
    /**
     * Name the plugin is registered under; getPluginName returns it, and the plugin has global
     * scope.
     */
    public static final String NAME = "chatSku";
    /**
     * Sent back by skuSelectFinished as the success payload so the caller closes the popup.
     */
    private static final String TYPE_CLOSE = "close";
    /**
     * Copied into every skuData payload as bucket_id.
     */
    private int mBucketId;
    @Override
    public String getPluginName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1"))
            return (String)surgeon.surgeon$dispatch("1", new Object[]{this});
        return NAME;
    }

    @Override
    public void onCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2"))
            surgeon.surgeon$dispatch("2", new Object[]{this});
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3"))
            surgeon.surgeon$dispatch("3", new Object[]{this});
    }

    @Override
    public PluginScope getPluginScope() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4"))
            return (PluginScope)surgeon.surgeon$dispatch("4", new Object[]{this});
        // Global scope, so one instance serves all callers, and its stored offer, flag and bucket
        // id are shared by them.
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    /**
     * Hands the SKU popup the offer models plus buyer, seller and bucket info. With no offer data
     * set, it reports success with no payload.
     */
    @Action(action = "skuData")
    public void skuData(@CallbackParam IPluginCallback pluginCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, pluginCallback});
            return;
        }

        // This early return skips the reset at the end, so a pending auto-show flag survives until
        // a call with offer data.
        if (mOfferDetailData == null) {
            PluginCallBackUtil.callSuccess(pluginCallback);
            return;
        }

        // Nesting of the reply: skuData.skuInfo.offerModel holds the models, and the flat fields
        // sit beside skuInfo at the top level.
        JSONObject skuData = new JSONObject();
        JSONObject skuInfo = new JSONObject();
        JSONObject offerModel = new JSONObject();


        // orderParamModel is left out when the offer has no order param model.
        if(mOfferDetailData.getOrderParamModel() != null){
            offerModel.put("orderParamModel",mOfferDetailData.getOrderParamModel().getOrderParam());
        }

        offerModel.put("offerSkuModel", mOfferDetailData.getSkuModel());
        // getTempModel is read several times below and must be non-null.
        offerModel.put("baseDataModel", mOfferDetailData.getTempModel());

        skuInfo.put("offerModel",offerModel);

        skuData.put("skuInfo",skuInfo);

        // bucket_id is 0 until setBucketId is called.
        skuData.put("is_auto_show",mAutoShow);
        skuData.put("bucket_id",mBucketId);
        // buyer_id is the logged-in user's id; seller_id below comes from the offer.
        skuData.put("buyer_id", AliMemberHelper.getService().getUserId());
        skuData.put("offerTitle",mOfferDetailData.getTempModel().getOfferTitle());
        skuData.put("offerId",mOfferDetailData.getTempModel().getOfferId());
        skuData.put("offerPicUrl",mOfferDetailData.getTempModel().getDefaultOfferImg());
        skuData.put("seller_id",mOfferDetailData.getTempModel().getSellerUserId());

        // The payload is serialized here, before the reset below, so with setAutoShow(true) this
        // reply carries is_auto_show=true and the next reply false.
        PluginCallBackUtil.callSuccess(pluginCallback, skuData.toJSONString());
        //重置自动弹出状态
        if(mAutoShow){
            mAutoShow = false;
        }
    }

    /**
     * Sends two cards, one for each side, then tells the caller to close with "close". Both
     * requests are asynchronous, and the callback does not wait for them. Offer data must have
     * been set beforehand.
     */
    @Action(action = "skuSelectFinished")
    public void skuSelectFinished(@Param("params") JSONObject params,@CallbackParam IPluginCallback pluginCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, params, pluginCallback});
            return;
        }
        // Order matters. sendH5Card writes viewer=supplier into the caller's params object itself;
        // sendH5CardTemp then sends a clone with viewer=buyer, so the first request's templateData
        // is not overwritten.
        sendH5Card(params);
        // Called with the same params object that sendH5Card has already changed; the clone inside
        // copies viewer=supplier before overwriting it with buyer.
        sendH5CardTemp(params);
        // Sent right after both requests are queued, so "close" does not mean either card was
        // delivered.
        PluginCallBackUtil.callSuccess(pluginCallback, TYPE_CLOSE);
    }

    public void setOfferDetailData(DXOfferDetailData offerDetailData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, offerDetailData});
            return;
        }

        // Passing null is allowed; skuData then replies with empty success, but skuSelectFinished
        // would still read the offer.
        mOfferDetailData = offerDetailData;
    }

    public void setAutoShow(boolean autoShow){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, autoShow});
            return;
        }

        // Only true has a lasting effect, because skuData clears it after a payload that carries
        // it.
        mAutoShow = autoShow;
    }

    public void setBucketId(int bucketId){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, bucketId});
            return;
        }

        // Stays in effect for every later skuData until changed, since nothing resets it.
        mBucketId = bucketId;
    }

    //买家卡片
    private void sendH5Card(JSONObject params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, params});
            return;
        }

        MtopApi api = new MtopApi();
        // Calls the widget service's generic function endpoint; cid and methodName pick the remote
        // function, and the card itself goes in params.
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        api.VERSION = "1.0";
        api.put("cid","mboxFnService:mboxFnService");
        api.put("methodName","execute");
        JSONObject requestParams = new JSONObject();
        // The body has the shape {fnComponentId:"sendCard", fnComponentParam:{bizName,
        // receiverLoginId, senderLoginId, templateId, templateData}}.
        requestParams.put("fnComponentId","sendCard");
        JSONObject paramsChild = new JSONObject();
        paramsChild.put("bizName","cbu_im_gyp_ksxp_h5");
        // The seller is the receiver and the logged-in user the sender; sendH5CardTemp reverses
        // the two.
        paramsChild.put("receiverLoginId",mOfferDetailData.getTempModel().getSellerLoginId());
        paramsChild.put("senderLoginId", AliMemberHelper.getService().getLoginId());
        // Template id comes from the caller's quickPurchaseCardId; when that key is missing,
        // fastjson's getString gives null and the request goes out without it.
        paramsChild.put("templateId",params.getString("quickPurchaseCardId"));
        // Mutates params in place, so the caller's object keeps viewer=supplier afterwards.
        params.put("viewer","supplier");
        paramsChild.put("templateData",params);
        requestParams.put("fnComponentParam",paramsChild);
        api.put("params",requestParams);
        // The response is parsed as MtopResponseData, which onDataArrive below casts to.
        NetRequest request = new NetRequest(api, MtopResponseData.class);
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        // Fire-and-forget: the outcome never reaches the plugin callback.
        netService.asynConnect(request, new NetDataListener() {
            // This listener's own hook, separate from the plugin's static field.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onProgress(String s, int i, int i1) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, s, i, i1});
                }
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }

                // Results that fail or are null are ignored, so no error is reported anywhere.
                if (netResult != null && netResult.isSuccess()) {
                    if (netResult.getData() != null) {
                        MtopResponseData mtopResponseData = (MtopResponseData) netResult.getData();
                    }
                }
            }
        });
    }
    //卖家卡片
    private void sendH5CardTemp(JSONObject params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, params});
            return;
        }

        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        api.VERSION = "1.0";
        api.put("cid","mboxFnService:mboxFnService");
        api.put("methodName","execute");
        JSONObject requestParams = new JSONObject();
        requestParams.put("fnComponentId","sendCard");
        JSONObject paramsChild = new JSONObject();
        paramsChild.put("bizName","cbu_im_gyp_ksxp_h5");
        // Same request as sendH5Card with sender and receiver swapped: the logged-in user receives
        // and the seller sends.
        paramsChild.put("receiverLoginId", AliMemberHelper.getService().getLoginId());
        paramsChild.put("senderLoginId",mOfferDetailData.getTempModel().getSellerLoginId());
        // Same quickPurchaseCardId source as the first card, so both cards use one template and
        // differ only in viewer and direction.
        paramsChild.put("templateId",params.getString("quickPurchaseCardId"));
        // Cloned so that setting viewer=buyer does not change the object already attached to the
        // other request.
        JSONObject cpyParams = (JSONObject) params.clone();
        cpyParams.put("viewer","buyer");
        paramsChild.put("templateData", cpyParams);
        requestParams.put("fnComponentParam",paramsChild);
        api.put("params",requestParams);
        NetRequest request = new NetRequest(api, MtopResponseData.class);
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        // Queued asynchronously like the first request; the two may complete in either order.
        netService.asynConnect(request, new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onProgress(String s, int i, int i1) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, s, i, i1});
                }
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }

                // Same handling as the first listener: a successful result is read, and nothing is
                // passed back to the plugin.
                if (netResult != null && netResult.isSuccess()) {
                    if (netResult.getData() != null) {
                        MtopResponseData mtopResponseData = (MtopResponseData) netResult.getData();
                    }
                }
            }
        });
    }
}
