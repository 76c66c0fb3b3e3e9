/*
 * Weex module whose close action, callable from script, dismisses the dialog held by its live-room
 * instance; any other instance type, or an unset dialog, makes it a no-op.
 */
package com.taobao.taolive.ui.weex;

import com.taobao.avplayer.IDWObject;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

/**
 * TaoLive直播间WeexInstance Moudle
 */
public class TBLiveInstanceModule extends WXModule implements IDWObject {


    @WXModuleAnno
    public void closeAction(){
        if(mWXSDKInstance instanceof TBLiveInstance){
            if(((TBLiveInstance) mWXSDKInstance).mDialog != null){
                ((TBLiveInstance) mWXSDKInstance).mDialog.dismiss();
            }
        }
    }
}
