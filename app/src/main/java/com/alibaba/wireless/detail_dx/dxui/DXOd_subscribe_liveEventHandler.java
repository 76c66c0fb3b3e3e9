/*
 * Handles a DinamicX tap that subscribes a logged-in user to a live broadcast reminder.
 * handleEvent converts the first event argument into a LiveSubscribeModel, logs the click and,
 * when the user is logged in and not yet subscribed, sends an MTOP subscribe request. On a
 * "success" result the posted task flips subscribed in the component's JSON, rebinds the component
 * through updateData, shows a toast when calendar permission is already granted, and asks the
 * calendar plugin to add a reminder. The component JSON from dxRuntimeContext.getData() is the
 * shared state that is changed in place and then rebound.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mibezo.plugin.PluginCenter;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import plugin.request.PluginParams;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.Map;

public class DXOd_subscribe_liveEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_OD_SUBSCRIBE_LIVE = -3393499251306961900L;


    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        if (objects != null && objects.length > 0) {
            // Serializing objects[0] to JSON text and parsing it back maps whatever map or JSON
            // object the template passed onto the typed fields of LiveSubscribeModel by name;
            // fields absent from the argument keep their defaults of null or false.
            LiveSubscribeModel model = JSON.parseObject(JSON.toJSONString(objects[0]), LiveSubscribeModel.class);
            String offerId=getOfferIdFromComponentData(dxRuntimeContext.getData());
            // The click is logged before the login check, so it is recorded even when the user is
            // sent to login instead of subscribing.
            utLog("live_subscribe_click",offerId,model != null ? model.liveId : null);
            if (AliMemberHelper.getService().isLogin()) {
                if (model != null) {
                    // An already subscribed model does nothing, so taps after a successful
                    // subscription send no second request.
                    if (!model.subscribed) {
                        subscribe(offerId, model, dxRuntimeContext.getRootView(), dxRuntimeContext.getData(), dxRuntimeContext);
                    }
                }
            } else {
                // Only opens login; nothing in this class resumes the subscription once login
                // finishes.
                AliMemberHelper.getService().login(true);
            }
        }
    }

    private void utLog(String key, String offerId,String liveId) {
        HashMap<String, String> args=new HashMap();
        args.put("offerId",offerId);
        args.put("liveId",liveId);
        DetailUTHelper.commitClickEvent(key, args);
    }

    /**
     * Reads offerModel.offerDetail.offerId from the component data. A missing offerModel or
     * offerDetail makes the chained call throw NullPointerException, which is caught so the result
     * stays empty; a missing offerId key makes getString return null.
     */
    private String getOfferIdFromComponentData(JSONObject data){
        String offerId="";
        try {
            JSONObject offerModel= data.getJSONObject("offerModel");
            JSONObject offerDetail=offerModel.getJSONObject("offerDetail");
            offerId=offerDetail.getString("offerId");
        }catch (NullPointerException e){
        }
        return offerId;
    }

    /**
     * Builds the mtop.ali.subscribe.addwsubbuymsg request: expiredTime and startTime both get
     * liveStartTime, subjectId is the live id, and the title and link go into a nested params
     * object sent as a JSON string.
     */
    private void subscribe(final String offerId, final LiveSubscribeModel model, final View view, final JSONObject original, final DXRuntimeContext dxRuntimeContext) {
        NetService service = ServiceManager.get(NetService.class);
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.ali.subscribe.addwsubbuymsg";
        api.VERSION = "1.0";
        api.put("expiredTime", model.liveStartTime);
        api.put("startTime", model.liveStartTime);
        api.put("subjectId", model.liveId);
        api.put("bizType", "1688video");
        api.put("isNeedPush", true);
        JSONObject params = new JSONObject();
        params.put("channelId", "huodongzhongxin");
        params.put("title", model.subscribeTitle);
        params.put("url", model.subscribeLink);
        api.put("params", params.toJSONString());
        service.asynConnect(new NetRequest(api, JSONObject.class), new NetDataListener() {
            @Override
            public void onProgress(String id, int progress, int total) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // Failed, empty or non-success responses are dropped without any feedback to the
                // user.
                if (netResult != null) {
                    if (netResult.isApiSuccess() && netResult.data != null) {
                        JSONObject jsonObject = (JSONObject) netResult.data;
                        try {
                            // The success check reads data.result in the response body; a missing
                            // data object throws here and is caught below.
                            String result = jsonObject.getJSONObject("data").getString("result");
                            if ("success".equals(result)) {
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Expects original to hold liveModel.liveSubscribeModel;
                                        // marking it subscribed before rebinding lets the redrawn
                                        // template show the subscribed state.
                                        original.getJSONObject("liveModel").getJSONObject("liveSubscribeModel").put("subscribed", true);
                                        updateData(view, original, dxRuntimeContext.getDxUserContext());
                                        // The toast appears only when WRITE_CALENDAR is already
                                        // granted; setCalendar below runs either way.
                                        if (PermissionHelper.hasPermissions(view.getContext(), Manifest.permission.WRITE_CALENDAR)) {
                                            showToast(view, model);
                                        }
                                        // getActivity resolves the hosting Activity from the root
                                        // view and may return null when none is found.
                                        setCalendar(getActivity(view),offerId, model);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows a long, centred toast with a custom view from live_subscribe_toast_layout; tapping its
     * container navigates to subscribeToastLink.
     */
    private void showToast(View view, final LiveSubscribeModel model) {
        LayoutInflater inflate = LayoutInflater.from(view.getContext());
        View toastView = inflate.inflate(R.layout.live_subscribe_toast_layout, null);
        toastView.findViewById(R.id.toast_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(null).to(Uri.parse(model.subscribeToastLink));
            }
        });
        // The toast is built with the application context, while its layout was inflated from the
        // view's context.
        Toast toast = new Toast(AppUtil.getApplication());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * Asks the calendar plugin's setNotification method for a reminder, passing the fields as one
     * JSON string: startTime and endTime are both liveStartTime, notifyTimeOffset is empty and the
     * content is the subscribe link.
     */
    private void setCalendar(Context context, String offerId,LiveSubscribeModel model) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("notifyTimeOffset", "");
        params.put("startTime", model.liveStartTime);
        params.put("endTime", model.liveStartTime);
        params.put("title", model.subscribeTitle);
        params.put("content", model.subscribeLink);
        String paramsString = JSON.toJSONString(params);
        try {
            // Both callbacks are empty, so the plugin's outcome has no effect here.
            PluginCenter.getInstance().callPluginMethod(context, "calendar", "setNotification", paramsString, new IPluginCallback() {
                @Override
                public void callSuccess(PluginParams pluginResult) {

                }

                @Override
                public void callFailed(PluginParams pluginResult) {

                }
            });
        }catch (Throwable t){
            //ignore
        }
        // Logged after the try block, so the calendar write event is recorded even when the plugin
        // call throws.
        utLog("live_calendar_write",offerId,model.liveId);
    }

    /**
     * Rebinds the DinamicX component from a posted task: only when the context is a DinamicContext
     * whose UI component exists and already has a renderer does it copy original into a new
     * DinamicComponentData and bind it. Any failed check skips the rebind silently.
     */
    protected void updateData(final View rootView, final JSONObject original, final Object dinamicContext) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (rootView != null && dinamicContext != null && dinamicContext instanceof DinamicContext) {
                    DinamicContext dinamicContext1 = (DinamicContext) dinamicContext;
                    DinamicUIComponent uiComponent = (DinamicUIComponent) dinamicContext1.getUiComponent();
                    if (uiComponent != null) {
                        Object dinamicRender = uiComponent.getDinamicRender();
                        if (dinamicRender != null) {
                            DinamicComponentData componentData = new DinamicComponentData();
                            componentData.putAll(original);
                            uiComponent.bindData(componentData);
                        }
                    }
                }
            }
        });
    }

    /**
     * Walks up the parents until it reaches android.R.id.content, then returns that view's context
     * cast to Activity. Without one, it returns the topmost view's context if that is an Activity,
     * else null.
     */
    public Activity getActivity(View view) {
        ViewGroup currentView = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
        while (currentView != null) {
            if (currentView.getId() == android.R.id.content) {
                return (Activity) currentView.getContext();
            } else {
                view = currentView;
                currentView = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
            }
        }
        // Reached when the parent chain ends before android.R.id.content; view then holds the
        // topmost ancestor.
        return view.getContext() instanceof Activity ? (Activity) view.getContext() : null;
    }

    /**
     * Typed form of the event argument, filled by fastjson by field name; liveStartTimeStr is not
     * read in this class.
     */
    private static class LiveSubscribeModel {
        public String liveId;
        public String liveStartTimeStr;
        public String liveStartTime;
        public boolean subscribed;
        public String subscribeTitle;
        public String subscribeToastLink;
        public String subscribeLink;
    }
}
