/*
 * Handles share-related calls from a web page. Menu and distribution actions go to the share event
 * service with a callback that answers the page. The WeChat text, WeChat image and photo-saving
 * actions run locally through a WeChatShare channel built once in the constructor. execute defers
 * to the base plugin's check first, then dispatches on the action name. Local actions reply
 * through the shared callBack map, which is sent as the success payload or, through its toString,
 * as the error text.
 */
package com.alibaba.wireless.container.zenlarex;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.micro.share.ShareActivity;
import com.alibaba.wireless.share.platforms.factory.ShareChannelFactory;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import java.util.ArrayList;
import java.util.HashMap;

import app.share.channel.WeChatShare;

import wvutil.WVCallbackUtil;

/**
 * @methodDispose  执行方法路由---------------
 * @directlyShareTextToWechat 将一段文字直接分享到微信
 * @showShareMenu                  分享通道
 * @newShowShareMenu               分享通道
 * @directlyShareImageToWechat{}   直接分享图片到微信
 * @savePhotos{}                   保存到手机相册
 *
 */
public class AliShareHandler extends BaseAliWvApiPlugin {

    /**
     * Reply payload shared by every call and by the asynchronous callbacks. Because it is an
     * instance field, keys stay from one call to the next: after showWechatShareMenu puts data, a
     * later text-share reply still carries data. Error replies send String.valueOf of the map,
     * which for a HashMap reads like {success=false}.
     */
    public HashMap<String, Object> callBack = new HashMap<>();

    /**
     * The local actions check this for null before use and reply with success false when it is
     * missing.
     */
    private final WeChatShare wxShare;

    public AliShareHandler() {
        // The channel the factory builds for type 1 is cast to WeChatShare, so any other channel
        // class here would make the constructor throw ClassCastException.
        this.wxShare = (WeChatShare) ShareChannelFactory
                .create(1);
    }

    @Override
    public boolean execute(String action, String params, final WVCallBackContext wvCallback) {
        if (!super.execute(action, params, wvCallback)) {
            return false;
        }

        // Every case that breaks ends at the shared return true below, after answering or handing
        // off; the event-service and asynchronous image cases return true directly.
        switch (action) {
            case "showShareMenu":
                share(params, wvCallback);
                break;
            case "distribute":
            case "closeBtnConfig":
            case "transpond":
                // forwarded to the share event service under the action's own name
                EventService.getInstance().callEvent(getContext(), "share", action, params, new GenericEventCallback(wvCallback));
                return true;
            case "directlyShareTextToWechat":
                //        文字分享
                String shareContent;
                // shareContent must be a non-empty string. A null parse, a missing key or an empty
                // value all end in the same success-false error reply.
                JSONObject contentParams = JSON.parseObject(params);
                if (contentParams != null) {
                    shareContent = contentParams.getString("shareContent");
                } else {
                    callBack.put("success", "false");
                    WVCallbackUtil.error(wvCallback, String.valueOf(callBack));
                    break;
                }
                if (!TextUtils.isEmpty(shareContent) && wxShare != null) {
                    // The success reply is sent as soon as sysShareTextWeChat returns and carries
                    // nothing from the share itself.
                    wxShare.sysShareTextWeChat(getContext(), shareContent);
                    callBack.put("success", "true");
                    WVCallbackUtil.success(wvCallback, callBack);
                    break;
                } else {
                    callBack.put("success", "false");
                    WVCallbackUtil.error(wvCallback, String.valueOf(callBack));
                    break;
                }
            case "directlyShareImageToWechat":
                //        直接分享到微信
                String imgUrl;
                JSONObject imgParam = JSON.parseObject(params);
                if (imgParam != null) {
                    // The image URL comes from the imgCookUrl key. A missing or empty value gets
                    // the success-false error at once.
                    imgUrl = imgParam.getString("imgCookUrl");
                } else {
                    callBack.put("success", "false");
                    WVCallbackUtil.error(wvCallback, String.valueOf(callBack));
                    break;
                }
                if (!TextUtils.isEmpty(imgUrl) && wxShare != null) {
                    // The reply comes later from onSuccess or onFail. Both write the shared
                    // callBack map before answering, so execute returns true without a reply of
                    // its own.
                    wxShare.sysShareImageWeChat(getContext(), imgUrl, new ShareCallBack() {
                        @Override
                        public void onSuccess(Object... objects) {
                            callBack.put("success", "true");
                            WVCallbackUtil.success(wvCallback, callBack);
                        }

                        @Override
                        public void onFail() {
                            callBack.put("success", "false");
                            WVCallbackUtil.error(wvCallback, String.valueOf(callBack));
                        }
                    });
                    return true;
                } else {
                    callBack.put("success", "false");
                    WVCallbackUtil.error(wvCallback, String.valueOf(callBack));
                    break;
                }
            case "savePhotos":
                //        保存手机相册
                String imgUrls;
                JSONObject imgUrlParam = JSON.parseObject(params);
                if (imgUrlParam != null) {
                    // Reads the same imgCookUrl key as the image share and passes it as one string
                    // to savaPhotos. The reply again arrives through the callback.
                    imgUrls = imgUrlParam.getString("imgCookUrl");
                } else {
                    callBack.put("success", "false");
                    WVCallbackUtil.error(wvCallback, String.valueOf(callBack));
                    break;
                }
                if (!TextUtils.isEmpty(imgUrls) && wxShare != null) {
                    wxShare.savaPhotos(getContext(), imgUrls, new ShareCallBack() {
                        @Override
                        public void onSuccess(Object... objects) {
                            callBack.put("success", "true");
                            WVCallbackUtil.success(wvCallback, callBack);
                        }

                        @Override
                        public void onFail() {
                            callBack.put("success", "false");
                            WVCallbackUtil.error(wvCallback, String.valueOf(callBack));
                        }
                    });
                    return true;
                } else {
                    callBack.put("success", "false");
                    WVCallbackUtil.error(wvCallback, String.valueOf(callBack));
                    break;
                }
            case "showWechatShareMenu":
                JSONObject contentObj = JSON.parseObject(params);
                // Only a null parse fails here. A missing offerId or targetChannelType is passed
                // on as null, and invokeFromH5 then uses wechatFriends as the channel. Both
                // replies also put data as the literal string {}.
                if (contentObj != null) {
                    invokeFromH5(getContext(), contentObj.getString("offerId"),
                            contentObj.getString("targetChannelType"));
                    callBack.put("success", "true");
                    callBack.put("data", "{}");
                    WVCallbackUtil.success(wvCallback, callBack);
                } else {
                    callBack.put("success", "false");
                    callBack.put("data", "{}");
                    WVCallbackUtil.error(wvCallback, String.valueOf(callBack));
                }
                break;
            case "newShowShareMenu":
                // newShareMenu forwards the raw parameter string. An empty string stops there
                // without reaching the event service.
                newShareMenu(params, wvCallback);
                break;
            case "showShareMenuForOrderList":
                showShareMenuForOrderList(params, wvCallback);
                break;
            default:
                // Every known action returns true; false here lets the bridge report an unknown
                // action.
                return false;
        }
        return true;
    }

    /**
     * Opens the picture share screen for an offer and launches straight into a channel. A null or
     * empty targetChannel becomes wechatFriends, so targetChannel null gives channel
     * wechatFriends. The third and fourth arguments are always an empty string and an empty list.
     */
    private void invokeFromH5(Context context, String offerId, String targetChannel) {

        String channel;
        if (TextUtils.isEmpty(targetChannel)) {
            channel = "wechatFriends";
        } else {
            channel = targetChannel;
        }
        ShareActivity.startPicShareActivityWithAutoLaunch(context, offerId, "", new ArrayList<String>(),
                channel);
    }

    private void newShareMenu(String params, final WVCallBackContext wvCallback) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        EventService.getInstance().callEvent(getContext(), "share", "newShowShareMenu", params, new NewShareMenuCallback(wvCallback));
    }

    /**
     * Reshapes the page's nested share request into the flat object that the showShareMenu event
     * takes, sent as a JSON string and answered through ShareMenuCallback. It returns without
     * calling the event when params does not parse to an object or shareBaseInfo is missing.
     */
    private void share(String params, final WVCallBackContext wvCallBack) {

        JSONObject paramObj = JSON.parseObject(params);

        if (paramObj == null) {
            return;
        }

        JSONObject param = new JSONObject();
        JSONObject shareBaseInfo = paramObj.getJSONObject("shareBaseInfo");
        JSONObject shareExtraInfo = paramObj.getJSONObject("shareExtraInfo");
        JSONObject aliTokenInfo = paramObj.getJSONObject("aliTokenInfo");

        if (shareBaseInfo == null) {
            return;
        }
        // Nine fields are copied from shareBaseInfo under the same names. shareTemplate comes from
        // the top level, and isUseToken is renamed useToken. For input
        // {shareBaseInfo:{shareTitle:T}, isUseToken:true} the result holds shareTitle T and
        // useToken true, and the other copied keys are put with null.
        param.put("shareTitle", shareBaseInfo.getString("shareTitle"));
        param.put("shareContent", shareBaseInfo.getString("shareContent"));
        param.put("sharePicUrl", shareBaseInfo.getString("sharePicUrl"));
        param.put("shareUrl", shareBaseInfo.getString("shareUrl"));
        param.put("shareBusinessId", shareBaseInfo.getString("shareBusinessId"));
        param.put("shareTemplateUrl", shareBaseInfo.getString("shareTemplateUrl"));
        param.put("path", shareBaseInfo.getString("path"));
        param.put("miniAppId", shareBaseInfo.getString("miniAppId"));
        param.put("shareSource", shareBaseInfo.getString("shareSource"));
        param.put("shareTemplate", paramObj.getString("shareTemplate"));
        param.put("useToken", paramObj.getBoolean("isUseToken"));
        // The button names are added only when aliTokenInfo is present.
        if (aliTokenInfo != null) {
            param.put("leftButtonName", aliTokenInfo.getString("leftButtonName"));
            param.put("rightButtonName", aliTokenInfo.getString("rightButtonName"));
        }
        // shareExtraInfo is nested as a whole object rather than flattened, and is null when the
        // page omits it.
        param.put("shareExtraInfo", shareExtraInfo);

        EventService.getInstance().callEvent(getContext(), "share", "showShareMenu", param.toJSONString(), new ShareMenuCallback(wvCallBack));
    }

    /**
     * Forwards the raw parameters unchanged; an empty params string returns without calling the
     * event.
     */
    private void showShareMenuForOrderList(String params, final WVCallBackContext wvCallBack) {
        if (TextUtils.isEmpty(params)) {
            return;
        }

        EventService.getInstance().callEvent(getContext(), "share", "showShareMenuForOrderList", params, new ShareParamErrorCallback(wvCallBack));
    }
}
