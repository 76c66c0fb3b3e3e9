/*
 * Toggles the selection of one card in an editable card list and keeps the other cards' editable
 * flags in line with a selection limit. handleEvent debounces clicks using the shared startTime,
 * then counts the selected cards. It calls doRequest when the count is below the limit or the show
 * flag is "true". doRequest tracks the click and sends the inverted selection to the server. On
 * success it flips the card in the runtime data, recomputes every card's editable flag and posts a
 * CardListUpdateTask to the main handler.
 */
package com.alibaba.mro.homepage.ext.event;

import android.taobao.windvane.file.a_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.AbstractMap;
import java.util.HashMap;

import service.ServiceLocator;

public class DXMro_industry_card_op_serviceEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_MRO_INDUSTRY_CARD_OP_SERVICE = -8308502007471192110L;

    /**
     * Time in ms of the last accepted click; 0 means no click has been accepted yet.
     */
    private Long startTime=0L;
    /**
     * Minimum gap in ms between accepted clicks, used by isClick.
     */
    private Long timeSpacing=300L;


    public DXMro_industry_card_op_serviceEventHandler() {
    }

    /**
     * selected is the card's state before the click, and show carries the limit, because
     * handleEvent passes its size value here.
     */
    private void doRequest(final DXRuntimeContext runtimeContext,String cardType,String id,String selected,String show) {
        onEvent(cardType,id,selected);
        AbstractMap mtopApi = MtopApiManager.getInstance().getApi("mtop.taobao.widgetService.getJsonComponent");
        mtopApi.put("cid", "IndustryIndexCardOpService:IndustryIndexCardOpService");
        mtopApi.put("methodName", "execute");
        mtopApi.put("v", "1.0");
        JSONObject params = new JSONObject();
        params.put("cardType", cardType);
        params.put("cardId", id);
        // The server receives the target state: "false" becomes "true", and any other value
        // becomes "false".
        String flag="true";
        if(selected.equals("false")){
            flag="true";
        }else{
            flag="false";
        }
        params.put("selected", flag);
        mtopApi.put("params", params.toJSONString());
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(new NetRequest(mtopApi, MtopResponseData.class), new NetDataListener() {
            @Override
            public void onProgress(String taskId, int progress, int max) {
            }

            @Override
            public final void onDataArrive(NetResult netResult) {
                try {
                    if (netResult.data instanceof MtopResponseData) {
                        MtopResponseData response = (MtopResponseData) netResult.data;
                        // String.valueOf turns a missing "success" key into "null", and the equals
                        // check below rejects it, so only an explicit true continues.
                        String success = String.valueOf(response.getData().get("success"));
                        if(TextUtils.isEmpty(success)){
                            return;
                        }
                        if(!success.equals("true")){
                            return;
                        }
                        // The runtime context's own data object is changed in place, and that same
                        // object is then pushed to the component.
                        JSONObject data = runtimeContext.getData();
                        if(data==null){
                            return;
                        }
                        // 查询当前被选中的数量
                        JSONArray cardList = data.getJSONArray("cardList");
                        if(cardList==null){
                            return;
                        }
                        int checked_total=0;
                        for (Object o : cardList) {
                            if(o instanceof  JSONObject){
                                JSONObject item= (JSONObject) o;
                                String item_id = item.getString("id");
                                // Only a card whose id matches is flipped. The count afterwards
                                // includes its new state, so deselecting one of 3 selected cards
                                // leaves checked_total at 2.
                                if(item_id != null && item_id.equals(id)){
                                    String selected_val="false";
                                    if(selected.equals("false")){
                                        selected_val= "true";
                                    }else{
                                        selected_val= "false";
                                    }
                                    item.put("selected",selected_val);
                                }
                                String  item_selected = item.getString("selected");
                                if(item_selected.equals("true")){
                                    checked_total+=1;
                                }
                            }
                        }
                        // 获取显示的数量
                        int int_show = Integer.parseInt(show);
                        // Below the limit every card becomes editable; for example, with limit 4
                        // and 3 selected, all cards get editable "true".
                        if(checked_total<int_show){
                            for (Object o : cardList) {
                                if(o instanceof  JSONObject){
                                    JSONObject item= (JSONObject) o;
                                    item.put("editable","true");
                                }
                            }
                            updateData(data,(DinamicContext) runtimeContext.getDxUserContext());
                            return ;
                        }
                        // At or above the limit only selected cards stay editable, so with limit 4
                        // and 4 selected, unselected cards get "false" and can only be picked
                        // after a deselect.
                        for (Object o : cardList) {
                            if(o instanceof  JSONObject){
                                JSONObject item= (JSONObject) o;
                                String item_selected = item.getString("selected");
                                if(item_selected.equals("true")){
                                    item.put("editable","true");
                                }else{
                                    item.put("editable","false");
                                }
                            }
                        }
                        updateData(data,(DinamicContext) runtimeContext.getDxUserContext());
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * With startTime 1000, a click at 1250 gives 1250 - 1300 = -50 and is rejected, while a click
     * at 1301 gives 1 and is accepted; the first click always passes.
     */
    private boolean isClick(){
        if(startTime == 0){
            return true;
        }
        long currentTimeMillis = System.currentTimeMillis();
        Long nextAllowedTime = startTime + timeSpacing;
        long remaining=currentTimeMillis - nextAllowedTime;
        if(remaining<=0){
            return false;
        }
        return  true;
    }


    /**
     * Logs the click with the card's new state, so selected "false" is tracked as "true".
     */
    private void onEvent(String cardType, String itemId, String selected) {
        HashMap params = a_2.c("cardType", cardType, "itemId", itemId);
        String selected_val="false";
        if(selected.equals("false")){
            selected_val= "true";
        }else{
            selected_val= "false";
        }
        // The inverted state is added to the params map returned by a_2.c before it goes to
        // DataTrack.
        params.put("selected",selected_val);
        DataTrack.getInstance().viewClick("", "mro_home_card_clicked", params);
    }

    @Override
    public void handleEvent(com.taobao.android.dinamicx.expression.event.DXEvent event, java.lang.Object[] params, DXRuntimeContext runtimeContext) {
        if(params==null){
           return;
        }
        if(!isClick()){
            return;
        }
        // The timestamp is set before the remaining checks, so a click that sends no request still
        // starts a new 300 ms window.
        startTime = System.currentTimeMillis();
        // Expected params: card type, card id, current selected state, selection limit and show
        // flag, all as strings.
        String cardType = (String)params[0];
        String cardId = (String)params[1];
        String selected = (String)params[2];
        String size = (String)params[3];
        String show = (String)params[4];
        // An empty selected value is treated as unselected.
        if(TextUtils.isEmpty(selected)){
            selected="false";
        }
        JSONObject data = runtimeContext.getData();
        if(data==null){
            return;
        }
        // 查询当前被选中的数量
        JSONArray cardList = data.getJSONArray("cardList");
        int checked_total=0;
        for (Object o : cardList) {
            if(o instanceof  JSONObject){
                JSONObject item= (JSONObject) o;
                String item_selected = item.getString("selected");
                // Missing selected values are written back as "false" into the shared data, so
                // later string comparisons on these items see a value.
                if (item_selected == null){
                    item.put("selected","false");
                }
                String item_selected_new = item.getString("selected");
                if(item_selected_new.equals("true")){
                    checked_total+=1;
                }
            }
        }
        // Below the limit any toggle is sent. At or above it, a request goes out only when show is
        // "true"; for example, with size 3, 3 selected and show "false", nothing happens, not even
        // a deselect.
        if(checked_total<Integer.parseInt(size)){
            doRequest(runtimeContext,cardType,cardId,selected,size);
        }else{
            if(show.equals("true")){
                doRequest(runtimeContext,cardType,cardId,selected,size);
                return;
            }
        }

    }

    /**
     * Posting to the main handler makes CardListUpdateTask set the data on the UI thread rather
     * than in the network callback.
     */
    private void updateData(Object data,DinamicContext dinamicContext) {
        Handler_.getMainHandler().post(new CardListUpdateTask(data,dinamicContext));
    }

    @Override
    public void prepareBindEventWithArgs(java.lang.Object[] paramsArray, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(paramsArray, runtimeContext);
    }
}
