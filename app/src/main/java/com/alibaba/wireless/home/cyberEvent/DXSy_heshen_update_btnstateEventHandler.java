/*
 * Keeps the selection state of an option card in step with a tap and reports the new state in a
 * network request. handleEvent reads five string arguments (select type, id, name, status, type)
 * and hands them to doRequest. doRequest first calls updateButtonStatus, which edits the bound
 * data's optionList, posts a rebind and may post removal of the card. It then sends a request
 * built by initRequest from the edited data. updateButtonStatus sets the fields isChoseDelete and
 * choseBtnContent, which doRequest and initRequest read afterwards, so the calls must run in this
 * order. In the confirmed-delete case, the response's recCloud.contentData is posted through
 * Handler_ as a HomeHeShenInsertCardEvent.
 */
package com.alibaba.wireless.home.cyberEvent;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.event.HomeHeShenInsertCardEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;

import service.ServiceLocator;

public class DXSy_heshen_update_btnstateEventHandler extends DXAbsEventHandler{
  private static transient ISurgeon $surgeonFlag;

    /**
    DX Event Sy_heshen_update_btnstate@示例意图合生组件选中状态 ID: -3668868965944877179
     */
    public static final long DX_EVENT_SY_HESHEN_UPDATE_BTNSTATE = -3668868965944877179L;
    /*
     *  选中删除的卡片标识 默认false
     * */
    private boolean isChoseDelete = false;
    /*
     * 多选逻辑中选中按钮后，按钮文案变为确定。
     * */
    private String choseBtnContent = "以上都不是";

    @Override
    public void handleEvent(DXEvent originalEvent, Object[] args, DXRuntimeContext context) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, originalEvent, args, context});
            return;
        }




        // The arguments are cast to String by position, so args[0] to args[4] must all be present
        // and be Strings or null. args[4] is passed on as the type.
        if (args != null) {
            String selectType = (String) args[0];
            String id = (String) args[1];
            String name = (String) args[2];
            String status = (String) args[3];
            // An empty or null status counts as "false", which in the "chose" path makes the
            // tapped item become "true".
            if(TextUtils.isEmpty(status)){
                status = "false";
            }
            doRequest(context,selectType,(String) args[4],id,name,status);

        }
    }

    @Override
    public void prepareBindEventWithArgs(final Object args[], final DXRuntimeContext context){
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, args, context});
            return;
        }

        super.prepareBindEventWithArgs(args,context);
    }

    private void doRequest(final DXRuntimeContext context, final String selectType, final String type,
                           final String id, final String name, final String status) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, context, selectType, type, id, name, status});
            return;
        }

        // updateButtonStatus must run before the branch below, because it sets the two fields that
        // choose the listener here and the confirm flag in initRequest. newData is null when the
        // context has no data.
        final JSONObject newData = updateButtonStatus(context,selectType,type,id,name,status);
        try {
            NetService netService = ServiceLocator.get(NetService.class);
            // Only a confirmed delete of the "none" option (label "确定" with isChoseDelete) acts on
            // the response. Every other tap sends the same kind of request and ignores the reply.
            if (("确定".equals(choseBtnContent)) && isChoseDelete) {
                netService.asynConnect(initRequest(newData), new NetDataListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        if(InstrumentAPI.support($surgeonFlag, "2")) {
                            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, netResult});
                            return;
                        }

                        // The reply is used only when the API succeeded and its data is an
                        // MtopResponseData. The insert card comes from
                        // data.UserDataUpstream.recCloud.contentData.
                        if (netResult != null && netResult.isApiSuccess() && netResult.getData() != null && netResult.getData() instanceof MtopResponseData) {
                            MtopResponseData mtopResponseData = (MtopResponseData) netResult.getData();
                            if (mtopResponseData.getData() == null) {
                                return;
                            }
                            HashMap hashMap = mtopResponseData.getData();
                            Object dxObj = hashMap.get("UserDataUpstream");
                            if (dxObj != null && dxObj instanceof JSONObject) {
                                JSONObject dxJSONObj = (JSONObject) dxObj;
                                // Despite its name, contentData here holds recCloud; its own
                                // contentData child is what gets posted, and that child is null
                                // when absent.
                                final JSONObject contentData = dxJSONObj.getJSONObject("recCloud");
                                if (contentData != null) {
                                    JSONObject dynamicData = contentData.getJSONObject("contentData");
                                    final JSONObject insertCardData = dynamicData;
                                    // The event is posted through Handler_ instead of from the
                                    // network callback. The 2 is passed to
                                    // HomeHeShenInsertCardEvent as it stands.
                                    Handler_.getHandler().post(new Runnable() {
                                        private static transient ISurgeon $surgeonFlag;

                                        @Override
                                        public void run() {
                                            if(InstrumentAPI.support($surgeonFlag, "1")) {
                                                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                                return;
                                            }

                                            EventBus.getDefault().post(new HomeHeShenInsertCardEvent(insertCardData, 2));

                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onProgress(String s, int i, int i1) {
                        // onProgress only forwards to the selector "1" hook and otherwise does
                        // nothing.
                        if(InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, s, i, i1});
                        }
                    }
                });
            }else{
                netService.asynConnect(initRequest(newData), new NetDataListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        if(InstrumentAPI.support($surgeonFlag, "2")) {
                            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, netResult});
                            return;
                        }

                        // do nothing
                    }

                    @Override
                    public void onProgress(String s, int i, int i1) {
                        if(InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, s, i, i1});
                        }
                    }
                });
            }

        } catch (Exception e) {
            // Any exception, including one from initRequest reading a null newData, is only
            // printed, and no request is sent.
            e.printStackTrace();
        }

    }

    private NetRequest initRequest(JSONObject reportData) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (NetRequest) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, reportData});
        }

        // Reads content.dynamicData, content.fatigueKey and content.__RES_ID__ from data already
        // edited by updateButtonStatus, so bizData carries the new status values.
        JSONObject contentData = reportData.getJSONObject("content");
        JSONObject dynamicData = contentData.getJSONObject("dynamicData");
        String fatigueKey = contentData.getString("fatigueKey");
        String resId = contentData.getString("__RES_ID__");
        // The api map receives cid, methodName and v. The request parameters go in as one JSON
        // string under "params".
        AbstractMap api = MtopApiManager.getInstance().getApi("mtop.taobao.widgetService.getJsonComponent");
        api.put("cid", "UserIdentityDataUpstream:UserIdentityDataUpstream");
        api.put("methodName", "execute");
        api.put("v", "1.0");
        JSONObject params = new JSONObject();
        params.put("fatigueKey", fatigueKey);
        params.put("resId", resId);
        params.put("bizData", dynamicData);
        // confirm is added only in the same confirmed-delete case that doRequest checks, so the
        // two always agree within one call.
        if(("确定".equals(choseBtnContent)) &&
                isChoseDelete){
            params.put("confirm", Boolean.TRUE);
        }

        api.put("params", params.toJSONString());
        return new NetRequest(api, MtopResponseData.class);
    }

    /**
     * Edits context.getData() in place: each optionList item under content.dynamicData gets a new
     * "status" string, and in the "chose" path the "none" items get the computed button label.
     * Returns that same object, or null when the context has no data. A missing key throws, the
     * exception is caught, and the data is returned as far as it was edited.
     */
    private JSONObject updateButtonStatus(DXRuntimeContext context,String selectType,String type,String id,String name,String status){
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, context, selectType, type, id, name, status});
        }

        // Both fields are reset first, so a value left from an earlier tap cannot carry into this
        // one.
        choseBtnContent = "以上都不是";
        isChoseDelete = false;

        JSONObject newData = null;
        try {
            newData = context.getData();
            if(newData != null) {
                JSONObject content = newData.getJSONObject("content");
                JSONObject dynamicData = content.getJSONObject("dynamicData");
                JSONArray dynamicList = dynamicData.getJSONArray("optionList");
                Iterator<Object> iterator = dynamicList.iterator();
                // Multi-select path: a "chose" tap on any type but "identity". Every other
                // combination takes the single-select path.
                if(("chose".equals(selectType) &&
                        !"identity".equals(type))){
                    isChoseDelete = false;

                    //如果选择的类型是chose   如果isChoseDelete是true则需要删除
                    while (iterator.hasNext()) {
                        Object object = iterator.next();
                        if(object instanceof  JSONObject){
                            JSONObject JSONItem = (JSONObject) object;
                            String itemId = JSONItem.getString("id");
                            // isChoseDelete becomes true only when the tapped id belongs to a
                            // "none" item.
                            if(id.equals(itemId) && "none".equals(JSONItem.getString("type"))){
                                isChoseDelete = true;
                            }
                            if(id.equals(itemId)) {
                                // The tapped item's status is set from the status argument, not
                                // from the item. "false" becomes "true", and anything else,
                                // including "true", becomes "false".
                                JSONItem.put("status", "false".equals(status)?"true":"false");
                            }

                            // The label is computed while walking the list in order. "none" items
                            // are named after the walk, so they carry the final label.
                            if("true".equals(JSONItem.getString("status")) && !"none".equals(JSONItem.getString("type"))){
                                choseBtnContent = "确定";
                            }
                        }
                    }
                    // Example: items A (type "x", status "true") and N (type "none") give N the
                    // name "确定". If no non-"none" item is "true", N is named "以上都不是".
                    for (Object item : dynamicList) {
                        if (item instanceof JSONObject && "none".equals(((JSONObject) item).getString("type"))) {
                            ((JSONObject) item).put("name", choseBtnContent);
                        }
                    }
                    // The rebind is posted first, and card removal is posted after it only when
                    // the "none" option was tapped.
                    updateComponentData(newData,((DinamicContext) context.getDxUserContext()));
                    if(isChoseDelete){
                        deteleCard(((DinamicContext) context.getDxUserContext()));
                    }
                }else{
                    // Single select: the tapped id gets "true" and every other item "false". For
                    // example, ids 1, 2, 3 with id 2 tapped give false, true, false.
                    while (iterator.hasNext()) {
                        Object object = iterator.next();
                        if(object instanceof  JSONObject){
                            JSONObject JSONItem = (JSONObject) object;
                            String itemId = JSONItem.getString("id");
                            if(id.equals(itemId)) {
                                JSONItem.put("status", "true");
                            }else{
                                JSONItem.put("status", "false");
                            }
                        }
                    }
                    updateComponentData(newData,((DinamicContext) context.getDxUserContext()));
                    // On this path the card removal is posted after the rebind whichever id was
                    // tapped.
                    deteleCard(((DinamicContext) context.getDxUserContext()));
                }

            }
        } catch (Exception e){
            e.printStackTrace();
        }


        return newData;
    }

    /**
     * Posts a task that removes the component tied to the DinamicContext. A null context does
     * nothing, and a failing removeSelf is only printed.
     */
    private void deteleCard(final DinamicContext dinamicContext){
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, dinamicContext});
            return;
        }

        Handler_.getHandler().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if(InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                if(dinamicContext != null) {
                    RocUIComponent uiComponent = dinamicContext.getUiComponent();
                    // removeSelf goes to the attached component when there is one, otherwise to
                    // the component itself.
                    if(uiComponent != null && uiComponent.getAttachedUIComponent() != null){
                        uiComponent = uiComponent.getAttachedUIComponent();
                    }

                    if(uiComponent != null){
                        try {
                            uiComponent.removeSelf();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }


                }
            }
        });
    }

    /**
     * Posts a task that rebinds the component with a DinamicComponentData holding all top-level
     * entries of newData. This happens only when the component has a DinamicRender.
     */
    private void updateComponentData(final JSONObject newData,final DinamicContext dinamicContext) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, newData, dinamicContext});
            return;
        }

        Handler_.getHandler().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if(InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                if(dinamicContext != null) {
                    // The context's component must be a DinamicUIComponent for this cast to
                    // succeed.
                    DinamicUIComponent uiComponent = (DinamicUIComponent) dinamicContext.getUiComponent();
                    if (uiComponent != null && uiComponent.getDinamicRender() != null) {
                        JSONObject jsonObject = new DinamicComponentData();
                        // putAll copies top-level keys only, so nested objects such as content are
                        // shared with the edited data.
                        jsonObject.putAll(newData);
                        try {
                            uiComponent.bindData(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
