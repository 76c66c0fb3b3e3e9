/*
 * A widget node that extends the frame-layout node with two int color attributes, a normal color
 * and a pressed color. Values arrive through onSetIntAttribute, keyed by the long ids declared
 * below, and onClone copies them from one node to another. New instances come from build or from
 * the nested Builder. View creation, rendering, event binding and measuring are all passed on to
 * the parent.
 */
package com.taobao.unit.center.mdc.pelrito.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.pelrito.widget.DXFrameLayoutWidgetNode;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

public class DXMPBackgroundFrameLayoutWidgetNode extends DXFrameLayoutWidgetNode {

    /**
     * Attribute ids that onSetIntAttribute compares against attrId to decide which field receives
     * an incoming int value.
     */
    public static final long DXMPBACKGROUNDFRAMELAYOUT_MPBACKGROUNDFRAMELAYOUT = -8665245838087018979L;
    public static final long DXMPBACKGROUNDFRAMELAYOUT_NORMALCOLOR = -3839249724436785773L;
    public static final long DXMPBACKGROUNDFRAMELAYOUT_PRESSEDCOLOR = -7520024369294007039L;

    /**
     * Color values held per node, written from attributes and carried across in onClone.
     */
    private int normalColor;
    private int pressedColor;

    static {
        Dog.watch(461, "com.taobao.android:tb_unit_center");
    }

    @Override
    public DXWidgetNode build(Object cellExtra) {
        return new DXMPBackgroundFrameLayoutWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isClone) {
        // A null source or a node of another type returns before super is called, so in that case
        // not even the parent's state is copied.
        if (widgetNode == null || !(widgetNode instanceof DXMPBackgroundFrameLayoutWidgetNode)) {
            return;
        }
        // The parent copies its own state first, and then the two colors this subclass adds are
        // copied from the same source.
        super.onClone(widgetNode, isClone);
        final DXMPBackgroundFrameLayoutWidgetNode backgroundFrameLayoutWidgetNode = (DXMPBackgroundFrameLayoutWidgetNode) widgetNode;

        this.normalColor = backgroundFrameLayoutWidgetNode.normalColor;
        this.pressedColor = backgroundFrameLayoutWidgetNode.pressedColor;
    }

    @Override
    protected View onCreateView(Context context) {
        return super.onCreateView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view != null && view instanceof FrameLayout) {
            FrameLayout layout = (FrameLayout) view;
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void onSetIntAttribute(long attrId, int value) {
        // Any id other than the two color ids falls through to the parent, so inherited int
        // attributes are still applied.
        if (attrId == DXMPBACKGROUNDFRAMELAYOUT_NORMALCOLOR) {
            this.normalColor = value;
        } else if (attrId == DXMPBACKGROUNDFRAMELAYOUT_PRESSEDCOLOR) {
            this.pressedColor = value;
        } else {
            super.onSetIntAttribute(attrId, value);
        }
    }


    /**
     * Factory whose build ignores cellExtra and returns a new node on each call, the same as the
     * node's own build.
     */
    public static class Builder implements IDXBuilderWidgetNode {

        static {
            Dog.watch(47, "com.taobao.android:dinamic");
            Dog.watch(461, "com.taobao.android:tb_unit_center");
        }

        @Override
        public DXWidgetNode build(Object cellExtra) {
            return new DXMPBackgroundFrameLayoutWidgetNode();
        }
    }
}
