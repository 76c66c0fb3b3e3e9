/*
 * Weex switch component that keeps the stock WXSwitch behaviour but draws through AliWXSwitchView.
 * Both constructors pass straight to WXSwitch.
 */
package com.alibaba.wireless.weex.ui.component;

import android.content.Context;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.weex.ui.view.AliWXSwitchView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXSwitch;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXSwitchView;

public class AliWXSwitch extends WXSwitch {

    public AliWXSwitch(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public AliWXSwitch(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    /**
     * The framework calls this to create the host view. This return is the one place
     * AliWXSwitchView is wired in, so it must stay a WXSwitchView.
     */
    @Override
    protected WXSwitchView initComponentHostView(Context context) {
        return new AliWXSwitchView(context);
    }

    @WXComponentProp(name = "bgColor")
    public void setSwitchBgColor(int color){
        Log.e("sample_user", "sample_user");
    }

}
