/*
 * Handles follow and unfollow taps on feed items rendered by Dinamic. handleEvent finds which loop
 * item was tapped, takes the matching entry from the bound data's feedContents array, and sends an
 * addOrRemoveRelation mtop request whose type depends on the entry's current hasAttention flag.
 * When the response succeeds, updateData flips that flag, adjusts the follower count and logs the
 * click, then posts a rebind of the whole Dinamic root view so the new values show. The JSON entry
 * is edited in place, so the bound data object and the rebind share the same state.
 */
package com.alibaba.wireless.launch.weex.headline;

import android.view.View;
import android.view.ViewGroup;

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
    public void prepareBindEvent(View view, Object o, Object o1) {
        super.prepareBindEvent(view, o, o1);

    }

    @Override
    public void handleEvent(View view, String s, Object o, Object o1, Object dinamicContext) {
        super.handleEvent(view, s, o, o1, dinamicContext);
        // walk up to the item view directly inside the loop layout
        while (view!=null && !(view.getParent() instanceof DLoopLinearLayout)){
            // Stops either at the direct child of the DLoopLinearLayout or at null once a parent
            // is not a View, such as the top of the hierarchy.
            view = view.getParent() instanceof View ? (View)view.getParent() : null;
        }
        // If no loop layout is found, index stays 0 and the first feed entry is used.
        int index = 0;
        if (view != null) {
            View parent = (View)view.getParent();
            index =((ViewGroup) parent).indexOfChild(view);
        }
        if(o1 != null && o1 instanceof JSONObject){
            // The child position is used directly as the feedContents index, so the loop children
            // must line up one-to-one with that array.
            JSONObject content = (JSONObject)((JSONObject)o1).getJSONArray("feedContents").get(index);
            sendMtopRequest(content,o1, dinamicContext);
        }

    }


    private void sendMtopRequest(final JSONObject data, final Object object, final Object dinamicContext){
        final String optType;
        // hasAttention true means the user already follows, so the request removes the relation;
        // false adds it.
        if(data.getBoolean("hasAttention")){
            optType = "remove";
        } else {
            optType = "add";
        }
        String beAttentionId = data.getString("beAttentionId");

        NetService mNetService = ServiceManager.get(NetService.class);
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.alibaba.wireless.toutiao.addOrRemoveRelation";
        api.VERSION = "1.0";
        api.NEED_ECODE = true;
        api.put("optType", optType);
        api.put("beAttentionId", beAttentionId);
        mNetService.asynConnect(new NetRequest(api, MtopResponseData.class), new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {

                if (netResult.isApiSuccess()){
                    ToastUtil.showToast("操作成功");
                    // Applies the change only when hasAttention still matches the state the
                    // request was built from. If an earlier response already flipped the entry, a
                    // second success does not flip it back.
                    if (data.getBoolean("hasAttention") == "remove".equals(optType)) {
                        updateData(data, object, dinamicContext);
                    }
                } else {
                    ToastUtil.showToast(netResult.getErrDescription());
                }
            }
        });
    }
    private void updateData(JSONObject data, final Object object, final Object dinamicContext){

        if(data.getBoolean("hasAttention")){
            data.put("hasAttention",false);
            // personNum is stored as a string; e.g. "12" becomes "11" on unfollow and "13" on
            // follow, and a missing value is read as 0 by getIntValue.
            data.put("personNum", ""+(data.getIntValue("personNum") - 1));
            UTLog.pageButtonClick("toutiao_remove_attention_click");
        } else {
            data.put("hasAttention", true);
            data.put("personNum", ""+(data.getIntValue("personNum") + 1));
            UTLog.pageButtonClick("toutiao_add_attention_click");
        }
        // The rebind is posted through Handler_ instead of running inline in the network callback.
        // It only happens when the context is a DinamicContext, which supplies the root view.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(dinamicContext != null && dinamicContext instanceof DinamicContext) {
                    Dinamic.bindData(((DinamicContext) dinamicContext).getRootView(), object, dinamicContext);
                }
            }
        });
    }
    private void updateView(View view, Object object){

    }
}
