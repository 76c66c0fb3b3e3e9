/*
 * Defines a DinamicX widget node whose view is a DXNativeLiveInputView. The node stores a
 * placeholder string taken from the template attribute and copies it when the node is cloned. The
 * builder and build both return a fresh instance, and the view is created in onCreateView.
 */
package com.alibaba.wireless.livecore.pelrito;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.livecore.pelrito.fix.DXNativeLiveInputView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXCBULiveInputWidgetNode extends DXWidgetNode implements View.OnClickListener{
    /**
     * Attribute key compared in onSetStringAttribute to recognise the placeholder.
     */
    public static final long DXCBULIVEINPUT_PLACEHOLDER = 5980555813819279758L;
    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object o) {
            return new DXCBULiveInputWidgetNode();
        }
    }
    public static final long DXCBULIVEINPUT_CBULIVEINPUT = -164986521543039610L;
    private String placeholder;
    private boolean isInited;
    @Override
    public DXWidgetNode build(Object o) {
        return new DXCBULiveInputWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        // Copies the placeholder only from a node of the same type; any other source skips the
        // superclass clone as well.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXCBULiveInputWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, b);
        DXCBULiveInputWidgetNode node = (DXCBULiveInputWidgetNode) dxWidgetNode;
        this.placeholder = node.placeholder;
    }

    @Override
    protected View onCreateView(Context context) {
        // The superclass view is created and then discarded, and the native input view is returned
        // in its place.
        super.onCreateView(context);
        return new DXNativeLiveInputView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    @Override
    protected void onBindEvent(Context context, View view, long l) {
        super.onBindEvent(context, view, l);
    }

    @Override
    protected void onMeasure(int i, int i1) {
        super.onMeasure(i, i1);
    }

    @Override
    protected void onSetStringAttribute(long l, String s) {
        // Only the placeholder key is stored; all other string attributes go to the superclass.
        if (l == DXCBULIVEINPUT_PLACEHOLDER) {
            this.placeholder = s;
        }else {
            super.onSetStringAttribute(l, s);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
