/*
 * A DinamicX widget node that shows a NewDRotateImageComponent banner. onSetObjAttribute stores
 * the data attribute and onCreateView creates the view. onRenderView passes the stored data to the
 * view as a JSONObject, and onBindEvent turns the view's item clicks into a DXEvent posted through
 * this node. Layout height is fixed at the status bar height plus 419dp. Every override first
 * checks the ISurgeon hook with its own id and, if the hook is supported, dispatches to it instead
 * of running the body.
 */
package com.alibaba.wireless.home.newb.newDetail;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXMainPurchaseNewDImageBanner25V1WidgetNode extends DXWidgetNode {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Attribute key compared in onSetObjAttribute. Only this key is kept locally; other keys go to
     * the superclass.
     */
    public static final long DXMAINPURCHASENEWDIMAGEBANNER25V1_DATA = 33556442494L;
    public static final long DXMAINPURCHASENEWDIMAGEBANNER25V1_MAINPURCHASENEWDIMAGEBANNER25V1 = 7845115461757271412L;
    /**
     * Raw attribute value. onRenderView casts it to JSONObject, so a value of another type raises
     * a ClassCastException there.
     */
    private Object data;

    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        public DXWidgetNode build(Object obj) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "1")) {
                return new DXMainPurchaseNewDImageBanner25V1WidgetNode();
            }
            return (DXWidgetNode) iSurgeon.surgeon$dispatch("1", new Object[]{this, obj});
        }
    }

    /**
     * Like the Builder, returns a new empty node and ignores the argument. The data field is
     * copied only by onClone.
     */
    public DXWidgetNode build(Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return new DXMainPurchaseNewDImageBanner25V1WidgetNode();
        }
        return (DXWidgetNode) iSurgeon.surgeon$dispatch("1", new Object[]{this, obj});
    }

    public void onBindEvent(Context context, View view, long j) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            super.onBindEvent(context, view, j);
            // Only a NewDRotateImageComponent gets a click listener; any other view keeps just the
            // superclass binding. The listener ignores the index and value, posts the same event
            // id on every click, and returns null as the callback's result.
            if (view instanceof NewDRotateImageComponent) {
                ((NewDRotateImageComponent) view).setItemClickListener((index, value) -> {
                    postEvent(new DXEvent(18903999933159L));
                    return null;
                });
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("5", new Object[]{this, context, view, Long.valueOf(j)});
    }

    public void onClone(DXWidgetNode dXWidgetNode, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            // A null or differently typed source is ignored entirely, so not even the superclass
            // clone runs.
            if (dXWidgetNode != null && (dXWidgetNode instanceof DXMainPurchaseNewDImageBanner25V1WidgetNode)) {
                super.onClone(dXWidgetNode, z);
                DXMainPurchaseNewDImageBanner25V1WidgetNode dXMainPurchaseNewDImageBanner25V1WidgetNode = (DXMainPurchaseNewDImageBanner25V1WidgetNode) dXWidgetNode;
                // If getStatusBarHeight returns 72 and dp2px(419) returns 1257, the height becomes
                // 1329. setLayoutHeight recomputes this same value anyway.
                setLayoutHeight(DensityUtil2.getStatusBarHeight() + DensityUtil2.dp2px(419.0f));
                this.data = dXMainPurchaseNewDImageBanner25V1WidgetNode.data;
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("2", new Object[]{this, dXWidgetNode, Boolean.valueOf(z)});
    }

    public View onCreateView(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            return new NewDRotateImageComponent(context);
        }
        return (View) iSurgeon.surgeon$dispatch("3", new Object[]{this, context});
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "6")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        iSurgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
    }

    public void onRenderView(Context context, View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            // Views of other types are skipped. The cast assumes data is a JSONObject or null.
            if (view instanceof NewDRotateImageComponent) {
                ((NewDRotateImageComponent) view).loadImageList((JSONObject) this.data);
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("4", new Object[]{this, context, view});
    }

    public void onSetObjAttribute(long j, Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "7")) {
            // A matching key stores obj as-is; any other key is delegated, so base attributes
            // still apply.
            if (j == DXMAINPURCHASENEWDIMAGEBANNER25V1_DATA) {
                this.data = obj;
            } else {
                super.onSetObjAttribute(j, obj);
            }
        } else {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, Long.valueOf(j), obj});
        }
    }

    public void setLayoutHeight(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "8")) {
            // Ignores i and always applies the fixed status-bar-plus-419dp height.
            super.setLayoutHeight(DensityUtil2.getStatusBarHeight() + DensityUtil2.dp2px(419.0f));
        } else {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(i)});
        }
    }
}
