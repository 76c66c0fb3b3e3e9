/*
 * Global-scope plugin named chatSku that answers two actions from the plugin bridge. skuData packs
 * the detail data set through setOfferDetailData, together with the auto-show flag, bucket id and
 * buyer and seller ids, into one JSON reply. skuSelectFinished sends the chosen spec as a card
 * message to the seller through an asynchronous MtopApi request, then replies with "close". The
 * setters should run first: without detail data skuData replies with an empty success, and
 * sendH5Card reads the seller login id from that data.
 */
package com.alibaba.wireless.detail_v2.util.plugin;

import com.alibaba.fastjson.JSONObject;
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

public class ODSkuPlugin implements IPlugin {
    public static final String NAME = "chatSku";
    private static final String TYPE_CLOSE = "close";

    /**
     * One-shot flag: skuData clears it after its first reply.
     */
    private boolean mAutoShow;
    private int mBucketId;
    private DXOfferDetailData mOfferDetailData;

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Action(action = "skuData")
    public void skuData(@CallbackParam IPluginCallback iPluginCallback) {
        // No detail data yet, so it replies success with no payload and builds nothing.
        if(mOfferDetailData == null){
            PluginCallBackUtil.callSuccess(iPluginCallback);
            return;
        }
        JSONObject params = new JSONObject();
        JSONObject skuInfo = new JSONObject();

        // Reply layout: params.skuInfo.offerModel holds orderParamModel (the inner order param, so
        // getOrderParamModel must not be null), offerSkuModel and baseDataModel; top-level keys
        // carry auto-show, bucket, buyer, offer and seller fields.
        JSONObject offerModel = new JSONObject();
        offerModel.put("orderParamModel",mOfferDetailData.getOrderParamModel()
                .getOrderParam());
        offerModel.put("offerSkuModel",mOfferDetailData.getSkuModel());
        offerModel.put("baseDataModel",mOfferDetailData.getTempModel());

        skuInfo.put("offerModel",offerModel);
        params.put("skuInfo",skuInfo);
        params.put("is_auto_show",mAutoShow);
        params.put("bucket_id",mBucketId);
        String buyerId = AliMemberHelper.getService().getUserId();
        params.put("buyer_id",buyerId);
        params.put("offerTitle",mOfferDetailData.getTempModel().getOfferTitle());
        params.put("offerId",mOfferDetailData.getTempModel().getOfferId());
        params.put("offerPicUrl",mOfferDetailData.getTempModel().getDefaultOfferImg());
        String sellerId = mOfferDetailData.getTempModel().getSellerUserId();
        params.put("seller_id",sellerId);
        // The reply carries the flag before it is cleared, so only the first skuData after
        // setAutoShow(true) reports is_auto_show true; later calls report false until it is set
        // again.
        PluginCallBackUtil.callSuccess(iPluginCallback,params);
        if(mAutoShow){
            mAutoShow = false;
        }
    }

    @Action(action = "skuSelectFinished")
    public void skuSelectFinished(@Param("params") JSONObject params, @CallbackParam IPluginCallback iPluginCallback){
        // The request is asynchronous, so the reply below goes out without waiting for the card to
        // be sent.
        sendH5Card(params);
        PluginCallBackUtil.callSuccess(iPluginCallback,TYPE_CLOSE);
    }

    public void setOfferDetailData(DXOfferDetailData dxOfferDetailData){
        this.mOfferDetailData = dxOfferDetailData;
    }

    public void setAutoShow(boolean autoShow) {
        this.mAutoShow = autoShow;
    }

    public void setBucketId(int bucketId) {
        this.mBucketId = bucketId;
    }

    private void sendH5Card(JSONObject data){
        // 组装发送消息参数,发送卡片类型的消息
        // 通过taobao.widgetService.getJsonComponent组件发消息
        MtopApi api = new MtopApi();
        // cid and methodName route the call to the service's execute method, with fnComponentId
        // naming the sendCard component.
        api.API_NAME="mtop.taobao.widgetService.getJsonComponent";
        api.VERSION="1.0";
        api.put("cid","mboxFnService:mboxFnService");
        api.put("methodName","execute");
        JSONObject fnComponentObj = new JSONObject();
        fnComponentObj.put("fnComponentId","sendCard");

        // The card goes from the current user's login id to the seller's login id, and
        // templateData is the skuSelectFinished params passed on unchanged.
        JSONObject fnComponentParam = new JSONObject();
        // 发送消息业务名称
        fnComponentParam.put("bizName","test_send_card");
        // 接收对象
        fnComponentParam.put("receiverLoginId",mOfferDetailData.getTempModel().getSellerLoginId());
        // 发送消息用户id
        fnComponentParam.put("senderLoginId",AliMemberHelper.getService().getLoginId());
        // 卡片实际展示样式id
        fnComponentParam.put("templateId","cbu_im_gyp_ksxp_h5");

        // 卡片数据
        fnComponentParam.put("templateData",data);
        fnComponentObj.put("fnComponentParam",fnComponentParam);
        api.put("params",fnComponentObj);
        NetRequest request = new NetRequest(api, MtopResponseData.class);
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult response) {
                // The response is only checked and cast; nothing reads it, so the action's result
                // never depends on it.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    MtopResponseData data = (MtopResponseData) response.getData();
                }
            }

            @Override
            public void onProgress(String seq, int current, int max) {

            }
        });
    }

    /**
     * Returns NAME, so the plugin is found under chatSku.
     */
    @Override
    public String getPluginName() {
        return NAME;
    }

    /**
     * No setup or teardown; state lives in the fields set through the setters.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
