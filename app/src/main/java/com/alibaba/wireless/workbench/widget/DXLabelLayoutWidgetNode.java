/*
 * Lays out children as wrapped rows of labels in a DX frame-layout node. Children run left to
 * right, with a horizontal child margin between them and a vertical line margin between rows, both
 * converted with DensityUtil2.dp2px wherever they are used. onSetIntAttribute stores the three int
 * settings by their long ids. onMeasure sizes the node from the wrapped rows through
 * measureMultiLine, and onLayout repeats the wrapping to position each child and hides those past
 * maxLines. onClone copies the three settings, and build and the nested Builder each return a new
 * node; most methods first offer their slot id to $surgeonFlag for dispatch.
 */
package com.alibaba.wireless.workbench.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.pelrito.widget.DXFrameLayoutWidgetNode;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

public class DXLabelLayoutWidgetNode extends DXFrameLayoutWidgetNode {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The child margin, line margin and maxLines ids reappear as literals in
     * getDefaultValueForIntAttr and onSetIntAttribute, so any change here must be made there too.
     */
    public static final long DXLABELLAYOUT_LABELLAYOUT = 2749076385943928681L;
    public static final long DXLABELLAYOUT_MAXLINES = 4685059187929305417L;
    public static final long DXLABELLAYOUT_MCHILDMARGIN = 9030302642931785659L;
    public static final long DXLABELLAYOUT_MLINEMARGIN = 1590279068772242782L;
    /**
     * A value of 0 or less means no line limit, since both wrap checks require lineLimit > 0.
     */
    private int maxLines = 0;
    private int mChildMargin = 0;
    private int mLineMargin = 0;

    // Wraps children into lines and stops measuring once maxLines (if set) is exceeded
    private void measureMultiLine(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "7")) {
            ipChange.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        int childrenCount = getChildrenCount();
        // Width available to children. Example: a spec size of 120 with 10 px padding on each side
        // leaves 100.
        int size = (View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()) - getPaddingRight();
        int lineCount = 1;
        int maxWidth = 0;
        int totalHeight = 0;
        int lineHeight = 0;
        int lineWidth = 0;
        for (int index = 0; index < childrenCount; index++) {
            DXWidgetNode childAt = getChildAt(index);
            measureChildWithMargins(childAt, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // A new row starts here. The previous row's height plus the line margin is added to
            // totalHeight, and its width feeds maxWidth. If the row count would pass a positive
            // maxLines, the loop stops, so later children are not measured in this pass and add
            // nothing to the size.
            if (childAt.getMeasuredWidth() + lineWidth > size) {
                lineCount++;
                int lineLimit = this.maxLines;
                if (lineLimit > 0 && lineCount > lineLimit) {
                    break;
                }
                totalHeight = totalHeight + DensityUtil2.dp2px(this.mLineMargin) + lineHeight;
                maxWidth = Math.max(maxWidth, lineWidth);
                lineHeight = 0;
                lineWidth = 0;
            }
            lineWidth += childAt.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, childAt.getMeasuredHeight());
            // Between children the margin is added to the row, and if the margin alone would
            // overflow, the row ends early. Example with size 100, 40 px children and a margin
            // that converts to 10 px: lineWidth goes 40, 50, 90, 100. The third child then gives
            // 140 > 100, starts row two and leaves maxWidth at 100.
            if (index != childrenCount - 1) {
                if (DensityUtil2.dp2px(this.mChildMargin) + lineWidth > size) {
                    lineCount++;
                    int lineLimit = this.maxLines;
                    if (lineLimit > 0 && lineCount > lineLimit) {
                        break;
                    }
                    totalHeight = totalHeight + DensityUtil2.dp2px(this.mLineMargin) + lineHeight;
                    maxWidth = Math.max(maxWidth, lineWidth);
                    lineHeight = 0;
                    lineWidth = 0;
                } else {
                    lineWidth += DensityUtil2.dp2px(this.mChildMargin);
                }
            }
        }
        // The last row is never folded into maxWidth or totalHeight inside the loop, so its width
        // and height are added here along with padding.
        int measureSize = measureSize(widthMeasureSpec, Math.max(maxWidth, lineWidth) + getPaddingLeft() + getPaddingRight());
        int measureSize2 = measureSize(heightMeasureSpec, totalHeight + lineHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(measureSize, measureSize2);
    }

    /**
     * Has its own dispatch slot, while the three-argument form below has none and always runs its
     * body.
     */
    private int measureSize(int measureSpec, int desiredSize) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "8")) {
            return ((Integer) ipChange.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(measureSpec), Integer.valueOf(desiredSize)})).intValue();
        }
        return measureSize(measureSpec, desiredSize, getSuggestedMinimumWidth());
    }

    private int measureSize(int measureSpec, int desiredSize, int minSize) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        // 1073741824 is MeasureSpec.EXACTLY and Integer.MIN_VALUE is MeasureSpec.AT_MOST. With 250
        // desired, EXACTLY 300 gives 300, AT_MOST 200 gives 200, and UNSPECIFIED keeps 250.
        if (mode == 1073741824) {
            desiredSize = size;
        } else if (mode == Integer.MIN_VALUE) {
            desiredSize = Math.min(desiredSize, size);
        }
        // Width is floored at the suggested minimum width and height at the suggested minimum height.
        return DXWidgetNode.resolveSizeAndState(Math.max(desiredSize, minSize), measureSpec, 0);
    }

    @Override
    public DXWidgetNode build(Object obj) {
        ISurgeon ipChange = $surgeonFlag;
        // Returns a fresh node whose margins and maxLines start at 0.
        return InstrumentAPI.support(ipChange, "1") ? (DXWidgetNode) ipChange.surgeon$dispatch("1", new Object[]{this, obj}) : new DXLabelLayoutWidgetNode();
    }

    @Override
    public int getDefaultValueForIntAttr(long attrId) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "11")) {
            return ((Integer) ipChange.surgeon$dispatch("11", new Object[]{this, Long.valueOf(attrId)})).intValue();
        } else if (attrId == 9030302642931785659L) {
            return 0;
        } else {
            if (attrId == 1590279068772242782L) {
                return 0;
            }
            if (attrId == 4685059187929305417L) {
                return 0;
            }
            return super.getDefaultValueForIntAttr(attrId);
        }
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "5")) {
            ipChange.surgeon$dispatch("5", new Object[]{this, context, view, Long.valueOf(eventId)});
            return;
        }
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onClone(DXWidgetNode dXWidgetNode, boolean deepClone) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "2")) {
            ipChange.surgeon$dispatch("2", new Object[]{this, dXWidgetNode, Boolean.valueOf(deepClone)});
        } else if (dXWidgetNode != null && (dXWidgetNode instanceof DXLabelLayoutWidgetNode)) {
            super.onClone(dXWidgetNode, deepClone);
            DXLabelLayoutWidgetNode dXLabelLayoutWidgetNode = (DXLabelLayoutWidgetNode) dXWidgetNode;
            this.mChildMargin = dXLabelLayoutWidgetNode.mChildMargin;
            this.mLineMargin = dXLabelLayoutWidgetNode.mLineMargin;
            this.maxLines = dXLabelLayoutWidgetNode.maxLines;
        }
    }

    @Override
    public View onCreateView(Context context) {
        ISurgeon ipChange = $surgeonFlag;
        return InstrumentAPI.support(ipChange, "3") ? (View) ipChange.surgeon$dispatch("3", new Object[]{this, context}) : super.onCreateView(context);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "9")) {
            ipChange.surgeon$dispatch("9", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        // Placement repeats the wrapping of measureMultiLine, but it wraps only when a child's
        // right edge plus right padding passes the node width. The child margin is added after
        // each child is placed, with no overflow check of its own.
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int width = right - left;
        int childrenCount = getChildrenCount();
        int lineHeight = 0;
        int lineCount = 1;
        for (int index = 0; index < childrenCount; index++) {
            DXWidgetNode childAt = getChildAt(index);
            int childRight = childAt.getMeasuredWidth() + childLeft;
            if (width < getPaddingRight() + childRight) {
                lineCount++;
                int lineLimit = this.maxLines;
                // Passing a positive maxLines ends layout here; the hiding loop starts at the
                // current index, so this child also gets visibility 2 and is not positioned.
                if (lineLimit > 0 && lineCount > lineLimit) {
                    // Hide every child that no longer fits within maxLines
                    for (; index < childrenCount; index++) {
                        getChildAt(index).setVisibility(2);
                    }
                    return;
                }
                childLeft = getPaddingLeft();
                // The next row starts below the tallest child of the previous row plus the line
                // margin. Example: a row top of 0, a tallest child of 30 px and a 8 px margin give
                // 38.
                childTop = DensityUtil2.dp2px(this.mLineMargin) + childTop + lineHeight;
                lineHeight = 0;
            }
            childAt.layout(childLeft, childTop, childAt.getMeasuredWidth() + childLeft, childAt.getMeasuredHeight() + childTop);
            int childEnd = childAt.getMeasuredWidth() + childLeft;
            childLeft = DensityUtil2.dp2px(this.mChildMargin) + childEnd;
            lineHeight = Math.max(lineHeight, childAt.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "6")) {
            ipChange.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        // All sizing goes through measureMultiLine; the parent frame layout's measurement is not
        // called.
        measureMultiLine(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRenderView(Context context, View view) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "4")) {
            ipChange.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }
        super.onRenderView(context, view);
    }

    @Override
    public void onSetIntAttribute(long attrId, int value) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "10")) {
            ipChange.surgeon$dispatch("10", new Object[]{this, Long.valueOf(attrId), Integer.valueOf(value)});
        } else if (attrId == 9030302642931785659L) {
            // Values are stored raw and converted with dp2px only when measuring and laying out.
            this.mChildMargin = value;
        } else if (attrId == 1590279068772242782L) {
            this.mLineMargin = value;
        } else if (attrId == 4685059187929305417L) {
            this.maxLines = value;
        } else {
            super.onSetIntAttribute(attrId, value);
        }
    }

    /**
     * IDXBuilderWidgetNode implementation whose build returns a new DXLabelLayoutWidgetNode on
     * each call, like the node's own build.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object obj) {
            ISurgeon ipChange = $surgeonFlag;
            return InstrumentAPI.support(ipChange, "1") ? (DXWidgetNode) ipChange.surgeon$dispatch("1", new Object[]{this, obj}) : new DXLabelLayoutWidgetNode();
        }
    }
}
