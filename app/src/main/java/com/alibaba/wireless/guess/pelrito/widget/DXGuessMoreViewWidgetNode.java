/*
 * Template widget node that hosts a BSRGestureLayout and hands it the offer together with the Roc
 * component that owns the template. onCreateView gets that component from the runtime context's
 * DinamicContext, prefers its attached component, and keeps the result in mUIComponent.
 * onRenderView later converts the stored offer to a RecBaseOfferItem and passes both to
 * setOfferParam. The offer arrives through onSetObjAttribute or onClone, while the component is
 * set only in onCreateView, so a render without a prior create passes a null component.
 */
package com.alibaba.wireless.guess.pelrito.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.guess.data.item.RecBaseOfferItem;
import com.alibaba.wireless.guess.view2.BSRGestureLayout;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

/**
 * PelriTo node that passes an offer and the owning Roc component to a BSRGestureLayout.
 */
public class DXGuessMoreViewWidgetNode extends DXWidgetNode {
    public static final long DXGUESSMOREVIEW_GUESSMOREVIEW = -1446210145374791102L;

    /**
     * Resolved in onCreateView; it stays null when the user context is missing or is not a
     * DinamicContext, and onClone does not copy it.
     */
    private RocUIComponent mUIComponent;
    /**
     * Has the same value as DXGUESSCONTENTVIEW_OFFERDATA in the content node.
     */
    public static final long DXGUESSMOREVIEW_OFFERDATA = 7258927609173829525L;
    private Object offerData;

    @Override
    public DXWidgetNode build(Object o) {
        return new DXGuessMoreViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isClone) {
        if (widgetNode == null || !(widgetNode instanceof DXGuessMoreViewWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, isClone);
        DXGuessMoreViewWidgetNode cvn = (DXGuessMoreViewWidgetNode) widgetNode;
        offerData = cvn.offerData;
    }

    @Override
    protected View onCreateView(Context context) {
        DXRuntimeContext dxRuntimeContext = getDXRuntimeContext();
        if (dxRuntimeContext != null && dxRuntimeContext.getDxUserContext() instanceof DinamicContext) {
            mUIComponent = ((DinamicContext) dxRuntimeContext.getDxUserContext()).getUiComponent();
            // Goes up one level only: when an attached component exists, it replaces the direct
            // one.
            if (mUIComponent != null && mUIComponent.getAttachedUIComponent() != null) {
                mUIComponent = mUIComponent.getAttachedUIComponent();
            }

        }
        return new BSRGestureLayout(context);
    }


    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);


        // Views of any other type are left unchanged.
        if (view instanceof BSRGestureLayout) {
            // Offers that are not JSONObjects are round-tripped through a JSON string before
            // conversion.
            if (offerData instanceof JSONObject) {
                setParam((BSRGestureLayout) view, (JSONObject) offerData, mUIComponent);
            } else {
                setParam((BSRGestureLayout) view, JSON.parseObject(JSON.toJSONString(offerData)), mUIComponent);
            }
        }


    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int width, int height) {
        super.onMeasure(width, height);
    }

    @Override
    protected void onSetObjAttribute(long attrId, Object attrValue) {
        if (attrId == 7258927609173829525L) {
            offerData = attrValue;
        } else {
            super.onSetObjAttribute(attrId, attrValue);
        }
    }

    private void setParam(BSRGestureLayout bsrGestureLayout, final JSONObject object, RocUIComponent component) {
        if (bsrGestureLayout == null) {
            return;
        }
        if (object == null || object.size() == 0) {
            return;
        }
        try {
            RecBaseOfferItem offerItem = JSON.parseObject(object.toJSONString(), RecBaseOfferItem.class);
            // The component passed here may be null if onCreateView could not resolve one.
            bsrGestureLayout.setOfferParam(component, offerItem);
        } catch (Exception e) {
            // Errors are rethrown in debug builds and swallowed otherwise, leaving the layout's
            // previous offer in place.
            if (Global.isDebug()) {
                throw new RuntimeException(e);
            }
        }
    }


    /**
     * Factory that returns a new node and ignores its argument.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXGuessMoreViewWidgetNode();
        }

    }
}
