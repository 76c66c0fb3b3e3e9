/*
 * Opens a vote page for an offer card in a pop-up web layer. handleEvent first stores the offer id
 * and target URL from the event arguments, and then the base class calls onEvent. onEvent needs a
 * logged-in user and a DinamicContext, looks up the hosting Activity and calls vote. vote sends a
 * "poplayer" request to EventService, then logs a click on success or shows a toast on failure.
 */
package com.alibaba.wireless.pick.eventcenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;

import java.util.HashMap;
import java.util.List;

/**
 * 【精选投票功能】
 */
public class PickVoteEvent extends PickBaseEvent {


    private DinamicContext context;
    private String offerId;
    private String action;
    /**
     * Hosting Activity, taken from the component's page context. It is replaced only when that
     * base context is an Activity, so otherwise it keeps its previous value, which is null at
     * first.
     */
    private Activity mActivity;

    @Override
    protected void onEvent(final View view, final JSONObject data, final Object dinamicContext) {
        super.onEvent(view, data, dinamicContext);
        if (AliMemberHelper.getService().isLogin()) {
            if (dinamicContext instanceof DinamicContext) {
                context = (DinamicContext) dinamicContext;
                // Expects the UI component's mContext to be a ComponentContext; any other type
                // throws here, and the base class swallows the exception.
                if (((ComponentContext) context.getUiComponent().mContext).getPageContext().getBaseContext() instanceof Activity) {
                    mActivity = (Activity) ((ComponentContext) context.getUiComponent().mContext).getPageContext().getBaseContext();
                }
                vote(view, data, dinamicContext);
            }
        } else {
            AliMemberHelper.getService().login(true);
        }
    }

    private void vote(final View view, final JSONObject data, final Object dinamicContext) {
        // offerId is filled by handleEvent; when it is empty the tap is logged and dropped.
        if (data == null || TextUtils.isEmpty(offerId)) {
            Log.e("LikeFeedEvent", "feedId/authorLoginId 数据为空");
            return;
        }
        String targetUrl = action;

        // The payload has the shape
        // {"type":"webview","url":<action>,"param":{"offerId":<offerId>}} and is sent as a JSON
        // string.
        JSONObject eventParamsJsonObject = new JSONObject();
        eventParamsJsonObject.put("type","webview");
        eventParamsJsonObject.put("url",targetUrl);
        JSONObject paramsJsonObject = new JSONObject();
        paramsJsonObject.put("offerId",offerId);
        eventParamsJsonObject.put("param",paramsJsonObject);

        EventService.getInstance().callEvent(mActivity, "ui", "poplayer", eventParamsJsonObject.toJSONString(), new IEventCallback() {
            @Override
            public void callSuccess(EventResult result) {
                // The click is logged with the offer id and the card's clickDataArgs only after
                // the call succeeds.
                HashMap<String, String> map = new HashMap<>();
                map.put("offerId", offerId);
                map.put("clickDataArgs", data.getString("clickDataArgs"));
                UTLog.pageButtonClickExt("tiaohuo_offer_card_vote", map);
            }

            @Override
            public void callFailed(EventResult result) {
                ToastUtil.show(context, "投票失败");
            }
        });

    }

    @Override
    public void handleEvent(View view, String s, Object o, Object o1, Object o2) {

        // event args: [offerId, action url]
        if (o instanceof List) {
            List<Object> lists = (List<Object>) o;

            offerId = (String) lists.get(0);
            action = (String) lists.get(1);
        }
        // The fields are set before this call so that onEvent, reached through the base class,
        // sees the current card's values.
        super.handleEvent(view, s, o, o1, o2);
    }


    private void updateData(final Object data, final Object dinamicContext) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (dinamicContext != null && dinamicContext instanceof DinamicContext) {
                    Dinamic.bindData(((DinamicContext) dinamicContext).getRootView(), data, dinamicContext);
                }
            }
        });
    }

}
