/*
 * Forwards LifecycleModel callbacks to the held WXSDKInstance in the same way as WeexLayoutModel,
 * and adds a wxViewCreated flag and a WEEX_REFRESH_DATA key constant. create, resume, pause and
 * stop reach the instance whenever it is non-null.
 */
package com.taobao.message.zhouyi.databinding.view.layout;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.event.AttributeEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.LifecycleModel;
import com.taobao.weex.WXSDKInstance;

public class WeexModel implements LifecycleModel {
    public WXSDKInstance wxSDKInstance;

    public String wxBundleUrl;

    public String wxGlobalEventName;

    public Object wxData;

    public BindContext bindContext;

    public AttributeEvent attributeEvent;

    /**
     * Gates onDestroy, which sends the instance its destroy callback only once this flag is true.
     * Nothing in this class sets the flag, so whoever creates the view decides its value.
     */
    public boolean wxViewCreated;

    public static final String WEEX_REFRESH_DATA = "weex_refresh_data";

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
        // When the view was never created, the instance is dropped without onActivityDestroy. The
        // three references below are still cleared in either case.
        if(wxViewCreated) {
            if (wxSDKInstance != null) {
                wxSDKInstance.onActivityDestroy();
            }
        }

        wxSDKInstance = null;
        bindContext = null;
        attributeEvent = null;
    }
}
