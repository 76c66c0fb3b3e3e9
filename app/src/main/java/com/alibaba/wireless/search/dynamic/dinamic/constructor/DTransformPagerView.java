/*
 * Configures an OfferTransformView from Dinamic templates. initializeView creates the view.
 * setAttr forwards the alpha and scale bounds, the sliderData object, the duration and the
 * autoPlay flag, and setCardImage forwards two image URLs. Numeric and flag attributes are passed
 * on as raw strings, so parsing is left to the view. Each method first offers the call to the
 * surgeon hook under its own key, "1" to "3".
 */
package com.alibaba.wireless.search.dynamic.dinamic.constructor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.dynamic.component.brand.transform.view.OfferTransformView;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

public class DTransformPagerView extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String viewType, Context context, AttributeSet attributeSet) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[]{this, viewType, context, attributeSet});
        }
        return new OfferTransformView(context);
    }

    @DinamicAttr(attrSet = {"maxAlpha", "minAlpha", "maxScale", "minScale", "sliderData", "duration", "autoPlay"})
    public void setAttr(OfferTransformView transformView, String maxAlpha, String minAlpha, String maxScale, String minScale, JSONObject pojo, String duration, String autoPlay) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, transformView, maxAlpha, minAlpha, maxScale, minScale, pojo, duration, autoPlay});
            return;
        }
        // Without sliderData, none of the other attributes in this group are applied either.
        if (pojo == null) {
            return;
        }
        // On every call the bounds are set before the data, and duration and autoPlay after it, in
        // this fixed order.
        transformView.setAttr(maxAlpha, minAlpha, maxScale, minScale);
        transformView.setData(pojo);
        transformView.setDuration(duration);
        transformView.setAutoPlay(autoPlay);
    }

    @DinamicAttr(attrSet = {"dLeftImageUrl", "dHotImageUrl"})
    public void setCardImage(OfferTransformView transformView, String offerUrl, String focusUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, transformView, offerUrl, focusUrl});
            return;
        }
        transformView.setCardImage(offerUrl, focusUrl);
    }
    private static transient ISurgeon $surgeonFlag;

}
