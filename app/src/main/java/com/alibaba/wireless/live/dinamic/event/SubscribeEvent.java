/*
 * Toggles a live-stream reminder from a list card. The first event argument is a row index into
 * the data array of originData. That row's subscribed flag decides whether LiveBusiness.remind or
 * LiveBusiness.unRemind is called. A user without a valid session is sent to login instead. When
 * the call succeeds, updateDinamicCard writes the new flag into that row and posts a rebind of the
 * root view with the changed originData.
 */
package com.alibaba.wireless.live.dinamic.event;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.live.business.list.mtop.LiveRemindParams;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;
import com.taobao.login4android.session.SessionManager;

import java.util.ArrayList;

/**
 * 直播列表订阅事件回调
 */

public class SubscribeEvent extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View rootView, String methodName, Object arg, final Object originData, final Object dinamicContext) {
        if (originData != null && originData instanceof JSONObject && arg instanceof ArrayList) {
            try {
                // The index arrives as a String inside an ArrayList; for example, ["2"] selects
                // the third row. Cast, parse and out-of-range failures are all caught by the catch
                // below.
                int position = Integer.parseInt((String) ((ArrayList) arg).get(0));
                JSONArray array = (JSONArray) ((JSONObject) originData).get("data");
                final JSONObject item = (JSONObject) array.get(position);
                // parseBoolean treats null, or anything other than "true" in any letter case, as
                // not subscribed, so such rows take the remind path.
                boolean subscribed = Boolean.parseBoolean(item.getString("subscribed"));
                // This value is parsed before the session check. A missing or non-numeric start
                // time therefore ends the event before any login prompt is shown.
                Long startTimeStamp = Long.parseLong(item.getString("startTimeStamp"));
                final String liveId = item.getString("id");
                final String url = item.getString("anchorUrl");

                // The session must be valid before either call. Otherwise login is started and the
                // card stays as it is.
                if (!SessionManager.getInstance(AppUtil.getApplication()).checkSessionValid()) {
                    AliMemberService memberService = (AliMemberService) ServiceManager.get(AliMemberService.class);
                    memberService.login(true);
                    return;
                }

                if (!subscribed) {
                    LiveBusiness.remind(liveId, "1688video", new LiveRemindParams("huodongzhongxin", url), startTimeStamp, new LiveBusiness.RemindCallBack() {
                        @Override
                        public void success() {
                            // Only the success callbacks change the card. The fail callbacks leave
                            // the row's flag untouched.
                            updateDinamicCard(position, true, originData, dinamicContext);
                        }

                        @Override
                        public void fail() {

                        }
                    });
                } else {
                    LiveBusiness.unRemind(liveId, "1688video", new LiveBusiness.RemindCallBack() {
                        @Override
                        public void success() {
                            updateDinamicCard(position, false, originData, dinamicContext);
                        }

                        @Override
                        public void fail() {

                        }
                    });
                }
            } catch (Exception e) {
                // Errors are printed only when Global.isDebug() is true. In all other cases the
                // event ends without output.
                if (Global.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void updateDinamicCard(int position, boolean subscribe, final Object originData, final Object dinamicContext) {
        JSONObject data = (JSONObject) originData;
        JSONArray array = (JSONArray) data.get("data");
        final JSONObject item = (JSONObject) array.get(position);
        // The flag is stored as the string "true" or "false", which matches how handleEvent reads
        // it back with parseBoolean.
        item.put("subscribed", "" + subscribe);
        array.set(position, item);
        data.put("data", array);
        // The rebind is posted through Handler_ rather than run inline from the callback. It needs
        // a DinamicContext to find the root view and is skipped without one.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (dinamicContext != null && dinamicContext instanceof DinamicContext) {
                    View rootView = ((DinamicContext) dinamicContext).getRootView();
                    Dinamic.bindData(rootView, originData, dinamicContext);
                }
            }
        });
    }
}
