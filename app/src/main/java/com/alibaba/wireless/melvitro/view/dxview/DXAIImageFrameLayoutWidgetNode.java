/*
 * A DinamicX frame-layout node that loads an image from its imageUrl attribute and sets it as the
 * layout's background, scaled to the node's measured size. onSetStringAttribute stores the URL,
 * onClone copies it, and onRenderView starts an ImageLoader2 request. The ScaledBackgroundListener
 * on that request does the scaling once the bitmap arrives. Each method first hands the call to
 * the surgeon dispatcher and skips its body when InstrumentAPI.support accepts the id.
 */
package com.alibaba.wireless.melvitro.view.dxview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.dinamicx.view.DXNativeFrameLayout;
import com.taobao.android.dinamicx.widget.DXFrameLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import imageloader.ImageLoadRequest;
import imageloader.ImageLoader2;

public class DXAIImageFrameLayoutWidgetNode extends DXFrameLayoutWidgetNode {
    private static transient ISurgeon $surgeonFlag;
    public static final long DXAIIMAGEFRAMELAYOUT_AIIMAGEFRAMELAYOUT = -2513992739994051096L;
    public static final long DXAIIMAGEFRAMELAYOUT_IMAGEURL = 3520785955321526846L;
    
    /**
     * Set only through the image URL key; a null or empty value means no image is loaded.
     */
    private String imageUrl;
    
    @Override
    public DXWidgetNode build(Object userContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, userContext});
        }
        return new DXAIImageFrameLayoutWidgetNode();
    }

    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object userContext) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, userContext});
            }
            return new DXAIImageFrameLayoutWidgetNode();
        }
    }

    @Override
    public void onClone(DXWidgetNode node, boolean deepClone) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, node, deepClone});
            return;
        }
        // Nodes of other types are ignored, so the base-class copy is skipped too.
        if (node != null && node instanceof DXAIImageFrameLayoutWidgetNode) {
            super.onClone(node, deepClone);
            DXAIImageFrameLayoutWidgetNode layoutNode = (DXAIImageFrameLayoutWidgetNode)node;
            this.imageUrl = layoutNode.imageUrl;
        }
    }

    @Override
    public View onCreateView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, context});
        }
        return super.onCreateView(context);
    }

    @Override
    public void onRenderView(Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }
        // Base rendering runs first; the loaded bitmap arrives later and replaces the view's
        // background through setBackground.
        super.onRenderView(context, view);

        // Any view other than a DXNativeFrameLayout keeps just the base rendering.
        if (!(view instanceof DXNativeFrameLayout)) {
            return;
        }

        if (TextUtils.isEmpty(this.imageUrl)) {
            return;
        }

        // The sizes are read at render time and fixed in the listener, so a later re-measure does
        // not change the scale of this load. A measured 300 × 200 px gives a 300 × 200 bitmap.
        int layoutWidth = this.getMeasuredWidth();
        int layoutHeight = this.getMeasuredHeight();
        
        // Each render starts a new request with its own listener.
        ImageLoadRequest request = ImageLoader2.instance().load(imageUrl);
        request.listener = new ScaledBackgroundListener(layoutWidth, layoutHeight, view);
        request.fetch();
    }

    /**
     * Measuring and event binding add only the dispatch check to the base behavior.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, context, view, eventId});
            return;
        }
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onSetStringAttribute(long key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, key, value});
            return;
        }
        // Other string keys fall through to the base frame layout.
        if(key == DXAIIMAGEFRAMELAYOUT_IMAGEURL) {
            this.imageUrl = value;
            return;
        }
        
        super.onSetStringAttribute(key, value);
    }
}
