/*
 * On a click, navigates to the URL given as the first element of the list argument, if present,
 * and then posts a WorkbenchRefreshEvent on the default EventBus, tagged SELLER or BUYER from
 * MyAliTools.isSeller(). The five-argument handleEvent stores the URL in jumpUrl before calling
 * onEvent, which reads it, so a subclass overriding onEvent sees this event's URL.
 */
package com.alibaba.wireless.workbench.event;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 点击跳转并刷新
 */
public class ClickAndRefreshEvent extends AbsDinamicEventHandler{

    private DinamicContext context;
    /**
     * Set per event; empty when the event has no list argument.
     */
    private String jumpUrl = "";

    public ClickAndRefreshEvent() {
    }

    @Override
    public void handleEvent(View view, Object o) {
        super.handleEvent(view, o);
    }

    @Override
    public void handleEvent(View view, String s, Object o, Object o2, Object o3) {
        // Reset first so that a URL from an earlier event is never reused when this event has no
        // list.
        jumpUrl = "";
        if (o instanceof List) {
            jumpUrl = (String) ((List) o).get(0);
        }
        super.handleEvent(view, s, o, o2, o3);
        try {
            // onEvent runs only when the third argument is a JSONObject; otherwise neither
            // navigation nor refresh happens.
            if(o2 != null && o2 instanceof JSONObject){
                onEvent(view,(JSONObject) o2, o3);
            }
        } catch (Exception e) {
            // Exceptions from navigation or posting are swallowed, and the stack trace prints only
            // in debug builds.
            if(Global.isDebug()){
                e.printStackTrace();
            }
        }
    }


    protected void onEvent(View view,JSONObject jsonObject, Object o3){
        if(!TextUtils.isEmpty(jumpUrl)){
            Nav.from(AppUtil.getApplication()).to(Uri.parse(jumpUrl));
        }
        //刷新
        EventBus.getDefault().post(new WorkbenchRefreshEvent(MyAliTools.isSeller()? WorkbenchRefreshEvent.WokbenchStatus.SELLER : WorkbenchRefreshEvent.WokbenchStatus.BUYER));
    }

}
