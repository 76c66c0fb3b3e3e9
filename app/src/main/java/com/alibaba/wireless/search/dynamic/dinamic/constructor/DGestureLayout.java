/*
 * Binds offer data to a BSRGestureLayout in Dinamic templates. initializeView creates the layout
 * with the template's attribute set. setParam maps dParam, mode, offerWidth and trackInfo to an
 * OfferPOJO, a mode string, an int width and a TrackInfoDo, then passes all four to setOfferParam
 * in one call. Each method first offers the call to the surgeon hook under its own key and returns
 * early if the hook takes it.
 */
package com.alibaba.wireless.search.dynamic.dinamic.constructor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.search.dynamic.dinamic.view.BSRGestureLayout;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

public class DGestureLayout extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String viewType, Context context, AttributeSet attributeSet) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[]{this, viewType, context, attributeSet});
        }
        return new BSRGestureLayout(context, attributeSet);
    }

    @DinamicAttr(attrSet = {"dParam", "mode", "offerWidth", "trackInfo"})
    public void setParam(BSRGestureLayout layout, JSONObject jsonObject, String mode, String size, JSONObject trackInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, layout, jsonObject, mode, size, trackInfo});
            return;
        }
        if (layout == null) {
            return;
        }
        // An absent or empty dParam object means there is nothing to bind, so the layout keeps its
        // earlier state.
        if (jsonObject == null || jsonObject.size() == 0) {
            return;
        }
        // The arguments are built before the call, so a non-numeric offerWidth or a null trackInfo
        // stops it before setOfferParam runs. Any failure is rethrown only in debug builds and is
        // swallowed otherwise.
        try {
            OfferPOJO pojo = JSON.parseObject(jsonObject.toJSONString(), OfferPOJO.class);
            layout.setOfferParam(pojo, mode, Integer.parseInt(size), JSONObject.parseObject(trackInfo.toJSONString(), TrackInfoDo.class));
        } catch (Exception e) {
            if (Global.isDebug()) {
                throw new RuntimeException(e);
            }
        }
    }
    private static transient ISurgeon $surgeonFlag;

}
