/*
 * Runs one of two deferred calls, picked by kind: kind 0 calls createFilterData on a
 * FilterDataConvert, and any other kind renders a WeexComponent. The three object slots are cast
 * according to kind, so a wrong type shows up as a ClassCastException only when run() executes.
 */
package com.alibaba.wireless.newsearch.result.view.filter;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.ui.component.weex.WeexComponent;
import com.taobao.message.container.ui.component.weex.WeexVO;

import kotlin.jvm.functions.Function2;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DispatchRunnable(int i, Object obj, Object obj2, Object obj3) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.third;
        Object obj2 = this.second;
        Object obj3 = this.first;
        // Slot layout by kind. For kind 0, first is a JSONObject, second a FilterDataConvert and
        // third a Function2. For any other kind, first is a WeexComponent, second a WeexVO and
        // third a String.
        switch (i) {
            case 0:
                // The converter parses the json off the main thread and posts the callback, as
                // createFilterData does.
                ((FilterDataConvert) obj2).createFilterData((JSONObject) obj3, (Function2) obj);
                return;
            default:
                ((WeexComponent) obj3).render((WeexVO) obj2, (String) obj);
                return;
        }
    }
}
