/*
 * Static helpers that build share-related MTOP requests and send them asynchronously through a new
 * AliApiProxy on each call. Most pass the caller's NetDataListener straight through, so the caller
 * unpacks the response. generateToken instead wraps the call in its own listener, checks and
 * unpacks the create response, and reports only a string or a failure to a ShareCallBack. Nothing
 * is kept between calls.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.flow.FlowService;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.share.CustomStyleCenter;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.manager.PasteBoardManager;

import android.text.TextUtils;

public class ShareRequestApi {
    /**
     * 请求解析分享口令
     */
    public static void requestParseZhiToken(String tokenStr, NetDataListener listener) {
        // Defaults to text input, so the channel sent is "text-token".
        requestParseZhiToken(tokenStr, false, listener);
    }



    public static void requestParseZhiToken(String tokenStr, boolean isImgUrl, NetDataListener listener) {
        MtopAlibabaChinaActivitySharetokenParseRequest request = new MtopAlibabaChinaActivitySharetokenParseRequest();
        request.setToken(tokenStr);
        // Sends the clipboard content held by the PasteBoardManager singleton and the current flow
        // ID along with the token.
        request.setNativePasteContent(PasteBoardManager.getInstance().getNativePasteContent());
        request.setFlowId(((FlowService) ServiceManager.get(FlowService.class)).getFlowID());
        // The channel tells the server whether the token came from an image or from text.
        request.setChannel(isImgUrl ? "image-token" : "text-token");
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, MtopAlibabaChinaActivitySharetokenParseResponse.class, listener);
    }

    /**
     * Sends the token for validation; the answer reaches listener as a SharetokenValidResponse.
     */
    public static void requestAli1688Token(String tokenStr, NetDataListener listener) {
        SharetokenValidRequest request = new SharetokenValidRequest();
        request.setToken(tokenStr);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, SharetokenValidResponse.class, listener);
    }

    /**
     * 请求分享商品模板
     */
    public static void requestOfferTemplate(String offerId, NetDataListener listener) {
        OfferTemplateRequest request = new OfferTemplateRequest();
        request.setCid("wirelessShareTemplet:wirelessShareTemplet");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        params.put("offerId", offerId);
        // Parameters go as a JSON string, for example {"offerId":"123"}.
        request.setParams(params.toString());
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, OfferTemplateResponse.class, listener);
    }

    /**
     * 请求分享商品模板选项
     */
    public static void requestOfferTemplateOption(String offerId, NetDataListener listener) {
        OfferTemplateOptionRequest request = new OfferTemplateOptionRequest();
        request.setOfferId(offerId);
        // Uses whatever scene the CustomStyleCenter singleton holds when this is called.
        request.setScene(CustomStyleCenter.getInstance().scene);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, OfferTemplateOptionResponse.class, listener);
    }

    /**
     * 请求分享后弹出的弹窗
     */
    public static void requestShowPoplayer(String offerId, String scene, NetDataListener listener) {
        ShowPoplayerRequest request = new ShowPoplayerRequest();
        request.setCid("crmShowActivityPoplayerAfterShareService:crmShowActivityPoplayerAfterShareService");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        // 固定值
        params.put("type", "share");
        params.put("scene", scene);
        params.put("id", offerId);
        // Gives {"type":"share","scene":scene,"id":offerId} as a JSON string.
        request.setParams(params.toString());
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, ShowPoplayerResponse.class, listener);
    }

    /**
     * params is sent exactly as given, so the caller must pass it already serialized; unlike the
     * other service calls, no cid is set here.
     */
    public static void requestOrderMainShare(String params,NetDataListener listener){
        OrderMainNativeShareRequest request = new OrderMainNativeShareRequest();
        request.setMethodName("execute");
        request.setParams(params);
        AliApiProxy aliApiProxy = new AliApiProxy();
        aliApiProxy.asyncApiCall(request, OrderMainShareResponse.class,listener);
    }

    /**
     * Asks the server for a share token (口令) for the model. On success the callback gets the
     * share text the server built around the token (or the bare token when no text came back);
     * a failed call, or an answer without either, gives onFail.
     */
    public static void generateToken(ShareModel shareModel, final ShareCallBack callBack) {
        MtopAlibabaChinaActivitySharetokenCreateRequest request = new MtopAlibabaChinaActivitySharetokenCreateRequest();
        request.setRightBtnLink(shareModel.getShareUrl());
        String right = shareModel.getRightButtonName();
        // Empty button names fall back to default captions.
        request.setRightBtnText(TextUtils.isEmpty(right) ? "立即查看" : right);
        String left = shareModel.getLeftButtonName();
        request.setLeftBtnText(TextUtils.isEmpty(left) ? "取消" : left);
        String fromWhere = shareModel.getFromWhere();
        // The title follows fromWhere: "offerdetail" gives the product title, "shop" the store
        // title, anything else the general title.
        request.setTitle("offerdetail".equals(fromWhere) ? "好友分享的商品" : ("shop".equals(fromWhere) ? "好友分享的店铺" : "来自好友的分享"));
        request.setBizType("SHORT");
        request.setIconLink(shareModel.getSharePicUrl());
        request.setDesc(shareModel.getShareTitle());
        request.setContent(shareModel.getShareContent());
        request.setSource(fromWhere);
        // The offer ID is sent only for product detail shares.
        if ("offerdetail".equals(fromWhere)) {
            request.setOfferId(shareModel.getBusinessId());
        }
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, MtopAlibabaChinaActivitySharetokenCreateResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // With no callback the response is dropped.
                if (callBack == null) {
                    return;
                }
                MtopAlibabaChinaActivitySharetokenCreateResponseData data = null;
                // All four checks must pass; any failure leaves data null, which leads to onFail.
                if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()
                        && netResult.getData() instanceof MtopAlibabaChinaActivitySharetokenCreateResponse) {
                    data = ((MtopAlibabaChinaActivitySharetokenCreateResponse) netResult.getData()).getData();
                }
                if (data == null || (TextUtils.isEmpty(data.getTemplate()) && TextUtils.isEmpty(data.getToken()))) {
                    callBack.onFail();
                    return;
                }
                // The template is preferred over the bare token when both are present.
                callBack.onSuccess(TextUtils.isEmpty(data.getTemplate()) ? data.getToken() : data.getTemplate());
            }

        });
    }
}
