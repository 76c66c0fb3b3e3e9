/*
 * Base Dinamic event handler that forwards each call to AbsDinamicEventHandler and, for the
 * five-argument handleEvent, also calls onEvent when eventParams is a fastjson JSONObject. Any
 * exception from that dispatch is caught and printed only in debuggable builds, so subclasses'
 * onEvent failures never reach the caller.
 */
package com.alibaba.wireless.home.cyberEvent;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import logging.GlobalFlags;

public class HomeBaseEvent extends AbsDinamicEventHandler {


    @Override
    public void prepareBindEvent(View view, Object o, Object o2){
        super.prepareBindEvent(view, o, o2);

    }
    @Override
    public void handleEvent(View view, Object o) {
        super.handleEvent(view, o);
    }
    @Override
    public void handleEvent(View view, String arg, Object eventName, Object eventParams, Object context) {
        super.handleEvent(view, arg, eventName, eventParams, context);

        try{
            if(eventParams != null){
                if(eventParams instanceof JSONObject){
                    onEvent(view,(JSONObject)eventParams,context);
                }

            }
        }catch(Exception e)
        {
            if(GlobalFlags.isDebuggable()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hook for subclasses that does nothing here; it runs after the base handler, and eventObj is
     * never null because the caller checks its type first.
     */
    public void onEvent(View view, JSONObject eventObj, Object context) {

    }
}
