/*
 * A widget node that stores an image URL attribute and, when rendered onto a DXNativeFrameLayout,
 * loads that image and sets it as the view background, scaled to the node's measured size.
 * onSetStringAttribute stores the URL under its key, onClone carries it over to another node of
 * this class, and onRenderView starts the load with an ImageScaleListener. The other overrides
 * only delegate to the superclass.
 */
package com.alibaba.wireless.detail_ng.view.icondialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.android.dinamicx.view.DXNativeFrameLayout;
import com.taobao.android.pelrito.widget.DXFrameLayoutWidgetNode;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import imageloader.ImageLoadRequest;
import imageloader.ImageLoader2;

public class DXCBUODPriceFrameLayoutWidgetNode extends DXFrameLayoutWidgetNode {

 /**
  * Factory the framework uses to create nodes; the tag argument is ignored and every call returns
  * a fresh node with no URL set.
  */
 public static class Builder implements IDXBuilderWidgetNode {
    @Override
    public DXWidgetNode build(Object tag) {
        return new DXCBUODPriceFrameLayoutWidgetNode();
    }
 }


 public static final long DXCBUODPRICEFRAMELAYOUT_CBUODPRICEFRAMELAYOUT = -1733130019063237410L;
 /**
  * Attribute key compared in onSetStringAttribute; a value set under this key becomes imageUrl.
  */
 public static final long DXCBUODPRICEFRAMELAYOUT_IMAGEURL = 3520785955321526846L;

 /**
  * Stays null until set through onSetStringAttribute or onClone; onRenderView loads nothing while
  * it is null or empty.
  */
 private String imageUrl;
 
 @Override
 public DXWidgetNode build(Object tag) {
  return new DXCBUODPriceFrameLayoutWidgetNode();
 }

@Override
public void onBindEvent(Context context, View view, long eventType) {
	super.onBindEvent(context, view, eventType);
}

/**
 * 复制当前DXWidgetNode的属性到 {@link DXWidgetNode}
 */
@Override
public void onClone(DXWidgetNode dxWidgetNode, boolean isCreate) {
	// Returns before calling super for null or for any other node class, so nothing at all is
	// copied in those cases.
	if (dxWidgetNode == null || !(dxWidgetNode instanceof DXCBUODPriceFrameLayoutWidgetNode)) {
		return;
	}
	super.onClone(dxWidgetNode, isCreate);
	DXCBUODPriceFrameLayoutWidgetNode dXCBUODPriceFrameLayoutWidgetNode = (DXCBUODPriceFrameLayoutWidgetNode)dxWidgetNode;
	this.imageUrl = dXCBUODPriceFrameLayoutWidgetNode.imageUrl;
}

@Override
public View onCreateView(Context context) {
	return super.onCreateView(context);
}

    @Override
    public void onMeasure(int width, int height) {
        super.onMeasure(width, height);
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // Loads only when the view is a native frame layout and a URL is present; otherwise the
        // view keeps whatever super rendered.
        if (view instanceof DXNativeFrameLayout && !TextUtils.isEmpty(this.imageUrl)) {
            // The measured size is read here, at render time, so the bitmap is scaled to this size
            // and not to the view's size when the image arrives.
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            ImageLoadRequest imageLoadRequest = ImageLoader2.instance().load(this.imageUrl);
            imageLoadRequest.listener = new ImageScaleListener(w, h, view);
            imageLoadRequest.fetch();
        }
    }




@Override
public void setBackground(View view) {
	super.setBackground(view);
}

/**
 * 这个方法中绑定属性:imageUrl
 */
@Override
public void onSetStringAttribute(long key, String value) {
	// A matching key is consumed and returns early, so super never sees it; every other key is
	// passed on to super.
	if (key == DXCBUODPRICEFRAMELAYOUT_IMAGEURL) {
    this.imageUrl = value;
    return;
  }
	super.onSetStringAttribute(key, value);
}

}
