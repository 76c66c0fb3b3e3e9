/*
 * Weex instance for the live room that holds a dialog, which the instance module's close action
 * dismisses.
 */
package com.taobao.taolive.ui.weex;

import android.app.Dialog;
import android.content.Context;

import com.taobao.weex.WXSDKInstance;

/**
 * TaoLive直播间WeexInstance实例
 */
public class TBLiveInstance extends WXSDKInstance {

    public Dialog mDialog;

    public TBLiveInstance(Context context) {
        super(context);
    }

}
