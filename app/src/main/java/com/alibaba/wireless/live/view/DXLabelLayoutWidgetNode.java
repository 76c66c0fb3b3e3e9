/*
 * Frame-layout widget that places children left to right and wraps them onto new lines when the
 * available width runs out. An optional line limit stops placement once it is exceeded. Child
 * spacing, line spacing and the line limit arrive as integer attributes keyed by the constants
 * below. Measurement sums line heights and the widest line, then resolves them against the specs.
 * Layout walks the children again with the same wrapping rule and sets each child's bounds.
 */
package com.alibaba.wireless.live.view;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.pelrito.widget.DXFrameLayoutWidgetNode;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

/*
*  DXLabelLayoutWidgetNode 自定义 DX Widget
*  当父 Widget 宽度不够时能够自动折行布局
**/
public class DXLabelLayoutWidgetNode extends DXFrameLayoutWidgetNode {

    /**
     * Attribute keys are opaque identifiers compared in onSetIntAttribute and
     * getDefaultValueForIntAttr.
     */
    public static final long DXLABELLAYOUT_LABELLAYOUT = 2749076385943928681L;

    public static final long DXLABELLAYOUT_MCHILDMARGIN = 9030302642931785659L;
    public static final long DXLABELLAYOUT_MLINEMARGIN = 1590279068772242782L;
    public static final long DXLABELLAYOUT_MAXLINES = 4685059187929305417L;

    /**
     * Gap between neighbours on a line; converted with dipToPixel during measure and layout.
     */
    private int mChildMargin = 0;
    /**
     * Vertical gap between lines; added unconverted, unlike mChildMargin.
     */
    private int mLineMargin = 0;
    /**
     * Line limit; 0 or a negative value means unlimited.
     */
    private int maxLines = 0;



    /**
     * Each call returns a new node with default attributes.
     */
    @Override
    public DXWidgetNode build(Object object) {
        return new DXLabelLayoutWidgetNode();
    }

    /**
     * Copies the three layout attributes from another label node after the base clone. Any other
     * node type is ignored entirely, including the base clone.
     */
    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        if (widgetNode == null || !(widgetNode instanceof DXLabelLayoutWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, deepClone);
        DXLabelLayoutWidgetNode labelNode = (DXLabelLayoutWidgetNode)widgetNode;
        mChildMargin = labelNode.mChildMargin;
        mLineMargin = labelNode.mLineMargin;
        maxLines = labelNode.maxLines;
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
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    /**
     * The base frame measurement is replaced entirely.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureMultiLine(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Example: with 100 px available, three 40 px children and a 10 px gap, the first child ends
     * at 50 after its gap and the second at 100 after its gap. The third would reach 140, so it
     * starts line two. The measured width is 100 and the height is both line heights plus
     * mLineMargin.
     */
    private void measureMultiLine(int widthMeasureSpec, int widthHeightSpec) {
        int maxWidth = 0;
        int currentWidth = 0;
        int totalHeight = 0;
        int currentLineHeight = 0;
        int lineNumber = 1;

        int count = getChildrenCount();
        // Width available for content. The spec size is used here whatever its mode.
        int realMeasureWidth = View.MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < count; ++i) {
            DXWidgetNode view = getChildAt(i);
            // Each child is measured before the wrap test, because the test needs its measured
            // width.
            measureChildWithMargins(view, widthMeasureSpec, 0, widthHeightSpec,0);
            if (currentWidth + view.getMeasuredWidth() > realMeasureWidth) {
                lineNumber++;
                // Stops at the child that would open a line beyond the limit. That child's height
                // is not added, and later children are not measured in this pass.
                if(maxLines > 0 && lineNumber > maxLines){
                    break;
                }
                totalHeight += currentLineHeight + mLineMargin;
                maxWidth = Math.max(maxWidth, currentWidth);
                currentWidth = 0;
                currentLineHeight = 0;
            }
            currentWidth += view.getMeasuredWidth();
            currentLineHeight = Math.max(currentLineHeight,
                    view.getMeasuredHeight());
            // The gap is added only between children. If the gap itself overflows, the next line
            // starts and the gap is dropped.
            if (i != count - 1) {
                if (currentWidth + DisplayUtil.dipToPixel(mChildMargin) > realMeasureWidth) {
                    lineNumber++;
                    if(maxLines > 0 && lineNumber > maxLines){
                        break;
                    }
                    totalHeight += currentLineHeight + mLineMargin;
                    maxWidth = Math.max(maxWidth, currentWidth);
                    currentWidth = 0;
                    currentLineHeight = 0;
                } else {
                    currentWidth += DisplayUtil.dipToPixel(mChildMargin);
                }
            }
        }
        // The last line is not closed inside the loop, so its height and width are added here.
        totalHeight += currentLineHeight;
        maxWidth = Math.max(maxWidth, currentWidth);

        // Padding is added to content size before the spec decides the final size.
        int realWidth = measureSize(widthMeasureSpec, maxWidth + getPaddingLeft()
                + getPaddingRight());
        int realHeight = measureSize(widthHeightSpec, totalHeight + getPaddingTop()
                + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(realWidth, realHeight);
    }

    private int measureSize(int measureSpec, int reSizeSpecSize) {
        return measureSize(measureSpec, reSizeSpecSize, getSuggestedMinimumWidth());
    }

    /**
     * EXACTLY takes the spec size and AT_MOST caps the desired size at it. UNSPECIFIED keeps the
     * desired size unchanged.
     */
    private int measureSize(int measureSpec, int reSizeSpecSize, int minSize) {
        int result = reSizeSpecSize;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        if (specMode == View.MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == View.MeasureSpec.AT_MOST) {
            result = Math.min(reSizeSpecSize, specSize);
        }
        // Width is floored at the suggested minimum width and height at the suggested minimum height.
        return resolveSizeAndState(Math.max(result, minSize), measureSpec, 0);
    }

    /**
     * Positions children with the same left-to-right wrapping as measurement, but wraps on the
     * child's width plus right padding and ignores the trailing gap.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int myWidth = r - l;
        int maxHeight = 0;
        int lineNumber = 1;

        int count = getChildrenCount();
        for (int i = 0; i < count; i++) {
            DXWidgetNode view = getChildAt(i);
            if (myWidth < childLeft + view.getMeasuredWidth() + getPaddingRight()) {
                lineNumber++;
                // Only the first child past the limit is hidden. The loop stops there, so later
                // children are neither positioned nor hidden in this pass.
                if(maxLines > 0 && lineNumber > maxLines){
                    // DX 节点的 gone 状态值
                    view.setVisibility(2);
                    break;
                }
                childLeft = getPaddingLeft();
                childTop = childTop + mLineMargin + maxHeight;
                maxHeight = 0;
            }

            view.layout(childLeft, childTop, childLeft + view.getMeasuredWidth(),
                    childTop + view.getMeasuredHeight());
            // The gap is added after every child, including the last, which is harmless because
            // nothing follows it.
            childLeft += view.getMeasuredWidth() + DisplayUtil.dipToPixel(mChildMargin);
            maxHeight = Math.max(maxHeight, view.getMeasuredHeight());

        }

    }

    /**
     * Keys other than the three layout attributes are passed to the base node.
     */
    @Override
    public void onSetIntAttribute(long attributeKey, int value) {
        if (attributeKey == DXLABELLAYOUT_MCHILDMARGIN) {
            mChildMargin = value;
        } else if (attributeKey == DXLABELLAYOUT_MLINEMARGIN) {
            mLineMargin = value;
        } else if (attributeKey == DXLABELLAYOUT_MAXLINES) {
            maxLines = value;
        } else {
            super.onSetIntAttribute(attributeKey, value);
        }

    }

    /**
     * All three attributes default to 0: no gaps and no line limit.
     */
    @Override
    public int getDefaultValueForIntAttr(long attrId) {
        if (attrId == DXLABELLAYOUT_MCHILDMARGIN) {
            return 0;
        }  else if (attrId == DXLABELLAYOUT_MLINEMARGIN) {
            return 0;
        } else if (attrId == DXLABELLAYOUT_MAXLINES) {
            return 0;
        }

        return super.getDefaultValueForIntAttr(attrId);
    }

    /**
     * Factory that creates a fresh node, same as build.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXLabelLayoutWidgetNode();
        }
    }
}
