/*
 * Handles a click on a follow control inside a Dinamic-rendered feed. handleEvent works out which
 * loop item was clicked, and sendMtopRequest asks the relation API to add or remove attention for
 * that item's beAttentionId. On API success, updateData flips the item's hasAttention flag,
 * adjusts personNum and rebinds the root view from the original data. The mutated item is an
 * element of org's feedContents array, so the rebind shows the change.
 */
package com.alibaba.wireless.launcher.biz;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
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

    private static transient ISurgeon $surgeonFlag;

    @Override
    public void prepareBindEvent(View view, Object data, Object org) {

        ISurgeon iSurgeon = $surgeonFlag;
        // If InstrumentAPI reports that the current ISurgeon supports id "1", the call and its
        // arguments (this first) go to surgeon$dispatch and the body is skipped. Every method in
        // this file repeats the guard with its own id, and the anonymous classes keep their own
        // flag.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, view, data, org});
            return;
        }

        super.prepareBindEvent(view, data, org);
    }

    @Override
    public void handleEvent(View view, String module, Object data, Object org, Object dinamicContext) {

        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, view, module, data, org, dinamicContext});
            return;
        }

        super.handleEvent(view, module, data, org, dinamicContext);
        // walk up to the item view that sits directly inside the loop layout
        View viewClick = view;
        // Stops at the first ancestor whose parent is a DLoopLinearLayout. If the chain of View
        // parents ends first, viewClick becomes null.
        while (viewClick != null && !(viewClick.getParent() instanceof DLoopLinearLayout)) {
            viewClick = viewClick.getParent() instanceof View ? (View) viewClick.getParent() : null;
        }

        // Defaults to 0, so a click outside any loop layout targets the first feedContents entry.
        int position = 0;
        if (viewClick != null){
            ViewGroup loop = (ViewGroup) viewClick.getParent();
            // Index among the loop's children, used directly as the feedContents index: a click in
            // the third rendered item gives 2.
            position = loop.indexOfChild(viewClick);
        }

        if (org != null && org instanceof JSONObject){
            JSONObject jsonObject = (JSONObject) org;
            JSONObject item = (JSONObject) jsonObject.getJSONArray("feedContents").get(position);
            sendMtopRequest(item , org , dinamicContext);
        }
    }


    private void sendMtopRequest(final JSONObject data, final Object original, final Object dinamicContext) {

        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, data, original, dinamicContext});
            return;
        }

        final String optType;
        // The request asks for the opposite of the current state: a followed item (hasAttention
        // true) sends remove, otherwise add.
        if (data.getBoolean("hasAttention")){
            optType = "remove";
        }else{
            optType = "add";
        }
        String beAttentionId = data.getString("beAttentionId");

        NetService netService = (NetService) ServiceManager.get(NetService.class);
        MtopApi topApi = new MtopApi();
        topApi.API_NAME = "mtop.alibaba.wireless.toutiao.addOrRemoveRelation";
        topApi.VERSION = "1.0";
        topApi.NEED_ECODE = true;

        topApi.put("optType", optType);
        topApi.put("beAttentionId", beAttentionId);

        // Asynchronous; this listener is the only caller of updateData, so local state changes
        // only after the API reports success.
        netService.asynConnect(new NetRequest(topApi, MtopResponseData.class), new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataArrive(final NetResult netResult) {

                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }

                if (netResult.isApiSuccess()) {
                    ToastUtil.showToast("操作成功");
                    // Updates only if the flag still matches the state the request was built from
                    // (true with remove, false with add). If it changed before the response
                    // arrived, no second flip is applied.
                    if (data.getBoolean("hasAttention") == "remove".equals(optType)) {
                        updateData(data, original, dinamicContext);
                    }
                } else {
                    ToastUtil.showToast(netResult.getErrDescription());
                }
            }

            @Override
            public void onProgress(String desc, int size, int total) {

                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, desc, size, total});
                    return;
                }
            }
        });
    }

    private void updateData(JSONObject data, final Object original, final Object dinamicContext) {

        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, data, original, dinamicContext});
            return;
        }

        // Toggles the flag and moves personNum by one in the same direction, storing it as a
        // string: a followed item with personNum 12 becomes unfollowed with "11". Each branch logs
        // its own click event.
        if (data.getBoolean("hasAttention")) {
            data.put("hasAttention", false);
            int oldCount = data.getIntValue("personNum");
            data.put("personNum", "" + (oldCount - 1));
            UTLog.pageButtonClick("toutiao_remove_attention_click");
        } else {
            data.put("hasAttention", true);
            int oldCount = data.getIntValue("personNum");
            data.put("personNum", "" + (oldCount + 1));
            UTLog.pageButtonClick("toutiao_add_attention_click");
        }
        // The rebind is posted as a Runnable through Handler_ rather than run inline in the
        // network callback. It rebinds the root view from original, which holds the mutated item,
        // and is skipped when dinamicContext is not a DinamicContext.
        Handler_.getInstance().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {

                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                if (dinamicContext != null && dinamicContext instanceof DinamicContext) {
                    DinamicContext dinamicContext1 = (DinamicContext) dinamicContext;
                    Dinamic.bindData(dinamicContext1.getRootView(), original, dinamicContext);
                }
            }
        });

    }

    private void updateView(final View view, final Object data) {

        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, view, data});
        }
    }
}
