/*
 * Defines a scroller-layout widget node that renders through a DXSpringNoScrollerRecyclerView and
 * carries one extra string attribute, moreUrl. The attribute arrives through onSetStringAttribute
 * and is copied between nodes in onClone. In onRenderView it is handed to the view's init together
 * with a NestedScrollForwarder built on this node, so it must be set before rendering for the view
 * to receive it. Each method first checks InstrumentAPI.support with its own key; when supported,
 * it passes its arguments to $surgeonFlag.surgeon$dispatch and skips its own body.
 * updateTopMoreAreaAlpha, reached from outside through a static wrapper, shows or hides the node
 * with user id top_more_area in the same tree.
 */
package com.alibaba.wireless.home.v9.widgetNode;

import android.content.Context;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.nestedview.NestedScrollForwarder;
import com.taobao.android.pelrito.widget.DXScrollerLayout;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

public class DXCBUScrollerLayoutWidgetNode extends DXScrollerLayout {

    private static transient ISurgeon $surgeonFlag;

    public static final long DXCBUSCROLLERLAYOUT_CBUSCROLLERLAYOUT = -7790241082831713361L;
    /**
     * onSetStringAttribute matches this attribute id to store moreUrl; any other id goes to the
     * superclass.
     */
    public static final long DXCBUSCROLLERLAYOUT_MOREURL = 5102301317221906029L;

    /**
     * Set only by onSetStringAttribute or onClone, and null until one of them runs; a null value
     * is passed to init unchanged.
     */
    private String moreUrl;

    @Override
    public DXWidgetNode build(final Object param) {
        // When key 1 is supported, the dispatch result is returned instead of a new instance; the
        // methods below use the same pattern with other keys.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (DXWidgetNode) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, param});
        }
        // The argument is ignored, and each call yields a new node with moreUrl unset.
        return new DXCBUScrollerLayoutWidgetNode();
    }

    @Override
    public void onBindEvent(final Context context, final View view, final long eventId) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, context, view, eventId});
            return;
        }
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onClone(final DXWidgetNode widgetNode, final boolean isFull) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, widgetNode, isFull});
            return;
        }
        // A null or differently typed source returns before super.onClone, so nothing is copied,
        // not even the base state.
        if (widgetNode == null || !(widgetNode instanceof DXCBUScrollerLayoutWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, isFull);
        DXCBUScrollerLayoutWidgetNode node = (DXCBUScrollerLayoutWidgetNode) widgetNode;
        // The string reference is shared with the source node.
        this.moreUrl = node.moreUrl;
    }

    @Override
    public View onCreateView(final Context context) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (View) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, context});
        }
        DXSpringNoScrollerRecyclerView view = new DXSpringNoScrollerRecyclerView(context);
        // Runs the inherited closeDefaultAnimator on the new view before it is returned to the
        // framework.
        closeDefaultAnimator(view);
        return view;
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, changed, left, top, right, bottom});
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRenderView(final Context context, final View view) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }
        super.onRenderView(context, view);
        // init gets the current moreUrl and a new NestedScrollForwarder around this node on every
        // render; any other view type skips init.
        if (view instanceof DXSpringNoScrollerRecyclerView) {
            ((DXSpringNoScrollerRecyclerView) view).init(moreUrl, new NestedScrollForwarder(this));
        }
    }

    @Override
    public void onSetStringAttribute(long attrId, String value) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, attrId, value});
            return;
        }
        if (attrId == DXCBUSCROLLERLAYOUT_MOREURL) {
            moreUrl = value;
        } else {
            super.onSetStringAttribute(attrId, value);
        }
    }

    private void updateTopMoreAreaAlpha(View root, boolean hasReachTopOrEnd) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, root, hasReachTopOrEnd});
            return;
        }
        if (root == null) {
            return;
        }
        // The tag links the root view back to its widget node; with no tag, or a tag that is not a
        // node, nothing changes.
        Object object = root.getTag(DXWidgetNode.TAG_WIDGET_NODE);
        if (!(object instanceof DXWidgetNode)) {
            return;
        }
        // The search starts from the root of that node's tree rather than from this layout, so the
        // target can sit anywhere in the tree; if no node has that user id, nothing happens.
        DXWidgetNode widgetNode = ((DXWidgetNode) object).queryRootWidgetNode().queryWidgetNodeByUserId("top_more_area");
        if (widgetNode != null) {
            // true gives alpha 1 and visible; false gives alpha 0 and hidden.
            float alpha = hasReachTopOrEnd ? 1f : 0;
            widgetNode.setAlpha(alpha);
            if (alpha == 0) {
                // PelriTo node visibility: 1 is invisible
                widgetNode.setVisibility(1);
            } else {
                widgetNode.setVisibility(View.VISIBLE);
            }

            // After the node itself is updated, its view, if the reference exists and still holds
            // one, gets the same alpha and the matching Android visibility. INVISIBLE keeps the
            // view's layout space, unlike GONE.
            if (widgetNode.getWRView() != null) {
                View widgetView = widgetNode.getWRView().get();
                if (widgetView != null) {
                    widgetView.setAlpha(alpha);
                    if (alpha == 0) {
                        widgetView.setVisibility(View.INVISIBLE);
                    } else {
                        widgetView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Lets code outside the class run the private update on a given owner; a null owner throws
     * NullPointerException.
     */
    public static void updateTopMoreAreaAlphaFor(DXCBUScrollerLayoutWidgetNode owner, View root, boolean hasReachTopOrEnd) {
        owner.updateTopMoreAreaAlpha(root, hasReachTopOrEnd);
    }

    /**
     * Factory that creates a fresh node per call and ignores its argument.
     */
    public static class Builder implements IDXBuilderWidgetNode {

        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(final Object o) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (DXWidgetNode) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, o});
            }
            return new DXCBUScrollerLayoutWidgetNode();
        }
    }

}
