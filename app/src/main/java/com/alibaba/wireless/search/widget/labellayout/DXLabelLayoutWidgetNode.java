/*
 * Flow layout for a DX widget tree: children are placed left to right and wrap onto new lines when
 * a row runs out of width. The child margin and line margin (both in dp, converted with
 * DensityUtil.dpToPx) and maxLines arrive through onSetIntAttribute, default to 0, and are copied
 * by onClone. onMeasure sizes the node with measureMultiLine, then onLayout repeats the same
 * wrapping to position the children and hides those past maxLines. Most methods first offer the
 * call to the surgeon hook and skip their own body when the hook takes it.
 */
package com.alibaba.wireless.search.widget.labellayout;

import android.content.Context;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil;
import com.taobao.android.pelrito.widget.DXFrameLayoutWidgetNode;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

public class DXLabelLayoutWidgetNode extends DXFrameLayoutWidgetNode {
    private static transient ISurgeon $surgeonFlag;
    public static final long DXLABELLAYOUT_LABELLAYOUT = 2749076385943928681L;
    /**
     * Attribute keys matched in onSetIntAttribute and getDefaultValueForIntAttr; the MAXLINES
     * value also appears in both as a bare literal.
     */
    public static final long DXLABELLAYOUT_MAXLINES = 4685059187929305417L;
    public static final long DXLABELLAYOUT_MCHILDMARGIN = 9030302642931785659L;
    public static final long DXLABELLAYOUT_MLINEMARGIN = 1590279068772242782L;
    private int mChildMargin = 0;
    private int mLineMargin = 0;
    /**
     * Zero or a negative value means no line limit, since both wrapping paths stop only when
     * maxLines > 0.
     */
    private int maxLines = 0;

    private void measureMultiLine(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        int childrenCount = getChildrenCount();
        // Width left for children after horizontal padding; every wrap test compares against it.
        int availableWidth = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineCount = 1;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedHeight = 0;
        int maxLineWidth = 0;
        for (int index = 0; index < childrenCount; index++) {
            DXWidgetNode childAt = getChildAt(index);
            // Used width and height are zero, so each child is measured against the node's full
            // specs.
            measureChildWithMargins(childAt, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // the child does not fit on the current line: start a new one
            if (childAt.getMeasuredWidth() + lineWidth > availableWidth) {
                lineCount++;
                int maxLines = this.maxLines;
                // Breaking leaves the current line as the last one, so later children add nothing
                // to the measured size.
                if (maxLines > 0 && lineCount > maxLines) {
                    break;
                }
                // The finished line's height plus one line margin is banked, and its width is
                // recorded before the line restarts empty.
                usedHeight = DensityUtil.dpToPx(this.mLineMargin) + usedHeight + lineHeight;
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childAt.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, childAt.getMeasuredHeight());
            // The child margin is added only between children, never after the last one.
            if (index != childrenCount - 1) {
                // the margin after this child does not fit either: wrap here
                if (DensityUtil.dpToPx(this.mChildMargin) + lineWidth > availableWidth) {
                    lineCount++;
                    int maxLines = this.maxLines;
                    if (maxLines > 0 && lineCount > maxLines) {
                        break;
                    }
                    usedHeight = DensityUtil.dpToPx(this.mLineMargin) + usedHeight + lineHeight;
                    maxLineWidth = Math.max(maxLineWidth, lineWidth);
                    lineWidth = 0;
                    lineHeight = 0;
                } else {
                    lineWidth = DensityUtil.dpToPx(this.mChildMargin) + lineWidth;
                }
            }
        }
        // Height is every banked line plus the line still open.
        int contentHeight = usedHeight + lineHeight;
        // For width 100, a 10 px margin and three 40-wide children, the line grows to 40, 50 with
        // the margin, then 90 and 100, and the third child wraps onto a new line of 40; content
        // width is 100 because a line's trailing margin stays in its width.
        int contentWidth = Math.max(maxLineWidth, lineWidth);
        // Padding is added back before the size is resolved against the parent's specs.
        setMeasuredDimension(measureSize(widthMeasureSpec, getPaddingLeft() + contentWidth + getPaddingRight()), measureSize(heightMeasureSpec, getPaddingTop() + contentHeight + getPaddingBottom(), getSuggestedMinimumHeight()));
    }

    /**
     * An EXACTLY spec returns its own size, an AT_MOST spec caps the desired size, and any other
     * mode returns the desired size. The result is then raised to the suggested minimum width, or
     * for height to the suggested minimum height.
     */
    private int measureSize(int measureSpec, int desiredSize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Integer) surgeon.surgeon$dispatch("8", new Object[]{this, measureSpec, desiredSize});
        }
        return measureSize(measureSpec, desiredSize, getSuggestedMinimumWidth());
    }

    private int measureSize(int measureSpec, int desiredSize, int minSize) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        // For example, an AT_MOST spec of 300 with a desired size of 350 hands 300 to
        // resolveSizeAndState, an UNSPECIFIED spec hands 350, and a larger minimum beats either.
        return DXWidgetNode.resolveSizeAndState(Math.max(mode == 1073741824 ? size : mode == Integer.MIN_VALUE ? Math.min(desiredSize, size) : desiredSize, minSize), measureSpec, 0);
    }

    /**
     * Returns a new, unconfigured node; obj is passed only to the surgeon hook.
     */
    @Override
    public DXWidgetNode build(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1") ? new DXLabelLayoutWidgetNode() : (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, obj});
    }

    @Override
    public int getDefaultValueForIntAttr(long attrKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Integer) surgeon.surgeon$dispatch("11", new Object[]{this, attrKey});
        }
        // All three attributes default to 0; the last test compares against the MAXLINES key
        // written as a literal, and any other key falls back to the parent.
        if (attrKey == DXLABELLAYOUT_MCHILDMARGIN) {
            return 0;
        }
        if (attrKey == DXLABELLAYOUT_MLINEMARGIN) {
            return 0;
        }
        return attrKey == 4685059187929305417L ? 0 : super.getDefaultValueForIntAttr(attrKey);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, context, view, eventId});
        } else {
            super.onBindEvent(context, view, eventId);
        }
    }

    @Override
    public void onClone(DXWidgetNode dXWidgetNode, boolean deepClone) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dXWidgetNode, deepClone});
            return;
        }
        // Nothing is copied, not even the parent's state, unless the source is another label
        // layout node.
        if (dXWidgetNode != null && (dXWidgetNode instanceof DXLabelLayoutWidgetNode)) {
            super.onClone(dXWidgetNode, deepClone);
            DXLabelLayoutWidgetNode dXLabelLayoutWidgetNode = (DXLabelLayoutWidgetNode) dXWidgetNode;
            this.mChildMargin = dXLabelLayoutWidgetNode.mChildMargin;
            this.mLineMargin = dXLabelLayoutWidgetNode.mLineMargin;
            this.maxLines = dXLabelLayoutWidgetNode.maxLines;
        }
    }

    @Override
    public View onCreateView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "3") ? (View) surgeon.surgeon$dispatch("3", new Object[]{this, context}) : super.onCreateView(context);
    }

    /**
     * Positions children with an x cursor that starts at the left padding and a y cursor at the
     * top padding; a child wraps when its right edge plus the right padding would exceed the
     * node's width.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, changed, left, top, right, bottom});
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int layoutWidth = right - left;
        int childrenCount = getChildrenCount();
        int lineCount = 1;
        int lineHeight = 0;
        for (int index = 0; index < childrenCount; index++) {
            DXWidgetNode childAt = getChildAt(index);
            if (layoutWidth < getPaddingRight() + childAt.getMeasuredWidth() + paddingLeft) {
                lineCount++;
                int maxLines = this.maxLines;
                // Layout stops for good once a wrap would exceed a positive maxLines.
                if (maxLines > 0 && lineCount > maxLines) {
                    // hide every child that no longer fits within maxLines
                    for (; index < childrenCount; index++) {
                        getChildAt(index).setVisibility(2);
                    }
                    return;
                } else {
                    paddingLeft = getPaddingLeft();
                    // A new line restarts at the left padding and moves down by the previous
                    // line's height plus the line margin.
                    paddingTop = DensityUtil.dpToPx(this.mLineMargin) + paddingTop + lineHeight;
                    lineHeight = 0;
                }
            }
            childAt.layout(paddingLeft, paddingTop, childAt.getMeasuredWidth() + paddingLeft, childAt.getMeasuredHeight() + paddingTop);
            // The cursor skips the child margin after every child, so in the measuring example
            // (width 100, margin 10, widths 40) the third child wraps just as it does in
            // measureMultiLine.
            paddingLeft = childAt.getMeasuredWidth() + paddingLeft + DensityUtil.dpToPx(this.mChildMargin);
            lineHeight = Math.max(lineHeight, childAt.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
        } else {
            measureMultiLine(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, view});
        } else {
            super.onRenderView(context, view);
        }
    }

    @Override
    public void onSetIntAttribute(long attrKey, int attrValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, attrKey, attrValue});
            return;
        }
        if (attrKey == DXLABELLAYOUT_MCHILDMARGIN) {
            this.mChildMargin = attrValue;
        } else if (attrKey == DXLABELLAYOUT_MLINEMARGIN) {
            this.mLineMargin = attrValue;
        } else if (attrKey == 4685059187929305417L) {
            this.maxLines = attrValue;
        } else {
            super.onSetIntAttribute(attrKey, attrValue);
        }
    }

    /**
     * Factory that returns a fresh node on each build call, just like the node's own build.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object obj) {
            ISurgeon surgeon = $surgeonFlag;
            return !InstrumentAPI.support(surgeon, "1") ? new DXLabelLayoutWidgetNode() : (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, obj});
        }
    }
}
