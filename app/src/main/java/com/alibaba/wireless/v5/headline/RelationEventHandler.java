/*
 * Handles a Dinamic follow/unfollow event on one feed item. handleEvent finds the tapped row's
 * position in the enclosing loop list and picks the matching entry of "feedContents".
 * sendMtopRequest asks the server to add or remove the relation. On success, updateData flips the
 * entry's hasAttention, adjusts personNum, and rebinds the whole Dinamic tree from the origin
 * object.
 */
package com.alibaba.wireless.v5.headline;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;
import com.taobao.android.dinamic.view.DLoopLinearLayout;

public class RelationEventHandler extends AbsDinamicEventHandler {

    @Override
    public void prepareBindEvent(View view, Object event, Object object) {
        super.prepareBindEvent(view, event, object);
    }

    @Override
    public void handleEvent(View view, String eventName, Object event, Object object,
                            Object context) {
        super.handleEvent(view, eventName, event, object, context);
        // Stays 0 when no DLoopLinearLayout ancestor exists, so the first feed entry is used.
        int index = 0;
        // 找到所在循环列表中的条目,取其下标
        View root = view;
        // Walks up until the current view's parent is the loop layout. That view is the row whose
        // child index matches the feed entry. Leaving the view tree yields null.
        while (root != null) {
            if (root.getParent() instanceof DLoopLinearLayout) {
                break;
            } else {
                root = root.getParent() instanceof View ? (View) root.getParent() : null;
            }
        }
        if (root != null) {
            ViewGroup loopRoot = (ViewGroup) root.getParent();
            index = loopRoot.indexOfChild(root);
        }
        if (object != null && object instanceof JSONObject) {
            JSONArray feeds = ((JSONObject) object).getJSONArray("feedContents");
            JSONObject data = (JSONObject) feeds.get(index);
            sendMtopRequest(data, object, context);
        }
    }

    private void sendMtopRequest(final JSONObject data, final Object origin, final Object context) {
        // The operation is fixed from the state at request time and captured for the callback. A
        // followed item sends "remove", an unfollowed one sends "add".
        final String optType = data.getBoolean("hasAttention") ? "remove" : "add";
        String beAttentionId = data.getString("beAttentionId");
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        MtopApi mtop = new MtopApi();
        mtop.API_NAME = "mtop.alibaba.wireless.toutiao.addOrRemoveRelation";
        mtop.VERSION = "1.0";
        mtop.NEED_ECODE = true;
        mtop.put("optType", optType);
        mtop.put("beAttentionId", beAttentionId);
        NetRequest request = new NetRequest(mtop, MtopResponseData.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String key, int progress, int total) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                boolean ret = netResult.isApiSuccess();
                if(ret){
                    ToastUtil.showToast("操作成功");
                    // Updates only if the entry still has the state the request was built from.
                    // For example, "remove" sent while hasAttention was true applies only if it is
                    // still true, so a second response cannot flip the entry back.
                    if (data.getBoolean("hasAttention") == "remove".equals(optType)) {
                        updateData(data, origin, context);
                    }
                }else{
                    ToastUtil.showToast(netResult.getErrDescription());
                }
            }
        });
    }

    private void updateView(View root, Object origin) {

    }

    // 修改数据和页面
    private void updateData(JSONObject data, final Object origin, final Object ctx) {
        // 关注状态
        if (data.getBoolean("hasAttention")) {
            data.put("hasAttention", false);
            // personNum is written back as a string. getIntValue reads it again on the next
            // toggle, so "12" becomes 11 and is stored as "11".
            int personNum = data.getIntValue("personNum");
            personNum--;
            data.put("personNum", personNum + "");
            UTLog.pageButtonClick("toutiao_remove_attention_click");
        } else {
            data.put("hasAttention", true);
            int personNum = data.getIntValue("personNum");
            personNum++;
            data.put("personNum", personNum + "");
            UTLog.pageButtonClick("toutiao_add_attention_click");
        }
        // 通知变化
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (ctx != null && ctx instanceof DinamicContext) {
                    DinamicContext dinamicContext = (DinamicContext) ctx;
                    View rootView = dinamicContext.getRootView();
                    // Binds the whole origin object. The edited entry sits inside its feedContents
                    // array, so the change shows in that row.
                    Dinamic.bindData(rootView, origin, ctx);
                }
            }
        });
    }

}
