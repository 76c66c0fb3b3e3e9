/*
 * Opens a Weex popup for a Dinamic event, taking the URL to show from the first element of the
 * event's list argument.
 */
package com.alibaba.wireless.anchor.dinamic.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.view.popwindow.WeexPopupWindow;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public class LivePopWeexEvent extends AbsDinamicEventHandler {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
    @Override
    public void handleEvent(View view, String s, Object o, Object o1, Object o2) {
        try {
            // Acts only when the second object is a JSONObject and the first an ArrayList; any
            // other combination, null included, does nothing.
            if (o1 != null && o1 instanceof JSONObject && o instanceof ArrayList) {
                ArrayList arrayList = (ArrayList) o;
                // An empty list throws IndexOutOfBoundsException and a non-String element throws
                // ClassCastException; both are caught below.
                String url = (String) arrayList.get(0);
                WeexPopupWindow weexPopupWindow = new WeexPopupWindow(view.getContext());
                weexPopupWindow.showPackage(url);
            }
        } catch (Exception e) {
            // Failures are swallowed; the stack trace is printed only in debug builds.
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }
}
