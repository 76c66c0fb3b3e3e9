/*
 * Opens a webview pop layer for a URL passed by a DinamicX event, and can require the user to be
 * logged in first. handleEvent reads the URL and a login flag from params; openPopLayer wraps the
 * URL in a PopLayer scheme and sends it using the application context.
 */
package com.alibaba.mro.homepage.ext.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * 首页弹层事件
 */
public class DXMroPoplayerEventEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_MROPOPLAYEREVENT = -7448984705576225140L;

    public DXMroPoplayerEventEventHandler() {
    }



    private void openPopLayer(String url){
        // The pop layer is described as JSON {type: webview, url}, which AliPopLayerUtil turns
        // into a PopLayer scheme string.
        JSONObject aliPopMap = new JSONObject();
        aliPopMap.put("type","webview");
        aliPopMap.put("url",url);
        String json = aliPopMap.toJSONString();

        String popLayerScheme = AliPopLayerUtil.toPopLayerScheme(json);

        Context application = AppUtil.getApplication();
        AliPopLayerUtil.sendPop(application, popLayerScheme,"");
    }
    @Override
    public void handleEvent(DXEvent event, Object[] params, DXRuntimeContext runtimeContext) {
        if(params==null){
            return;
        }
        // params[0] is the URL and params[1] the login flag; both must be non-empty or nothing
        // happens.
        String val = (String) params[0];
        String val1 = (String) params[1];
        if(TextUtils.isEmpty(val)){
            return;
        }
       if(TextUtils.isEmpty(val1)){
           return;
       }
        // Only the exact string "true" requires login; any other non-empty value, such as "false"
        // or "yes", opens the pop layer directly.
        boolean login = val1.equals("true");
        if(login){
            if (MemberServiceHolder.getInstance().isLogin()) {
                openPopLayer(val);
            }else{
                // When login is required but the user is logged out, only the login flow starts;
                // the pop layer is not opened afterwards, so the event must fire again.
                MemberServiceHolder.getInstance().login(true);
            }
        }else{
            openPopLayer(val);
        }

    }

    @Override
    public void prepareBindEventWithArgs(java.lang.Object[] paramsArray, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(paramsArray, runtimeContext);
    }
}
