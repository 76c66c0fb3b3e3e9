/*
 * Adapts Dinamic's five-argument handleEvent to an onEvent hook. After the superclass runs, a
 * non-null fourth argument that is a fastjson JSONObject goes to onEvent along with the view and
 * the Dinamic context; any other object is ignored. Subclasses override onEvent and can use
 * getUtArgs to build tracking arguments from the same object.
 */
package com.alibaba.wireless.wangwang.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.HashMap;

public class MessageBaseEvent extends AbsDinamicEventHandler {
    @Override
    public void prepareBindEvent(View view, Object target, Object dinamicContext) {
        super.prepareBindEvent(view, target, dinamicContext);
    }

    @Override
    public void handleEvent(View view, Object args) {
        super.handleEvent(view, args);
    }

    @Override
    public void handleEvent(View view, String s, Object o, Object obj, Object dinamicContext) {
        super.handleEvent(view, s, o, obj, dinamicContext);
        if(obj != null){
            try{
                if( obj instanceof JSONObject){
                    onEvent(view, (JSONObject)obj, dinamicContext);
                }
            }catch (Exception e){
                // Exceptions thrown by onEvent stop here and do not reach Dinamic. The stack trace
                // is printed only when Global.isDebug() is true.
                if(Global.isDebug()){
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * A missing key stores a null value. A null args gives an empty map, which callers can still
     * add to.
     */
    protected HashMap<String, String> getUtArgs(JSONObject args) {
        HashMap<String, String> utArgs = new HashMap<>();
        if (args != null) {
            utArgs.put("feedId", args.getString("feedId"));
            utArgs.put("scm", args.getString("scm"));
            utArgs.put("clickDataArgs", args.getString("clickDataArgs"));
        }
        return utArgs;
    }

    protected void onEvent(View view,final JSONObject data, Object objs){

    }

}
