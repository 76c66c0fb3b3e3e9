/*
 * A Weex web component that uses a TransparentWebView as its web view and turns that view's
 * page-close callback into a "pageclose" event fired at this component's ref. The event is fired
 * with an empty parameter map, and only when the component's DOM object lists a "pageclose" event.
 */
package com.alibaba.wireless.weex.ui.component;

import com.alibaba.wireless.weex.ui.view.TransparentWebView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.WXWeb;

import java.util.HashMap;

public class AliTransparentWeb extends WXWeb {
    public AliTransparentWeb(WXSDKInstance instance, WXDomObject dom,
                             WXVContainer parent, String instanceId,
                             boolean isLazy) {
        super(instance, dom, parent, instanceId, isLazy);
    }

    public AliTransparentWeb(WXSDKInstance instance, WXDomObject dom,
                             WXVContainer parent,
                             boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected  void createWebView(){
        TransparentWebView webView= new TransparentWebView(getContext());
        webView.setOnCloseListener(new TransparentWebView.OnCloseListener() {
            @Override
            public void onPageClose() {
                pageClose();
            }
        });
        // Assigning mWebView here puts the transparent view in place of the one the parent class
        // would create.
        mWebView=webView;
    }

    public void pageClose(){
        if( getDomObject().getEvents().contains("pageclose")){
            HashMap<String,Object> params=new HashMap<String,Object>();
            getInstance().fireEvent(getRef(),"pageclose",params);
        }
    }
}
