/*
 * Registers DinamicPluginCenterHandler with Dinamic under the event name "callPluginMethod". A
 * static flag limits this to one attempt, and a DinamicException is only printed, so a failed
 * registration is not retried.
 */
package com.alibaba.wireless.container.adapter.dxadapter;

import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;

public class DxAdapterInitializer {

    private static boolean isInit = false;

    public static void init(){
        if(isInit){
            return;
        }
        isInit = true;
        try {
            Dinamic.registerEventHandler("callPluginMethod", new DinamicPluginCenterHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }
}
