/*
 * Holds the state for one Weex-rendered area (the WXSDKInstance, its bundle URL, global event
 * name, data, bind context and attribute event) and forwards each LifecycleModel callback to that
 * instance. Every forward is skipped while the instance is null, so the callbacks may arrive
 * before an instance is assigned. onDestroy releases the instance, bind context and attribute
 * event, and after it the other callbacks do nothing until a new instance is set.
 */
package com.taobao.message.zhouyi.databinding.view.layout;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.event.AttributeEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.LifecycleModel;
import com.taobao.weex.WXSDKInstance;

public class WeexLayoutModel implements LifecycleModel {

    public WXSDKInstance wxSDKInstance;

    public String wxBundleUrl;

    public String wxGlobalEventName;

    public Object wxData;

    public BindContext bindContext;

    public AttributeEvent attributeEvent;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    @Override
    public void onCreate() {
        if(wxSDKInstance != null){
            wxSDKInstance.onActivityCreate();
        }
    }

    @Override
    public void onResume() {
        if(wxSDKInstance != null){
            wxSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        if(wxSDKInstance != null){
            wxSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        if(wxSDKInstance != null){
            wxSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        if(wxSDKInstance != null){
            wxSDKInstance.onActivityDestroy();
        }
        wxSDKInstance = null;
        bindContext = null;
        attributeEvent = null;
    }
}
