/*
 * Supplies the Dinamic engine with a BSRGestureLayout for the offer card. Whenever the "offer"
 * attribute changes, it parses the value into a RecBaseOfferItem and hands it to that layout along
 * with the owning RocUIComponent. Component lookup and JSON handling follow the same rules as the
 * content layout: the attached component is preferred, and parse or binding errors are swallowed
 * outside debug builds.
 */
package com.alibaba.wireless.guess.view2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.guess.data.item.RecBaseOfferItem;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

public class DGuessMoreLayout extends DinamicViewAdvancedConstructor {

    @Override
    public View initializeView(String viewType, Context context, AttributeSet attributeSet) {
        return new BSRGestureLayout(context, attributeSet);
    }

    @Override
    public void setAttributes(View view, Map<String, Object> attributes,
                              ArrayList<String> attributeChanges, DinamicParams dinamicParams) {

        super.setAttributes(view, attributes, attributeChanges, dinamicParams);
        RocUIComponent uiComponent = null;
        if (dinamicParams != null && dinamicParams.getDinamicContext() != null
                && dinamicParams.getDinamicContext() instanceof DinamicContext) {
            uiComponent = ((DinamicContext) dinamicParams.getDinamicContext()).getUiComponent();
            if (uiComponent.getAttachedUIComponent() != null) {
                uiComponent = uiComponent.getAttachedUIComponent();
            }
        }
        if (attributeChanges.contains("offer")) {
            Object obj = attributes.get("offer");
            if (obj instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) obj;
                // The cast relies on the view having been created by initializeView, which always
                // returns a BSRGestureLayout.
                setParam((BSRGestureLayout) view, jsonObject, uiComponent);
            }
        }
    }

    /**
     * Returns early on a null layout or a null or empty JSON object; in debug builds any failure
     * is rethrown as a RuntimeException so it surfaces during development.
     */
    private void setParam(BSRGestureLayout bsrGestureLayout, JSONObject jsonObject, RocUIComponent uiComponent) {
        if (bsrGestureLayout == null) {
            return;
        }
        if (jsonObject == null || jsonObject.size() == 0) {
            return;
        }
        try {
            RecBaseOfferItem offerItem = JSON.parseObject(jsonObject.toJSONString(), RecBaseOfferItem.class);
            bsrGestureLayout.setOfferParam(uiComponent, offerItem);
        } catch (Exception e) {
            if (Global.isDebug()) {
                throw new RuntimeException(e);
            }
        }
    }
}
