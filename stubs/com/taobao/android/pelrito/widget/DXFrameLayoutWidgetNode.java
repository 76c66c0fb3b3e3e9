// Stand-in for the DinamicX template-rendering SDK class DXFrameLayoutWidgetNode (renamed package): a layout
// node whose view is a frame layout; it measures its children as a frame layout does.
package com.taobao.android.pelrito.widget;

public class DXFrameLayoutWidgetNode extends com.taobao.android.pelrito.widget.DXLayout {
    @Override
    protected android.view.View onCreateView(android.content.Context context) {
        return context == null ? null : new com.taobao.android.dinamicx.view.DXNativeFrameLayout(context);
    }

    /** Measures each child within this node's padding and sizes to the largest, as FrameLayout does. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxW = 0, maxH = 0;
        for (int i = 0; i < getChildrenCount(); i++) {
            com.taobao.android.dinamicx.widget.DXWidgetNode c = getChildAt(i);
            if (c == null || c.getVisibility() == android.view.View.GONE) continue;
            measureChildWithMargins(c, widthMeasureSpec, 0, heightMeasureSpec, 0);
            maxW = Math.max(maxW, c.getMeasuredWidth() + c.getMarginLeft() + c.getMarginRight());
            maxH = Math.max(maxH, c.getMeasuredHeight() + c.getMarginTop() + c.getMarginBottom());
        }
        maxW = Math.max(maxW + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        maxH = Math.max(maxH + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSizeAndState(maxW, widthMeasureSpec, 0), resolveSizeAndState(maxH, heightMeasureSpec, 0));
    }

    @Override
    public void onSetIntAttribute(long key, int value) { super.onSetIntAttribute(key, value); }

    /** Sets the node's background colour on the view. */
    public void setBackground(android.view.View view) {
        if (view != null) view.setBackgroundColor(getBackGroundColor());
    }
}
