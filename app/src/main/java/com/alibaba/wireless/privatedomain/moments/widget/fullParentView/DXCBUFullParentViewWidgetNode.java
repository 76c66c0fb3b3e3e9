/*
 * Sizes an empty FrameLayout to the largest measured width and height among its sibling nodes, so
 * it can cover whatever its parent already holds. The widget platform creates instances through
 * build or the nested Builder and copies state in onClone. Int attributes pass through
 * onSetIntAttribute, where only the isFill key is kept and every other key goes to the superclass.
 */
package com.alibaba.wireless.privatedomain.moments.widget.fullParentView;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

/**
 * 占满父组件的空白布局组件
 */
public class DXCBUFullParentViewWidgetNode extends DXWidgetNode {

    public static final long DXCBUFULLPARENTVIEW_CBUFULLPARENTVIEW = -3006976110590278525l;
    public static final long DXCBUFULLPARENTVIEW_ISFILL = 9423389205391785l;

    @Override
    public DXWidgetNode build(Object o) {
        return new DXCBUFullParentViewWidgetNode();
    }

    public DXCBUFullParentViewWidgetNode() {
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        // A null source or one of another type returns before super.onClone, so nothing at all is
        // copied, not even base-class state.
        if(dxWidgetNode == null || !(dxWidgetNode instanceof DXCBUFullParentViewWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, b);
        DXCBUFullParentViewWidgetNode node = (DXCBUFullParentViewWidgetNode)dxWidgetNode;
        this.isFill = node.isFill;
    }

    /**
     * Set from the isFill template attribute (default 0 per getDefaultValueForIntAttr) and carried
     * across clones.
     */
    private int isFill = 0;

    /**
     * 宽度不从xml传递,从parent里获取，如果parent也不能获取的话，则使用传递的值
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each sibling's current measured size is taken and this node is skipped; for example,
        // siblings of 100x40 and 80x60 give 100x60.
        int width = 0, height = 0;
        DXWidgetNode parent = this.getParentWidget();
        if(parent != null) {
            for(int i=0;i<parent.getChildrenCount();i++) {
                DXWidgetNode node = parent.getChildAt(i);
                if(node == this) continue;

                width = Math.max(node.getMeasuredWidth(), width);
                height = Math.max(node.getMeasuredHeight(), height);
            }
        }

        // With no parent, or when every sibling reports 0, the incoming spec value is used
        // unchanged as the dimension, not unpacked into mode and size.
        if(width == 0) width = widthMeasureSpec;
        if(height == 0) height = heightMeasureSpec;
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSetIntAttribute(long key, int value) {
        if(key == DXCBUFULLPARENTVIEW_ISFILL) {
            this.isFill=value;
        }else{
            super.onSetIntAttribute(key, value);
        }
    }

    @Override
    public int getDefaultValueForIntAttr(long key) {
        if(key == DXCBUFULLPARENTVIEW_ISFILL) {
            return 0;
        }else{
            return super.getDefaultValueForIntAttr(key);
        }
    }

    @Override
    public void onBindEvent(Context context, View view, long key) {
        super.onBindEvent(context, view, key);
    }

    @Override
    public View onCreateView(Context context) {
        FrameLayout view = new FrameLayout(context);
        return view;
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object userContext) {
            return new DXCBUFullParentViewWidgetNode();
        }
    }
}
