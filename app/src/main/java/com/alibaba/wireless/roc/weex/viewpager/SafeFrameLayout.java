/*
 * A FrameLayout that catches a StackOverflowError thrown while drawing its children, so the app
 * does not crash. When that happens, the drawing for that frame is abandoned and a custom
 * "roc_viewpager_stackoverflow" event is logged. The event carries the first url passed to setUrl
 * and the global parameters serialized as JSON.
 */
package com.alibaba.wireless.roc.weex.viewpager;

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

    public SafeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        //吃掉绘制时的stackoverflow并上报
        try {
            super.dispatchDraw(canvas);
        } catch (StackOverflowError e) {
            HashMap<String, String> params = new HashMap<String, String>();
            // Sends an empty url when setUrl was never called or was given an empty list.
            params.put("url",mUrls != null && mUrls.size() > 0 ? mUrls.get(0) : "");
            try {
                params.put("userInfo", JSON.toJSONString(GlobalParam.getParams()));
            } catch (Exception ignored) {
            }
            UTLog.customEvent("roc_viewpager_stackoverflow",params);
        }
    }

    public void setUrl(List<String> hierarchyKeyList) {
        // Stores the caller's list reference, so later changes to that list show up in the next
        // report.
        this.mUrls = hierarchyKeyList;
    }
}
