/*
 * An image widget node with no behavior of its own: every lifecycle override defers to
 * DXImageWidgetNode, so rendering follows the base image node. It gives templates a separate node
 * type, created through its Builder or build.
 */
package com.alibaba.wireless.livecore.pelrito;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXCBULiveOfferImageViewWidgetNode extends DXImageWidgetNode{

    /**
     * Key that identifies this node type in templates; it must match the key the template was
     * built with.
     */
    public static final long DXCBULIVEOFFERIMAGEVIEW_CBULIVEOFFERIMAGEVIEW = 7714546212365689583L;

    @Override
    public DXWidgetNode build(Object o) {
        return new DXCBULiveOfferImageViewWidgetNode();
    }

    @Override
    protected View onCreateView(Context context) {
        return super.onCreateView(context);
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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each call yields a new blank node, the same as build.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXCBULiveOfferImageViewWidgetNode();
        }
    }
}
