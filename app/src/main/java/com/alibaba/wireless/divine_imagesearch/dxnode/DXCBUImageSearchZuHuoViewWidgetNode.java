package com.alibaba.wireless.divine_imagesearch.dxnode;

import com.taobao.android.pelrito.widget.DXFrameLayoutWidgetNode;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

/**
 * The "CBUImageSearchZuHuoView" node of the image search templates, registered on the
 * "search"/"default" engine under its view key. It declares no attributes of its own: it holds
 * the template's children and lays them out as a frame.
 */
public class DXCBUImageSearchZuHuoViewWidgetNode extends DXFrameLayoutWidgetNode {
    public static final long DXCBUIMAGESEARCHZUHUOVIEW_CBUIMAGESEARCHZUHUOVIEW = -187879226329178432L;

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object obj) {
            return new DXCBUImageSearchZuHuoViewWidgetNode();
        }
    }

    @Override
    public DXWidgetNode build(Object obj) {
        return new DXCBUImageSearchZuHuoViewWidgetNode();
    }
}
