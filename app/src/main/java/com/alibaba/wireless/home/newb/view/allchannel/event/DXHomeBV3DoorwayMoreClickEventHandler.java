/*
 * Handles a DinamicX click event by opening an icon popup. The handler reads the bound data from
 * the runtime context and needs a nested "data" object containing an "iconList" key. It then posts
 * to a handler that builds a HomeIconPopWindow, binds that object and shows it over the
 * component's native view. Exceptions thrown while checking the data are logged and swallowed.
 */
package com.alibaba.wireless.home.newb.view.allchannel.event;

import logging.AppLogger;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.home.newb.view.allchannel.pop.HomeIconPopWindow;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXHomeBV3DoorwayMoreClickEventHandler extends DXAbsEventHandler {
    public static final String TAG = "HomeBV3DoorwayMoreClick";
    public static final long DX_EVENT_HOMEBV3DOORWAYMORECLICK = 6108520105765797353L;

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext runtimeContext) {
        try {
            if (runtimeContext == null) {
                AppLogger.log(TAG, "runtimeContext is null");
                return;
            }
            JSONObject jsonObject = runtimeContext.getData();
            if (jsonObject == null || jsonObject.getJSONObject("data") == null) {
                return;
            }
            JSONObject iconData = jsonObject.getJSONObject("data");
            // Only the presence of the key is checked here; its value goes to bindData unchanged.
            if (iconData == null || !iconData.containsKey("iconList")) {
                return;
            }
            // The runnable runs after handleEvent returns, so exceptions thrown inside it are
            // outside the surrounding try.
            Handler_.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    HomeIconPopWindow homeIconPopWindow = new HomeIconPopWindow(runtimeContext.getContext());
                    homeIconPopWindow.bindData(iconData);
                    // Anchored to the view that raised the event, with zero x and y offsets.
                    homeIconPopWindow.showAtLocation(runtimeContext.getNativeView(), 17, 0, 0);
                }
            });
        } catch (Exception e) {
            AppLogger.log(TAG, "handleEvent error");
            e.printStackTrace();
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}
