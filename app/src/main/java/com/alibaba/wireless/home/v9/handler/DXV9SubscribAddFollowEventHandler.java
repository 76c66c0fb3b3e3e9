/*
 * Handles a follow tap from a card. The event arguments supply follow arguments and a feed id, and
 * the feed is looked up in the bound data. HomeRequestInstance then sends the follow request, and
 * a success callback flags that feed and rebinds the whole data to the card's UI component. The
 * runtime context of the latest event is kept in a field so the asynchronous callback can reach
 * the root view.
 */
package com.alibaba.wireless.home.v9.handler;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.v9.net.HomeRequestInstance;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

/**
 * PelriTo handler for following from a subscription card: logs the click, marks the matching feed
 * as followed, then rebinds the card.
 */
public class DXV9SubscribAddFollowEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_V9SUBSCRIBADDFOLLOW = -2187716992336700837L;
    private static final String UT_SUBSCRIBE_FOLLOW = "v9_subscribe_card_follow";
    private static final String UT_FOLLOWARGS = "followArgs";
    /**
     * Written by every handleEvent call and read only when a follow request succeeds, so the
     * callback sees the context of the most recent event, not necessarily the one that started the
     * request.
     */
    private DXRuntimeContext runtimeContext;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(objects, runtimeContext);

    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        DinamicContext dxUserContext = (DinamicContext) dxRuntimeContext.getDxUserContext();
        runtimeContext = dxRuntimeContext;
        // The objects array needs at least two entries: the first may be any value and is
        // serialized to a JSON string as the follow arguments, and the second must be a String
        // feed id or the cast throws.
        Object args = objects[0];
        String args1 = (String) objects[1];
        follow(runtimeContext.getData(), JSON.toJSONString(args), args1, dxUserContext);
    }

    /**
     * Rebinding happens later through a posted Runnable, not inline. Nothing is bound unless the
     * root view is non-null, the context is a DinamicContext, and its UI component has a render.
     * The JSON's entries are put into a new component data object, which is then bound.
     */
    protected void updateData(final View rootView, final JSONObject jsonObject, final Object context) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (rootView != null && context != null && (context instanceof DinamicContext)) {
                    DinamicContext dinamicContext = (DinamicContext) context;
                    DinamicUIComponent uiComponent = (DinamicUIComponent) dinamicContext.getUiComponent();
                    if (uiComponent != null && uiComponent.getDinamicRender() != null) {
                        DinamicComponentData dinamicComponentData = new DinamicComponentData();
                        dinamicComponentData.putAll(jsonObject);
                        uiComponent.bindData(dinamicComponentData);
                    }
                }

            }
        });
    }

    /**
     * An empty or null followArgs does nothing at all, not even logging. Otherwise the click is
     * logged first, so failed follows are logged too. The feed is searched by feedId in
     * data.dynamicSection.data.list: with entries "a" and "b" and feedId "b", the second entry is
     * picked. A missing key, a non-object entry or an entry without feedId throws into the catch,
     * giving the same failure toast as no match.
     */
    private void follow(final JSONObject data, final String followArgs, String feedId, final Object context) {
        if (!TextUtils.isEmpty(followArgs)) {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put(UT_FOLLOWARGS, followArgs);
            UTLog.pageButtonClickExt(UT_SUBSCRIBE_FOLLOW, paramsMap);
            JSONObject tobeFollow = null;
            try {
                JSONArray list = data.getJSONObject("dynamicSection").getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < list.size(); i++) {
                    JSONObject jsonObject = (JSONObject) list.get(i);
                    if (jsonObject.getString("feedId").equals(feedId)) {
                        tobeFollow = jsonObject;
                        break;
                    }
                }
                if (tobeFollow == null) {
                    ToastUtil.showToast("关注失败");
                    return;
                }
            } catch (Exception e) {
                ToastUtil.showToast("关注失败");
                return;
            }
            // The matched entry is a live object inside data, so setting isFollow on it changes
            // data itself, which is what gets rebound.
            final JSONObject finalTobeFollow = tobeFollow;
            HomeRequestInstance.getInstance().homeAddFollow(followArgs, new HomeRequestInstance.Callback() {
                @Override
                public void onSuccess() {
                    ToastUtil.showToast("关注成功");
                    finalTobeFollow.put("isFollow", true);
                    updateData(runtimeContext.getRootView(), data, context);
                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("关注失败");
                }
            });
        }
    }
}
