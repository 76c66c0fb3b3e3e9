/*
 * Opens a bottom-aligned, full-size `BSRGestureLayout` overlay when a Dinamic event fires on an
 * offer card. The event argument list gives the offer id and position. The offer data comes from
 * the `data` field of the Dinamic object. The overlay is added to the ancestor view that sits just
 * below the enclosing `DinamicRenderContainer`. `handlerBSRView(true)` is called only after the
 * overlay has been attached.
 */
package com.alibaba.wireless.search.dynamic.dinamic.event;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.search.dynamic.dinamic.view.BSRGestureLayout;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class BSRHotViewEvent extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String eventName, Object eventParam, Object dinamic, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParam, dinamic, dinamicContext);

        // Any non-list argument is ignored. A list must hold the offer id at index 0 and a numeric
        // position string at index 1, or `get`/`parseInt` throws.
        if(!(eventParam instanceof List)) return;
        List<String> eventParamList = (List<String>) eventParam;
        String offerId = eventParamList.get(0);
        int position = Integer.parseInt(eventParamList.get(1));
        BSRGestureLayout gestureLayout = new BSRGestureLayout(AppUtil.getApplication());
        // Serializes the Dinamic object to JSON and parses it back, so its `data` field can be
        // read by key whatever its runtime type, then bound to `OfferPOJO`.
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(dinamic));
        OfferPOJO offerPOJO = JSON.parseObject(jsonObject.getString("data"), OfferPOJO.class);
        gestureLayout.setOfferParam(offerPOJO, offerId, position, offerPOJO.trackInfo);
        ViewGroup rootView = getRootView(view);
        // MATCH_PARENT in both directions makes the overlay cover the whole root view; gravity
        // pins it to the bottom.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.BOTTOM;
        rootView.addView(gestureLayout, layoutParams);
        gestureLayout.handlerBSRView(true);

    }

    // Returns the ancestor that sits directly below the enclosing DinamicRenderContainer.
    private ViewGroup getRootView(View view){

        // Climbs one parent at a time and remembers the previous step. If the direct parent is
        // already the container, the loop never runs and null is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        ViewGroup lastParent = null;
        while (!(parent instanceof DinamicRenderContainer)){
            lastParent = parent;
            parent = (ViewGroup) parent.getParent();
        }
        return lastParent;
    }
}
