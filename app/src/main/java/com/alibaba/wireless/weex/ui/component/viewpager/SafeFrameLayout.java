/*
 * Draws child views while catching a StackOverflowError during dispatchDraw. The error is reported
 * as a custom analytics event tagged with the first URL from setUrl (or "") and the global
 * parameters as JSON, and the draw pass is not retried.
 */
package com.alibaba.wireless.weex.ui.component.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.GlobalParam;

import java.util.HashMap;
import java.util.List;

public class SafeFrameLayout extends FrameLayout {

    private List<String> mUrls;
    public SafeFrameLayout(Context context) {
        super(context);
    }

    public SafeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas){
        try {
            super.dispatchDraw(canvas);
        }catch (StackOverflowError err){
            HashMap<String,String> params = new HashMap<>();
            params.put("url", mUrls != null && mUrls.size() > 0 ? mUrls.get(0) : "");
            try{
                // A serialization failure leaves out only "userInfo", and the event is still
                // logged.
                params.put("userInfo", JSON.toJSONString(GlobalParam.getParams()));
            }catch (Exception ignore){}
            UTLog.customEvent("roc_viewpager_stackoverflow",params);
        }
    }

    public void setUrl(List<String> urls) {
        this.mUrls = urls;
    }
}
