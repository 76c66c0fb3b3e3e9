/*
 * A Weex component that passes the player's prepare step to the page as a "prepare" event, only
 * when the page has bound that event. It adds itself to its DWWXSDKInstance's lifecycle listeners
 * when built and removes itself on destroy, so it must be created under that instance type.
 */
package com.taobao.avplayer.component.weex;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class DWInteractiveComponent extends WXComponent implements IDWWXLifecycle {
    /**
     * Set and cleared as the page binds or unbinds "prepare"; prepare() fires nothing while it is
     * false.
     */
    private boolean mHasPrepareEvent = false;

    public static final String sPrepare = "prepare";

    public DWInteractiveComponent(WXSDKInstance wxsdkInstance,
                                  WXVContainer parent, BasicComponentData basicComponentData){
        super(wxsdkInstance, parent, basicComponentData);
        ((DWWXSDKInstance) getInstance()).addWXLifecycle(this);
    }

    @Override
    public void addEvent(String event) {
        super.addEvent(event);
        if (event.equals(sPrepare)) {
            mHasPrepareEvent = true;
        }
    }

    @Override
    protected void removeEventFromView(String event) {
        super.removeEventFromView(event);
        if (event.equals(sPrepare)) {
            mHasPrepareEvent = false;
        }
    }

    // method for IDWWXLifecycle
    public void prepare(){
        if(mHasPrepareEvent){
            WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), sPrepare);
        }
    }

    public void destroy() {
        super.destroy();
        ((DWWXSDKInstance) getInstance()).removeWXLifecycle(this);
    }

}
