/*
 * Exposes share actions to the plugin bridge. Four of them build a ShareModel, start the app's
 * share activity with it in the shareModel extra, and report an empty success. showShareMenu takes
 * named parameters. newShowShareMenu, orderMainShowShareMenu and showShareMenuForOrderList read
 * JSON params and mark the model as new-bridge, and orderMainShowShareMenu first fetches those
 * params over the network. closeBtnConfig posts a ShareCloseBtnEvent on the default EventBus,
 * while transpond and distribute hand off to ShareActivity's static starters. The class keeps no
 * state between calls.
 */
package com.alibaba.wireless.event.handler.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.PluginScope;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.anno.ContextParam;
import com.alibaba.mibezo.plugin.anno.Param;
import com.alibaba.mibezo.plugin.anno.PluginContextParam;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.share.micro.share.ShareActivity;
import com.alibaba.wireless.share.micro.share.core.ChannelModel;
import com.alibaba.wireless.share.micro.share.core.ShareArgs;
import com.alibaba.wireless.share.model.ShareExtraInfo;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.mtop.OrderMainShareResponse;
import com.alibaba.wireless.share.mtop.OrderMainShareResponseData;

import shareevent.ShareCloseBtnEvent;

import de.greenrobot.event.EventBus;

import plugin.util.PluginMtopHelper;

import androidx.annotation.NonNull;

import plugin.request.PluginRequest;

import share.token.ShareTokenApi;

/**
 * Registered under the plugin name share with global scope; onCreate and onDestroy are empty, so
 * each action depends only on its own arguments.
 */
public class AliShareEventHandler implements IPlugin {
    public static final String NAME = "share";

    /**
     * Copies each named bridge parameter onto the ShareModel field of the same meaning. useToken
     * defaults to true when the caller omits it, and any missing string parameter leaves its field
     * null.
     */
    @Action(action = "showShareMenu")
    public void showShareMenu(@ContextParam Context context
            , @Param("shareTitle") String shareTitle
            , @Param("shareContent") String shareContent
            , @Param("sharePicUrl") String sharePicUrl
            , @Param("shareUrl") String shareUrl
            , @Param("path") String path
            , @Param("miniAppId") String miniAppId
            , @Param("shareBusinessId") String shareBusinessId
            , @Param("shareTemplate") String shareTemplate
            , @Param("shareTemplateUrl") String shareTemplateUrl
            , @Param("shareSource") String shareSource
            , @Param("offerTag") String offerTag
            , @Param("leftButtonName") String leftButtonName
            , @Param("rightButtonName") String rightButtonName
            , @Param(value = "useToken",booleanDefault = true) boolean useToken
            , @Param("shareExtraInfo") JSONObject shareExtraInfo
            , @CallbackParam @NonNull IPluginCallback callback) {
        if (context == null) {
            // A null context is reported as a failure with an empty message, and no activity is
            // started.
            PluginMtopHelper.notifyFailed("", callback);
            return;
        }
        final ShareModel shareModel = new ShareModel();
        shareModel.setBusinessId(shareBusinessId);
        shareModel.setShareTitle(shareTitle);
        shareModel.setShareContent(shareContent);
        shareModel.setSharePicUrl(sharePicUrl);
        shareModel.setShareUrl(shareUrl);
        shareModel.setTemplateUrl(shareTemplateUrl);
        shareModel.setShareTemplate(shareTemplate);
        // An empty or null shareSource falls back to _others, so the model always carries a
        // source; for example, "" becomes _others while "offer" passes through unchanged.
        shareModel.setFromWhere(TextUtils.isEmpty(shareSource) ? "_others" : shareSource);
        shareModel.setOfferTag(offerTag);
        shareModel.setLeftButtonName(leftButtonName);
        shareModel.setRightButtonName(rightButtonName);
        shareModel.setUseToken(useToken);
        shareModel.setPath(path);
        shareModel.setMiniAppId(miniAppId);
        if (shareExtraInfo != null) {
            // The caller's JSONObject is serialized to text and parsed back with fastjson so that
            // its keys bind to the fields of a new ShareExtraInfo bean.
            shareModel.setShareExtraInfo(JSON.parseObject(shareExtraInfo.toJSONString(), ShareExtraInfo.class));
        }
        // The intent is addressed by action name and restricted to this app's package, so the
        // ShareModel extra can resolve only to an activity inside the app.
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.putExtra("shareModel", shareModel);
        intent.setPackage(context.getPackageName());
        IntentPackageAdapter.startActivity(context, intent);
        // Success is reported as soon as the start is requested; the callback gets nothing back
        // from the share screen itself.
        PluginMtopHelper.notifySuccessEmpty(callback);
    }


    /**
     * Packs the close-button settings into a ShareCloseBtnEvent for whatever listens on the
     * default EventBus. The callback is told success whether or not any subscriber handles the
     * event.
     */
    @Action(action = "closeBtnConfig")
    public void adjustShareCloseBtn(@Param("show") boolean show
            , @Param("top") int top
            , @Param("right") int right
            , @Param("img") String img
            , @CallbackParam IPluginCallback callback) {
        ShareCloseBtnEvent shareCloseBtnEvent = new ShareCloseBtnEvent();
        shareCloseBtnEvent.setImg(img);
        shareCloseBtnEvent.setShow(show);
        shareCloseBtnEvent.setTop(top);
        shareCloseBtnEvent.setRight(right);
        EventBus.getDefault().post(shareCloseBtnEvent);
        PluginMtopHelper.notifySuccessEmpty(callback);
    }


    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Stores the whole params object on the model and also copies chosen keys into typed fields.
     * bizType takes the role shareSource has in showShareMenu, with the same _others fallback, and
     * originalUrl becomes the share URL.
     */
    @Action(action = "newShowShareMenu")
    public void newShowShareMenu(@PluginContextParam PluginRequest pluginRequest) {
        if (pluginRequest.context == null) {
            PluginMtopHelper.notifyFailed("", pluginRequest.callback);
            return;
        }
        final ShareModel shareModel = new ShareModel();
        shareModel.setNewBridge(true);
        shareModel.setNewShareReqParams(pluginRequest.params);
        String bizType = pluginRequest.params.getString("bizType");
        // For example, a params object without bizType yields fromWhere _others, and bizType
        // "live" yields "live".
        shareModel.setFromWhere(TextUtils.isEmpty(bizType) ? "_others" : bizType);
        shareModel.setShareUrl(pluginRequest.params.getString("originalUrl"));
        shareModel.setShareContent(pluginRequest.params.getString("shareContent"));
        shareModel.setShareTitle(pluginRequest.params.getString("shareTitle"));
        shareModel.setSharePicUrl(pluginRequest.params.getString("sharePicUrl"));
        shareModel.setMiniAppId(pluginRequest.params.getString("miniAppId"));
        shareModel.setPath(pluginRequest.params.getString("path"));
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.putExtra("shareModel", shareModel);
        intent.setPackage(pluginRequest.context.getPackageName());
        IntentPackageAdapter.startActivity(pluginRequest.context, intent);
        PluginMtopHelper.notifySuccessEmpty(pluginRequest.callback);
    }


    @Action(action = "orderMainShowShareMenu")
    public void orderMainShowShareMenu(@PluginContextParam PluginRequest pluginRequest) {
        if (pluginRequest.context == null) {
            PluginMtopHelper.notifyFailed("", pluginRequest.callback);
            return;
        }
        // The share content comes from a network request. The menu opens only when the API
        // succeeds and the data is an OrderMainShareResponseData. Every other outcome reports a
        // failure to the callback.
        ShareTokenApi.requestOrderMainShare(pluginRequest.params.toJSONString(), new NetDataListener() {
            // Called with the network result. The model is built from the server's shareParams
            // instead of from the request's own params.
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null && netResult.isApiSuccess()) {
                    if (netResult.getData() != null) {
                        // Only the inner payload is type-checked with instanceof; the outer data
                        // object is cast straight to OrderMainShareResponse.
                        OrderMainShareResponse response = (OrderMainShareResponse) netResult.getData();
                        if (response != null && response.getData() instanceof OrderMainShareResponseData) {
                            OrderMainShareResponseData responseData = (OrderMainShareResponseData) response.getData();
                            final ShareModel shareModel = new ShareModel();
                            shareModel.setNewBridge(true);
                            // Unlike newShowShareMenu, miniAppId and path are not copied into
                            // typed fields here; they remain only inside the stored shareParams.
                            shareModel.setNewShareReqParams(responseData.shareParams);
                            String bizType = responseData.shareParams.getString("bizType");
                            shareModel.setFromWhere(TextUtils.isEmpty(bizType) ? "_others" : bizType);
                            shareModel.setShareUrl(responseData.shareParams.getString("originalUrl"));
                            shareModel.setShareContent(responseData.shareParams.getString("shareContent"));
                            shareModel.setShareTitle(responseData.shareParams.getString("shareTitle"));
                            shareModel.setSharePicUrl(responseData.shareParams.getString("sharePicUrl"));
                            Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
                            intent.putExtra("shareModel", shareModel);
                            intent.setPackage(pluginRequest.context.getPackageName());
                            IntentPackageAdapter.startActivity(pluginRequest.context, intent);
                            PluginMtopHelper.notifySuccessEmpty(pluginRequest.callback);
                            // Returning here skips the failure notice below, so each response
                            // produces exactly one callback outcome.
                            return;
                        }
                    }
                }
                PluginMtopHelper.notifyFailed("", pluginRequest.callback);
            }

            @Override
            public void onProgress(String s, int i, int i2) {

            }

        });
    }

    @Action(action = "showShareMenuForOrderList")
    public void showShareMenuForOrderList(@PluginContextParam PluginRequest pluginRequest) {
        if (pluginRequest.context == null) {
            PluginMtopHelper.notifyFailed("", pluginRequest.callback);
            return;
        }
        // Keeps the request params and marks the model as new-bridge, like newShowShareMenu, but
        // copies a different set of keys into typed fields.
        final ShareModel shareModel = new ShareModel();
        shareModel.setNewShareReqParams(pluginRequest.params);
        // The business id comes from offerId here, whereas showShareMenu takes it from
        // shareBusinessId.
        shareModel.setBusinessId(pluginRequest.params.getString("offerId"));
        shareModel.setShareContent(pluginRequest.params.getString("shareContent"));
        shareModel.setShareTitle(pluginRequest.params.getString("shareTitle"));
        shareModel.setSharePicUrl(pluginRequest.params.getString("sharePicUrl"));
        shareModel.setShareUrl(pluginRequest.params.getString("originalUrl"));
        // fromWhere is fixed to "orderList" here rather than taken from params.
        shareModel.setFromWhere("orderList");
        shareModel.setNewBridge(true);
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.putExtra("shareModel", shareModel);
        intent.setPackage(pluginRequest.context.getPackageName());
        IntentPackageAdapter.startActivity(pluginRequest.context, intent);
        PluginMtopHelper.notifySuccessEmpty(pluginRequest.callback);
    }

    @Action(action = "transpond")
    public void transpond(
            @ContextParam final Context context,
            @Param("sellerId") String sellerId,
            @Param("offerId") String offerId,
            @Param("channelList") String channelList,
            @CallbackParam final IPluginCallback callback) {
        // channelList arrives as JSON array text and is parsed with fastjson into ChannelModel
        // items before the picture share screen for the offer is started.
        ShareActivity.startPicShareActivityInOffer(context, offerId, sellerId, JSON.parseArray(channelList, ChannelModel.class));
        PluginMtopHelper.notifySuccessEmpty(callback);
    }

    @Action(action = "distribute", desc = "铺货")
    public void distribute(
            @ContextParam final Context context,
            @Param("content") String content,
            @Param("offerId") String offerId,
            @Param("feedId") long feedId,
            @Param("feedType") int feedType,
            @CallbackParam final IPluginCallback callback) {
        // feedId and feedType are packed into a ShareArgs for the picture share screen. Any
        // exception thrown while starting it becomes a failure with an empty message instead of
        // propagating to the bridge.
        try {
            ShareActivity.startPicShareActivity(context, content, null, offerId, new ShareArgs(feedId, feedType));
            PluginMtopHelper.notifySuccessEmpty(callback);
        } catch (Exception exception) {
            PluginMtopHelper.notifyFailed("", callback);
        }

    }

}
