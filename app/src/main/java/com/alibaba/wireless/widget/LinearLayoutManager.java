/*
 * Lets a RecyclerView wrap its content along any side that is not given an exact size. onMeasure
 * measures items one at a time and adds up their sizes along the scroll axis until the available
 * space is filled or the items run out. If the items fit, the measured size is the padding plus
 * their total; if they fill the space, the stock measurement is used. The last measured child size
 * is kept in childSize and reused for items that cannot be measured. updateDimensions seeds
 * childSize and setOrientation resets it.
 */
package com.alibaba.wireless.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import logging.GlobalFlags;

public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Holds the width and height, margins included, of the last measured child; measureChild fills
     * it in place.
     */
    public final int[] childSize = new int[]{0, 0};
    /**
     * Fallback size along the scroll axis, used before any child has been measured.
     */
    public final int defaultChildSize = 100;

    public LinearLayoutManager(Context context) { //default vertical layout
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation) {
        super(context, HORIZONTAL, false);
    }

    public final void logMeasureWarning(int child) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, child});
            return;
        }
        // The warning is logged only in debuggable builds; the loop in onMeasure carries on with
        // childSize unchanged.
        if (GlobalFlags.isDebuggable())
            Log.w("LinearLayoutManager", "Can't measure child #" + child + ", previously used dimensions will be reused." +
                    "To remove this message either use #setChildSize() method or don't run RecyclerView animations");

    }

    public final void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, recycler, position, widthSpec, heightSpec, dimensions});
            return;
        }
        // A view is borrowed from the recycler for measuring and returned to the pool once its
        // size has been read.
        final View child = recycler.getViewForPosition(position);

        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

        // These sums are the space taken by padding, margins and item decorations, which
        // getChildMeasureSpec subtracts from the parent size.
        int childWidthSpec = getPaddingLeft() + getPaddingRight() + p.leftMargin + p.rightMargin + getRightDecorationWidth(child) + getLeftDecorationWidth(child);
        int childHeightSpec = getPaddingTop() + getPaddingBottom() + p.topMargin + p.bottomMargin + getTopDecorationHeight(child) + getBottomDecorationHeight(child);

        childWidthSpec = getChildMeasureSpec(View.MeasureSpec.getSize(widthSpec), childWidthSpec, p.width, canScrollHorizontally());
        childHeightSpec = getChildMeasureSpec(View.MeasureSpec.getSize(heightSpec), childHeightSpec, p.height, canScrollVertically());

        child.measure(childWidthSpec, childHeightSpec);

        dimensions[0] = getDecoratedMeasuredWidth(child) + p.leftMargin + p.rightMargin;
        dimensions[1] = getDecoratedMeasuredHeight(child) + p.bottomMargin + p.topMargin;

        recycler.recycleView(child);
    }

    /**
     * Wraps the content along any dimension that is not measured exactly, by measuring
     * children until the available size is filled.
     */
    @Override
    public final void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, recycler, state, widthSpec, heightSpec});
            return;
        }
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        boolean widthExactValue = widthMode == View.MeasureSpec.EXACTLY ? true : false;
        boolean heightExactValue = heightMode == View.MeasureSpec.EXACTLY ? true : false;

        // An unspecified spec of size 0 lets each child report its natural size along the scroll
        // axis.
        int unlimitedSpec = InstrumentAPI.support($surgeonFlag, "1")
                ? (Integer) $surgeonFlag.surgeon$dispatch("1", new Object[0])
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        if (widthExactValue && heightExactValue) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        } else {
            boolean vertical = getOrientation() == HORIZONTAL ? false : true;
            updateDimensions(widthSize, heightSize, vertical);

            recycler.clear();
            int stateItemCount = state.getItemCount();
            int adapterItemCount = getItemCount();

            int width = 0;
            int height = 0;

            // Items at or beyond the state's item count are not measured. childSize then still
            // holds the previous item's size, or the seed from updateDimensions, and that size is
            // added again.
            for (int i = 0; i < adapterItemCount; i++) {
                final boolean shouldBreak;
                if (vertical) {
                    if (i < stateItemCount)
                        measureChild(recycler, i, widthSpec, unlimitedSpec, childSize);
                    else
                        logMeasureWarning(i);

                    height += childSize[1];
                    if (i == 0)
                        width = childSize[0];
                    // For example, vertical with a height of 500 and three items 150 tall: the
                    // total goes 150, 300, 450 and the items run out, so the height becomes the
                    // padding plus 450. A fourth item would reach 600 and stop the loop.
                    shouldBreak = height >= heightSize;

                } else {
                    if (i < stateItemCount)
                        measureChild(recycler, i, unlimitedSpec, heightSpec, childSize);
                    else
                        logMeasureWarning(i);

                    width += childSize[0];
                    if (i == 0)
                        height = childSize[1];
                    shouldBreak = width >= widthSize;
                }
                if (shouldBreak)
                    break;
            }

            // The wrapped size is set only when the items fell short of the available size;
            // otherwise the list fills the space and the stock measurement applies.
            if (
                    (vertical && height < heightSize)
                            ||
                            (!vertical && width < widthSize)
            ) {
                if (!widthExactValue)
                    widthSize = getPaddingLeft() + getPaddingRight() + width;

                if (!heightExactValue)
                    heightSize = getPaddingTop() + getPaddingBottom() + height;

                setMeasuredDimension(widthSize, heightSize);
            } else {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }

        }
    }

    // Seeds a default child size when no child has been measured yet
    private void updateDimensions(int si, int sd, boolean vertical) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, si, sd, vertical});
            return;
        }
        // Both values are zero only when no child has been measured since construction or since
        // the last orientation change.
        if (childSize[0] == 0 &&  //width
                childSize[1] == 0    //height
        ) {
            int defaultSmallestValue = defaultChildSize;
            if (vertical) {
                // A vertical seed uses the available width si across the axis and the default for
                // the height; a horizontal seed mirrors this, with sd as the height.
                childSize[0] = si;
                childSize[1] = defaultSmallestValue;
            } else {
                childSize[0] = defaultSmallestValue;
                childSize[1] = sd;
            }
        }

    }

    @Override
    public final void setOrientation(int orientation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, orientation});
            return;
        }
        // setOrientation can run from the superclass constructor before childSize has been
        // assigned, and at that point childSize is null.
        if (childSize != null) {
            // Sizes from the other orientation would be added along the wrong axis, so they are
            // cleared and updateDimensions seeds them again.
            if (getOrientation() != orientation) {
                childSize[0] = 0;
                childSize[1] = 0;
            }
        }

        super.setOrientation(orientation);
    }

}
