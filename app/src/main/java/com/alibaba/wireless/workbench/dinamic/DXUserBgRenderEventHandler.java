/*
 * Reads two background image URLs from a "result" object and posts them as a TitleSubtitle on the
 * default greenrobot EventBus. The JSON comes from the runtime context's data when that is set,
 * otherwise from the first event argument. A missing "result" posts nothing, and any exception
 * along the way is printed and swallowed.
 */
package com.alibaba.wireless.workbench.dinamic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

import app.event2.TitleSubtitle;

public class DXUserBgRenderEventHandler extends DXAbsEventHandler {
    private final static String TAG = "DXUserBgRender";
    public DXUserBgRenderEventHandler() {}

    public static final long DX_EVENT_USERBGRENDER = 7915164659819606964L;

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        // Without a runtime context neither the data nor the arguments are read.
        if (runtimeContext == null) {
            return;
        }
        try {
            // Context data takes priority: when it is set but is not a JSONObject, the arguments
            // are never consulted and nothing is posted.
            if (null != runtimeContext.getData()) {
                Object data = runtimeContext.getData();
                if (data instanceof JSONObject) {
                    JSONObject jsonObject = runtimeContext.getData();
                    JSONObject result = jsonObject.getJSONObject("result");
                    if (null == result) {
                        return;
                    }
                    // Absent keys post as empty strings; for example, a result holding only
                    // defaultBottomBackgroundUrl "u" posts ("u", "").
                    String defaultBottomBackgroundUrl = "";
                    String slideUpBottomBackgroundUrl = "";

                    if (result.containsKey("defaultBottomBackgroundUrl")) {
                        defaultBottomBackgroundUrl = result.getString("defaultBottomBackgroundUrl");
                    }
                    if (result.containsKey("slideUpBottomBackgroundUrl")) {
                        slideUpBottomBackgroundUrl = result.getString("slideUpBottomBackgroundUrl");
                    }
                    EventBus.getDefault().post(new TitleSubtitle(defaultBottomBackgroundUrl, slideUpBottomBackgroundUrl));
                }
            } else if (null != args && args.length > 0) {
                // A non-JSONObject argument throws ClassCastException, and a null one throws
                // NullPointerException on the next line; the catch below absorbs both.
                JSONObject jsonObject = (JSONObject) args[0];// 获取JSONObject
                JSONObject result = jsonObject.getJSONObject("result");
                if (null == result) {
                    return;
                }
                String isVipMember = result.getString("isVipMember");

                String defaultBottomBackgroundUrl = "";
                String slideUpBottomBackgroundUrl = "";

                if (result.containsKey("defaultBottomBackgroundUrl")) {
                    defaultBottomBackgroundUrl = result.getString("defaultBottomBackgroundUrl");
                }
                if (result.containsKey("slideUpBottomBackgroundUrl")) {
                    slideUpBottomBackgroundUrl = result.getString("slideUpBottomBackgroundUrl");
                }
                EventBus.getDefault().post(new TitleSubtitle(defaultBottomBackgroundUrl, slideUpBottomBackgroundUrl));
            }
        } catch (Exception e) {
            // Failures are printed so that a malformed payload never escapes the handler.
            e.printStackTrace();
        }

    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        // Binding needs no extra preparation beyond the base class.
        super.prepareBindEventWithArgs(args, runtimeContext);
    }
}
