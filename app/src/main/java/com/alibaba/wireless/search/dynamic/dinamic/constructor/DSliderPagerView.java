/*
 * Connects an OfferSliderView to Dinamic. initializeView creates the slider, and setData turns the
 * sliderData object into an OfferPagerPOJO and binds it to the slider. Both methods first offer
 * the call to the surgeon hook.
 */
package com.alibaba.wireless.search.dynamic.dinamic.constructor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.slider.OfferSliderView;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

public class DSliderPagerView extends DinamicViewAdvancedConstructor {

    @Override
    public View initializeView(String viewType, Context context, AttributeSet attributeSet) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[]{this, viewType, context, attributeSet});
        }
        return new OfferSliderView(context);

    }

    @DinamicAttr(attrSet = {"sliderData"})
    public void setData(OfferSliderView view, JSONObject data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, view, data});
            return;
        }
        if (view == null) {
            return;
        }
        // A missing sliderData returns without binding, so the slider keeps its previous content.
        if (data == null) {
            return;
        }
        // Unlike the other constructors here, the parse and bind are not wrapped in a try, so a
        // conversion failure propagates to the caller.
        OfferPagerPOJO pagerPOJO = JSONObject.parseObject(data.toJSONString(), OfferPagerPOJO.class);
        view.bindData(pagerPOJO);
    }
    private static transient ISurgeon $surgeonFlag;

}
