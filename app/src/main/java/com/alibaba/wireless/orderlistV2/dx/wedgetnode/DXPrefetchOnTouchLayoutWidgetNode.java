/*
 * Renders a frame layout whose native view receives a scene string and a params object, both set
 * on the node as attributes by numeric key. onSetStringAttribute stores the scene and
 * onSetObjAttribute stores params, and any other key falls through to the frame-layout base.
 * onCreateView makes the native layout, and onRenderView later copies the stored values onto it.
 * onClone copies both values from another node of this type.
 */
package com.alibaba.wireless.orderlistV2.dx.wedgetnode;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.orderlistV2.dx.wedgetnode.view.DXPrefetchOnTouchNativeLayout;
import com.taobao.android.pelrito.widget.DXFrameLayoutWidgetNode;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

/**
 * PelriTo frame-layout node that feeds a scene string and a JSON params object into its native
 * layout view. Each method first yields to the surgeon hook when one is installed for its key, and
 * otherwise runs the body below.
 */
public class DXPrefetchOnTouchLayoutWidgetNode extends DXFrameLayoutWidgetNode {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Attribute key that onSetObjAttribute matches, as the same literal, to store params.
     */
    public static final long DXPREFETCHONTOUCHLAYOUT_PARAMS = 9928459104371210L;
    public static final long DXPREFETCHONTOUCHLAYOUT_PREFETCHONTOUCHLAYOUT = 5768936224654445956L;
    /**
     * Attribute key that onSetStringAttribute matches, as the same literal, to store scene.
     */
    public static final long DXPREFETCHONTOUCHLAYOUT_SCENE = 19473721412211L;
    /**
     * Typed as Object because any value may arrive, but only a JSONObject ever reaches the view.
     */
    private Object params;
    private String scene;

    public static class Builder implements IDXBuilderWidgetNode {
        /**
         * This flag is separate from the outer class's flag, so key "1" here routes only
         * Builder.build.
         */
        private static transient ISurgeon $surgeonFlag;

        /**
         * Ignores obj and returns a fresh node with scene and params unset.
         */
        public DXWidgetNode build(Object obj) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (DXWidgetNode) iSurgeon.surgeon$dispatch("1", new Object[]{this, obj});
            }
            return new DXPrefetchOnTouchLayoutWidgetNode();
        }
    }

    /**
     * Works like Builder.build: obj is unused and each call yields a new node with no attributes
     * set.
     */
    public DXWidgetNode build(Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (DXWidgetNode) iSurgeon.surgeon$dispatch("1", new Object[]{this, obj});
        }
        return new DXPrefetchOnTouchLayoutWidgetNode();
    }

    public void onBindEvent(Context context, View view, long j) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, context, view, Long.valueOf(j)});
            return;
        }
        super.onBindEvent(context, view, j);
    }

    /**
     * Copies base attributes, then scene and params, only when node is this same type. For any
     * other node, including null, nothing is copied, not even the base attributes. params is
     * copied by reference, so both nodes share one JSON object.
     */
    public void onClone(DXWidgetNode node, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, node, Boolean.valueOf(z)});
        } else if (node != null && (node instanceof DXPrefetchOnTouchLayoutWidgetNode)) {
            super.onClone(node, z);
            DXPrefetchOnTouchLayoutWidgetNode other = (DXPrefetchOnTouchLayoutWidgetNode) node;
            this.params = other.params;
            this.scene = other.scene;
        }
    }

    public View onCreateView(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (View) iSurgeon.surgeon$dispatch("3", new Object[]{this, context});
        }
        return new DXPrefetchOnTouchNativeLayout(context);
    }

    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, Boolean.valueOf(z), Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)});
            return;
        }
        super.onLayout(z, i, i2, i3, i4);
    }

    public void onMeasure(int i, int i2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2)});
            return;
        }
        super.onMeasure(i, i2);
    }

    public void onRenderView(Context context, View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }
        // A view of any other class skips this block and goes straight to the base renderer.
        if (view instanceof DXPrefetchOnTouchNativeLayout) {
            DXPrefetchOnTouchNativeLayout layout = (DXPrefetchOnTouchNativeLayout) view;
            // Scene is written on every render, null included. Params is written only when it is a
            // JSONObject, so a null or non-JSON params leaves whatever the view already holds.
            layout.setScene(this.scene);
            Object obj = this.params;
            if (obj instanceof JSONObject) {
                layout.setParams((JSONObject) obj);
            }
        }
        // Base rendering runs last, after scene and params are on the view.
        super.onRenderView(context, view);
    }

    public void onSetObjAttribute(long j, Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, Long.valueOf(j), obj});
        } else if (j == 9928459104371210L) {
            this.params = obj;
        } else {
            super.onSetObjAttribute(j, obj);
        }
    }

    public void onSetStringAttribute(long j, String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, Long.valueOf(j), str});
        } else if (j == 19473721412211L) {
            this.scene = str;
        } else {
            super.onSetStringAttribute(j, str);
        }
    }
}
