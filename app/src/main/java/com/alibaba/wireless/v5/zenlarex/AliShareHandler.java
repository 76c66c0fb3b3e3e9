/*
 * Handles share-related JavaScript bridge actions by parsing the page's JSON params with fastjson
 * and starting a share screen inside this app. distribute and transpond each start a picture-share
 * screen through ShareActivity. showShareMenu builds a ShareModel and launches the share activity
 * by intent action. A parse or launch error in execute answers the callback with error(). Nothing
 * runs unless the base execute accepts the call, and false is returned for unknown actions or
 * after an error.
 */
package com.alibaba.wireless.v5.zenlarex;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.share.micro.share.ShareActivity;
import com.alibaba.wireless.share.micro.share.core.ChannelModel;
import com.alibaba.wireless.share.micro.share.core.ShareArgs;
import com.alibaba.wireless.share.model.ShareModel;
import app.webview.WvResult;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.zenlarex.jsapi.JSAPIUtil;

import java.util.List;

public class AliShareHandler extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        if (!super.execute(action, params, wvCallBackContext)) {
            return false;
        }
        if ("distribute".equals(action)) {
            try {

                String offerId = null;
                JSONObject paramsJSON = JSON.parseObject(params);
                String content = paramsJSON.getString("content");
                offerId = paramsJSON.getString("offerId");
                // getLong and getInteger return boxed values, so a missing feedId or feedType
                // unboxes null and throws. The catch below then calls error().
                long feedId = paramsJSON.getLong("feedId");
                int feedType = paramsJSON.getInteger("feedType");

                // ShareArgs carries the feed id and feed type to the share screen.
                ShareActivity.startPicShareActivity(mContext, content, null, offerId, new ShareArgs(feedId, feedType));
                JSAPIUtil.callbackSucess(wvCallBackContext, null);
                return true;
            } catch (Throwable e) {
                wvCallBackContext.error();
            }

        } else if ("transpond".equals(action)) {
            try {

                JSONObject paramsJSON = JSON.parseObject(params);
                String offerId = paramsJSON.getString("offerId");
                String sellerId = paramsJSON.getString("sellerId");
                String channelStr = paramsJSON.getString("channelList");
                // channelList arrives as a JSON array string and is parsed into ChannelModel
                // objects. A malformed string throws into the catch.
                List<ChannelModel> channelList = JSON.parseArray(channelStr, ChannelModel.class);
                ShareActivity.startPicShareActivityInOffer(mContext, offerId, sellerId, channelList);
                JSAPIUtil.callbackSucess(wvCallBackContext, null);
                return true;
            } catch (Throwable e) {
                wvCallBackContext.error();
            }
        } else {
            try {

                // Params are parsed before the action is checked. Bad JSON for any other action
                // therefore still calls error(), and execute returns false afterwards.
                JSONObject paramsJSON = JSON.parseObject(params);
                if ("showShareMenu".equals(action)) {
                    return showShareMenu(paramsJSON, wvCallBackContext);
                }
            } catch (Throwable e) {
                wvCallBackContext.error();
            }
        }

        return false;
    }



    /**
     * Returns true whenever it finishes, and a missing shareBaseInfo is answered with
     * HY_PARAM_ERR. A shareBaseInfo that fails to parse throws back to execute, which calls
     * error().
     */
    private boolean showShareMenu(JSONObject paramsJSON, final WVCallBackContext callback) {
        WvResult nativeResult = new WvResult();
        String shareSource = paramsJSON.getString("shareSource");
        String shareBaseInfo = paramsJSON.getString("shareBaseInfo");
        JSONObject aliTokenInfo = paramsJSON.getJSONObject("aliTokenInfo");
        Boolean isUseToken = paramsJSON.getBoolean("isUseToken");
        String shareTemplate = paramsJSON.getString("shareTemplate");
        ShareModel model = null;
        if (shareBaseInfo != null) {
            model = JSONObject.parseObject(shareBaseInfo, ShareModel.class);
        }
        if (model != null) {
            //打开share菜单前就能所保存toker信息到model中。
            if (aliTokenInfo != null && aliTokenInfo.containsKey("leftButtonName")) {
                model.setLeftButtonName(aliTokenInfo.getString("leftButtonName"));
            }
            if (aliTokenInfo != null && aliTokenInfo.containsKey("rightButtonName")) {
                model.setRightButtonName(aliTokenInfo.getString("rightButtonName"));
            }
            Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
            // A model with a picture URL but no QR type defaults to "imgtext". An explicit typeQr
            // is kept.
            if (TextUtils.isEmpty(model.getTypeQr()) && (!TextUtils.isEmpty(model.getSharePicUrl()))) {
                model.setTypeQr("imgtext");
            }
            if (!TextUtils.isEmpty(shareTemplate)) {
                model.setShareTemplate(shareTemplate);
            }
            // The share source falls back to "_others" when it is null or empty.
            if (!TextUtils.isEmpty(shareSource)) {
                model.setFromWhere(shareSource);
            } else {
                model.setFromWhere("_others");
            }
            if (isUseToken != null) {
                model.setUseToken(isUseToken);
            }
            intent.putExtra("shareModel", model);
            // Setting the package limits resolution of the action intent to this app's own
            // activities.
            intent.setPackage(mContext.getPackageName());
            mContext.startActivity(intent);
            JSAPIUtil.callbackSucess(callback, null);
        } else {
            JSAPIUtil.callbackfail(callback, "HY_PARAM_ERR");
        }
        return true;
    }

}
