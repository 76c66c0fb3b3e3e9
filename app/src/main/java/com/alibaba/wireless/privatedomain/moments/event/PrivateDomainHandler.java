/*
 * Dispatches four page actions. "fetchCardSuccess" and "refreshFeed" post FetchCardEvent or
 * RefreshFeedEvent on the default EventBus, and card success is also forwarded to JS listeners.
 * "inputComment" overlays a ReplyViewContainer on a live host Activity and fires "finishComment"
 * to the web view on submit. "jumpMiniApp" sends a WeChat mini program launch request and logs the
 * params. The container is looked up by a fixed view id, so one is created per window and reused,
 * and onDestroy finds it by the same id to destroy it.
 */
package com.alibaba.wireless.privatedomain.moments.event;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.extra.uc.c_2;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import app.share.token.ShareConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.privatedomain.moments.widget.reply.ReplyViewContainer;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class PrivateDomainHandler extends AliWvApiPlugin {
    @Override
    public boolean execute(String action, String params, final WVCallBackContext callbackContext) {
        JSONObject jsonParams = JSON.parseObject(params);
        if ("fetchCardSuccess".equals(action)) {
            String sellerMemberId = jsonParams.getString("sellerMemberId");
            // EventBus subscribers get only the seller id, while the JS notification carries the
            // raw params string unchanged.
            EventBus.getDefault().post(new FetchCardEvent(sellerMemberId));
            WVStandardEventCenter.postNotificationToJS("PrivateDomain.fetchCardSuccess", params);
        } else if ("refreshFeed".equals(action)) {
            EventBus.getDefault().post(new RefreshFeedEvent());
        } else if ("inputComment".equals(action)&&mContext instanceof Activity&&!((Activity) mContext).isFinishing()) {
            // Runs only for an Activity host that is not finishing; the params are parsed again
            // into objParams, which the submit callback below captures to read replyId.
            JSONObject objParams = JSON.parseObject(params);
            Activity  activity= (Activity) mContext;
            Window window = activity.getWindow();
            int keyboardId = R.id.private_domain_keyboard_container_id;
            // The lookup by private_domain_keyboard_container_id finds a container added by an
            // earlier call, so repeated inputComment calls rebind one overlay instead of stacking
            // new ones.
            ReplyViewContainer container = (ReplyViewContainer) window.findViewById(keyboardId);
            if(container == null){
                container = new ReplyViewContainer(activity);
                container.setId(keyboardId);
                container.setVisibility(View.VISIBLE);
                // The new container is added over the window's content, filling it in both
                // directions.
                activity.getWindow().addContentView(container, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            //set on top
            container.bringToFront();
            // defaultComments arrives as a JSON array string and is parsed to a String list;
            // maxLength uses getIntValue, so an absent value becomes 0.
            container.bindData(objParams.getString("placeHolder"), objParams.getString("avatar"),
                    JSON.parseArray(objParams.getString("defaultComments"), String.class),
                    objParams.getString("btnText"), objParams.getIntValue("maxLength"),
                    objParams.getString("maxLengthToast"), objParams.getString("initContent"), new ReplyViewContainer.SubmitCallback() {
                        @Override
                        public void onSubmit(String comment) {
                            // The replyId of the originating call is added before the payload is
                            // fired as a string to the page's finishComment listener.
                            JSONObject data = c_2.c("comment", comment);
                            data.put("replyId", objParams.getString("replyId"));
                            mWebView.fireEvent("finishComment",data.toString());
                        }
                    });

        } else if ("jumpMiniApp".equals(action)){
            IWXAPI wxApi = ShareConfig.getWxApi();
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // userName starts from a fixed id and is replaced by miniAppId when that is non-empty;
            // path likewise defaults to an empty string.
            req.userName = "MINI_PROGRAM_ORIGINAL_ID";
            if (!TextUtils.isEmpty(jsonParams.getString("miniAppId"))) {
                req.userName = jsonParams.getString("miniAppId");
            }
            req.miniprogramType = 0;
            // getInteger returns null for an absent key, so only a present value, even 0,
            // overrides the default type of 0.
            if (jsonParams.getInteger("miniprogramType") != null) {
                req.miniprogramType = jsonParams.getIntValue("miniprogramType");
            }
            req.path = "";
            if (!TextUtils.isEmpty(jsonParams.getString("path"))) {
                req.path = jsonParams.getString("path");
            }
            wxApi.sendReq(req);
            // Each param value is stringified into the map that is logged as the tracking event
            // after sendReq.
            Map<String,String> map = new HashMap<>();
            for(String key : jsonParams.keySet()){
                map.put(key, jsonParams.getString(key));
            }
            DataTrack.getInstance().customEvent("", "jumpMiniAppSuccess", map);
        }

        // Every action, including unknown ones, reports as handled, and no ZenlaRex callback is
        // invoked here.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The try/catch keeps a failure in the lookup or destroy from escaping onDestroy; only a
        // trace is printed.
        try {
            Context mActivtiy = mContext;
            // Only an Activity host can hold the overlay, matching the inputComment guard.
            if(mContext instanceof Activity){
                ReplyViewContainer container = (ReplyViewContainer) ((Activity) mActivtiy).getWindow().findViewById(R.id.private_domain_keyboard_container_id);
                if(container!=null){
                    container.destroy();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
