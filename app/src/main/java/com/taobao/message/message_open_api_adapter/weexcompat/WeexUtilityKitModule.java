/*
 * Gives Weex script two helpers that run on the UI thread: closeKeyboard hides the soft keyboard
 * of the hosting Activity, and calculateTextSize measures strings and reports their sizes in units
 * where the screen width equals 750.
 */
package com.taobao.message.message_open_api_adapter.weexcompat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.taobao.windvane.extra.uc.c_2;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

public class WeexUtilityKitModule extends MessageBaseWXModule {

    /**
     * 关闭键盘
     */
    @JSMethod(uiThread = true)
    public boolean closeKeyboard() {
        // Only an Activity context has a window to take a token from; any other context, or any
        // exception on the way, makes the method return false.
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                View v = activity.getWindow().getDecorView();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The decor view's token stands for the whole window, so no particular focused
                    // view has to be found.
                    return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            } catch (Exception e) {

            }
        }
        return false;
    }

    @JSMethod(uiThread = true)
    public void calculateTextSize(JSONObject params , JSCallback jsCallback){
        try{
            if(params!=null&&params.containsKey("texts")){
                // Converts the 750-unit font size to pixels: fontSize 28 on a screen 1080 pixels
                // wide gives 28 * 1080 / 750 = 40.32 px.
                float fontSize=params.getFloat("fontSize")*DisplayUtil.getScreenWidth()/750;
                JSONArray array=params.getJSONArray("texts");
                JSONObject returnParams=new JSONObject();
                if(array!=null) {
                    for (int i=0;i<array.size();i++) {
                        Rect rect=new Rect();
                        String text=array.getString(i);
                        DisplayUtil.getTextBounds(fontSize,text,rect);
                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("width",DisplayUtil.px2w750(mWXSDKInstance.getContext(),com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(rect)));
                        jsonObject.put("height",DisplayUtil.px2w750(mWXSDKInstance.getContext(),com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(rect)));
                        // Results are keyed by the text itself, so duplicate texts collapse into
                        // one entry.
                        returnParams.put(text,jsonObject);
                    }
                }
                // A texts key that holds null still answers with an empty object.
                jsCallback.invoke(returnParams);
            }else {
                // Without params or without a texts key, the callback receives the map built from
                // "result" and "error" instead of sizes.
                Map<String,Object> params2 = c_2.c("result","error");
                jsCallback.invoke(params2);
            }
        }catch (Throwable t){
            throw t;
        }
    }
}
