/*
 * Feeds service tags to a SearchServiceTagView in Dinamic templates. initializeView creates the
 * view with the template's attribute set. setServiceTags takes the dTags array, converts it to a
 * list of OfferServiceTagPOJO and passes that list to the view. Each method first offers the call
 * to the surgeon hook under its own key.
 */
package com.alibaba.wireless.search.dynamic.dinamic.constructor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.search.dynamic.component.brand.OfferServiceTagPOJO;
import com.alibaba.wireless.search.dynamic.dinamic.view.SearchServiceTagView;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

import java.util.List;

public class DServiceTagLayout extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String viewType, Context context, AttributeSet attributeSet) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[]{this, viewType, context, attributeSet});
        }
        return new SearchServiceTagView(context, attributeSet);
    }

    @DinamicAttr(attrSet = "dTags")
    public void setServiceTags(SearchServiceTagView searchServiceTagView, JSONArray jsonArray) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, searchServiceTagView, jsonArray});
            return;
        }
        if (searchServiceTagView == null) {
            return;
        }
        // A null or empty array returns before parsing, so the view keeps whatever tags it already
        // showed.
        if (jsonArray == null || jsonArray.size() == 0) {
            return;
        }
        try {
            // The array is round-tripped through its JSON text to get typed objects. An empty
            // result is not passed on. A parse failure is rethrown only in debug builds and is
            // ignored otherwise.
            List<OfferServiceTagPOJO> pojos = JSON.parseArray(jsonArray.toJSONString(), OfferServiceTagPOJO.class);
            if (pojos != null && pojos.size() != 0) {
                searchServiceTagView.setServiceTags(pojos);
            }
        } catch (Exception e) {
            if (Global.isDebug()) {
                throw new RuntimeException(e);
            }
        }
    }
    private static transient ISurgeon $surgeonFlag;

}
