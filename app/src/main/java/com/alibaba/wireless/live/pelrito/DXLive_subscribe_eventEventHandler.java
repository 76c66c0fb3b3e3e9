/*
 * Event handler that toggles a reminder for a live broadcast. The first argument must be
 * DinamicComponentData carrying "subscribed", "anchorUrl", "startTimeStamp" and "id". If
 * "subscribed" is exactly "true", it calls LiveBusiness.unRemind; otherwise it calls remind with
 * the start timestamp. On success the callback flips "subscribed" in the same data object and
 * updateData posts a copy of it into the attached component or the container. On failure the data
 * is left as it was.
 */
package com.alibaba.wireless.live.pelrito;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.live.business.list.mtop.LiveRemindParams;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXLive_subscribe_eventEventHandler extends DXAbsEventHandler {


    public static final long DX_EVENT_LIVE_SUBSCRIBE_EVENT = 5313427227896428134L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, final DXRuntimeContext context) {
        // Only a null array is rejected here; otherwise the first element must be
        // DinamicComponentData or nothing happens.
        if (args == null) return;

        if (args[0] instanceof DinamicComponentData) {
            final DinamicComponentData component = (DinamicComponentData)args[0];
            final String is_subscribe = component.getString("subscribed");
            final String anchor_url = component.getString("anchorUrl");
            final String begin_time_str = component.getString("startTimeStamp");
            final String model_id = component.getString("id");
            // Any value other than exactly "true", such as "false" or "TRUE", is treated as not
            // subscribed and leads to a remind call.
            if (is_subscribe.equals("true")) {
                LiveBusiness.unRemind(model_id, "1688video", new LiveBusiness.RemindCallBack() {
                    @Override
                    public void success() {
                        // Changes the same data object that the event passed in, then pushes a
                        // copy of it to the UI.
                        component.put("subscribed", "false");
                        updateData(component, (DinamicContext)context.getDxUserContext());
                    }

                    @Override
                    public void fail() {

                    }
                });
            } else {
                // The start timestamp is parsed with Long.parseLong before the request is made, so
                // a non-numeric value throws NumberFormatException out of handleEvent and no
                // reminder is sent.
                LiveBusiness.remind(model_id, "1688video", new LiveRemindParams("huodongzhongxin", anchor_url),Long.parseLong(begin_time_str), new LiveBusiness.RemindCallBack() {
                    @Override
                    public void success() {
                        component.put("subscribed", "true");
                        updateData(component, (DinamicContext)context.getDxUserContext());
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        }
    }

    /**
     * Posts the work through Handler_, so the UI update runs on that handler's thread whatever
     * thread the callback ran on.
     */
    private void updateData(final Object data ,final DinamicContext context){
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(context != null){
                    DinamicUIComponent container = (DinamicUIComponent)context.getUiComponent();
                    // With no container or no Dinamic render attached, the update is skipped and
                    // only the flipped data object remains.
                    if(container != null && container.getDinamicRender()!=null) {
                        RocUIComponent componentWrapper = container.getAttachedUIComponent();
                        // putAll copies only the top-level entries into a new
                        // DinamicComponentData; nested objects are still shared with the original
                        // data.
                        DinamicComponentData componentData = new DinamicComponentData();
                        componentData.putAll((JSONObject) data);
                        try {
                            // The attached wrapper takes the data when there is one; otherwise the
                            // container itself does.
                            if(componentWrapper != null){
                                componentWrapper.setData(componentData);
                            }else{
                                container.setData(componentData);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
