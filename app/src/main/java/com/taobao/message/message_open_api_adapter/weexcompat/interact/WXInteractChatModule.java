/*
 * Chat-panel calls for Weex scripts, sent as NotifyEvents through WeexEventHelper, plus an input
 * header rendered by a second WXSDKInstance. setInputStickyWidget creates that instance, and its
 * onViewCreated callback stores the view and asks the container to add it. closeInputStickyWidget
 * later asks for that same stored view to be removed, so it only acts once a view has been
 * created.
 */
package com.taobao.message.message_open_api_adapter.weexcompat.interact;

import android.view.View;

import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.dynamic.util.SizeUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.message_open_api_adapter.weexcompat.MessageBaseWXModule;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;

import java.util.List;
import java.util.Map;

public class WXInteractChatModule extends MessageBaseWXModule {
    private WXSDKInstance mWeexInstance;
    private View mWeexView;
    /**
     * Accepts only a string holding an integer or an Integer object. Any other Number, such as a
     * Double 12.0, fails the cast and gives -1, as do null and unparseable strings.
     */
    private int getRealPx(Object value){
        if(value == null){
            return -1;
        }
        try {
            value = Math.round(SizeUtil.getRealPxByWidth(value instanceof String ? Integer.valueOf((String) value) : (Integer) value));
        }catch (Exception e){
            value = -1;
        }
        return (int)value;
    }

    @JSMethod
    public void setExtendStatus(Map<String,Object> map){
        NotifyEvent notifyEvent = new NotifyEvent("setExtendStatus");
        notifyEvent.strArg0 = map.get("type") == null ? "" : String.valueOf(map.get("type"));
        notifyEvent.strArg1 = map.get("bizExt") != null ? String.valueOf(map.get("bizExt")) : "";
        // Missing or unreadable heights reach the container as -1.
        notifyEvent.intArg0 = getRealPx(map.get("spaceHeight"));
        notifyEvent.intArg1 = getRealPx(map.get("listHeight"));

        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), notifyEvent);
    }

    @JSMethod
    public void setFixedStatus(Map<String, Object> map){
        NotifyEvent notifyEvent = new NotifyEvent("setFixedStatus");
        notifyEvent.boolArg0 = ValueUtil.getBoolean(map, "fixed");

        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), notifyEvent);
    }


    @JSMethod
    public void setInitSpaceHeight(Map<String,Object> map){
        NotifyEvent notifyEvent = new NotifyEvent("setInitSpaceHeight");
        // Only shrink and expand are sent; there is no full height here.
        notifyEvent.intArg0 = getRealPx(map.get("shrink"));
        notifyEvent.intArg1 = getRealPx(map.get("expand"));

        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), notifyEvent);
    }

    @JSMethod
    public void setInputStickyWidget(Map<String, Object> params) {

        // Each call replaces the previous header instance in the field.
        mWeexInstance = new WXSDKInstance(mWXSDKInstance.getContext());
        mWeexInstance.registerRenderListener(new IWXRenderListener() {

            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                // The view is kept so a later close can name the exact view to remove.
                WXInteractChatModule.this.mWeexView = view;
                NotifyEvent notifyEvent = new NotifyEvent("event.input.header.add");
                notifyEvent.object = view;
                // The event goes to the container behind the module's own instance context, not
                // the header instance's.
                WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), notifyEvent);
            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
            }

            @Override
            public void onException(WXSDKInstance instance, String errCode, String msg) {
            }
        });


    }

    @JSMethod
    public void setReplyMessage(Map<String, Object> params) {

    }

    @JSMethod
    public void closeInputStickyWidget(Map<String, Object> params) {
        // If no header view has been created yet, closing sends nothing.
        if (mWeexView != null) {
            NotifyEvent event = new NotifyEvent("event.input.header.remove");
            event.object = mWeexView;
            WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
        }
    }

    @JSMethod
    public void setInputText(String content, List<String> atMember){

    }


}
