/*
 * Draws a horizontal, centred row of line-shaped page markers, one ImageView per page. The
 * selected page shows one shared GradientDrawable and every other page shows a second one. Callers
 * set the margin, size, corner radius and borders first, then build the two drawables, then call
 * addChildViews to lay out the row and setSelectedView to move the highlight. The drawables copy
 * the size and border values when they are built, so that order matters. ImageViews no longer
 * needed are parked in a pool under key 1 and reused when the count grows. Each method except the
 * constructors and the static listener accessor first offers the call to a static ISurgeon hook.
 */
package com.alibaba.wireless.newsearch.result.dxview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.monitor.DXAppMonitor;
import com.taobao.android.dinamicx.view.DXNativePageIndicator;

public class DXLinePageIndicator extends LinearLayout {
    /**
     * When InstrumentAPI.support accepts a method's key, that method hands its arguments, with
     * this first, to surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Index of the child now showing selectedDrawable, or -1 when none is set; setSelectedView
     * uses it to switch the old child back to unselectedDrawable.
     */
    private int currentIndex;
    private final int IMAGE_VIEW_TYPE;
    private int itemMargin;
    private int itemSelectedBorderColor;
    private int itemSelectedBorderWidth;
    private int itemUnSelectedBorderColor;
    private int itemUnSelectedBorderWidth;
    private int lineCornerRadius;
    private int lineItemHeight;
    private int lineItemWidth;
    /**
     * Only ImageViews newly created in addChildViews get a click handler, so this must be set
     * before that call to have any effect.
     */
    private OnPageIndicatorClickListener onPageIndicatorClickListener;
    /**
     * Shared by every selected child. It is rebuilt only when null or when its intrinsic width no
     * longer equals lineItemWidth; otherwise it is just recoloured.
     */
    private GradientDrawable selectedDrawable;
    /**
     * Holds ImageViews taken out by recycleView so addChildViews can reuse them before creating
     * new ones.
     */
    final DXNativePageIndicator.RecycledViewPool recycledPool;
    private GradientDrawable unselectedDrawable;

    public DXLinePageIndicator(Context context) {
        super(context);
        this.IMAGE_VIEW_TYPE = 1;
        this.recycledPool = new DXNativePageIndicator.RecycledViewPool();
        // -1 tells setSelectedView there is no earlier child to reset.
        this.currentIndex = -1;
        this.onPageIndicatorClickListener = null;
        init();
    }

    public DXLinePageIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.IMAGE_VIEW_TYPE = 1;
        this.recycledPool = new DXNativePageIndicator.RecycledViewPool();
        this.currentIndex = -1;
        this.onPageIndicatorClickListener = null;
        init();
    }

    public DXLinePageIndicator(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.IMAGE_VIEW_TYPE = 1;
        this.recycledPool = new DXNativePageIndicator.RecycledViewPool();
        this.currentIndex = -1;
        this.onPageIndicatorClickListener = null;
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        } else {
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER);
        }
    }

    /**
     * Returns true only for a non-null drawable whose intrinsic width, fixed by setSize when it
     * was built, differs from the current lineItemWidth, as after the page count changes. A null
     * drawable gives false, so callers test for null themselves.
     */
    private boolean isLineDisplayTypeDrawableInValid(GradientDrawable gradientDrawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, gradientDrawable})).booleanValue();
        }
        return gradientDrawable != null && gradientDrawable.getIntrinsicWidth() != this.lineItemWidth;
    }

    /**
     * An index at or past the child count is ignored.
     */
    private void recycleView(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(i)});
        } else if (i >= super.getChildCount()) {
        } else {
            View childAt = super.getChildAt(i);
            super.removeViewAt(i);
            this.recycledPool.putRecycledView(1, childAt);
        }
    }

    /**
     * The click handler reads the listener through this accessor at click time, so it calls
     * whichever listener is current then.
     */
    public static OnPageIndicatorClickListener getPageIndicatorClickListener(DXLinePageIndicator dXLinePageIndicator) {
        return dXLinePageIndicator.onPageIndicatorClickListener;
    }

    /**
     * Makes the row hold exactly i children and highlights index i2. With 5 children and i = 3,
     * indices 4 then 3 go to the pool; with 2 children and i = 4, two come from the pool or are
     * created. currentIndex changes only when i2 lies in 0..i-1.
     */
    public void addChildViews(int i, int i2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2)});
            return;
        }
        // A negative count is treated as zero, which recycles every child.
        if (i < 0) {
            i = 0;
        }
        if (getChildCount() > i) {
            // Removing from the highest index down keeps the lower indices valid during the loop.
            for (int childCount = getChildCount() - 1; childCount >= i; childCount--) {
                recycleView(childCount);
            }
        }
        for (int i3 = 0; i3 < i; i3++) {
            ImageView imageView = null;
            if (i3 < getChildCount()) {
                imageView = (ImageView) getChildAt(i3);
            }
            if (imageView == null) {
                ImageView imageView2 = (ImageView) this.recycledPool.getRecycledView(1);
                if (imageView2 == null) {
                    imageView2 = new ImageView(getContext());
                    if (this.onPageIndicatorClickListener != null) {
                        // Captures this loop index so each new handler reports its own position.
                        final int position = i3;
                        imageView2.setOnClickListener(new View.OnClickListener() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void onClick(View view) {
                                ISurgeon surgeon2 = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon2, "1")) {
                                    surgeon2.surgeon$dispatch("1", new Object[]{this, view});
                                } else {
                                    DXLinePageIndicator.getPageIndicatorClickListener(DXLinePageIndicator.this).onPageIndicatorClick(position);
                                }
                            }
                        });
                    }
                }
                // A view taken from the pool keeps whatever click handler it already had.
                addView(imageView2);
                imageView = imageView2;
            }
            if (i3 == i2) {
                imageView.setImageDrawable(this.selectedDrawable);
                this.currentIndex = i2;
            } else {
                imageView.setImageDrawable(this.unselectedDrawable);
            }
            // Every child gets new params, so a changed lineItemWidth or lineItemHeight also
            // reaches children that were kept.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.lineItemWidth, this.lineItemHeight);
            // The margin goes only between items, so the row is i*lineItemWidth + (i-1)*itemMargin
            // wide.
            if (i3 != i - 1) {
                layoutParams.rightMargin = this.itemMargin;
            } else {
                layoutParams.rightMargin = 0;
            }
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * i is the page count, i2 the total width and i3 the item height; any non-positive value
     * leaves both sizes unchanged. itemMargin must already be set. Example: 4 pages, 100 px,
     * margin 4 gives (100-12)/4 = 22, and 4*22 + 3*4 = 100. Integer division can leave the row a
     * few pixels short.
     */
    public void setItemLineDisplayTypeSize(int i, int i2, int i3) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)});
        } else if (i <= 0 || i2 <= 0 || i3 <= 0) {
        } else {
            // Math.max stops the width going negative when margins exceed the total: 3 pages,
            // width 5, margin 4 gives (5-8)/3 = -1, clamped to 0.
            this.lineItemWidth = Math.max(0, (i2 - ((i - 1) * this.itemMargin)) / i);
            this.lineItemHeight = i3;
        }
    }

    public void setItemMargin(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(i)});
        } else {
            this.itemMargin = i;
        }
    }

    /**
     * Only stored; it reaches the screen the next time setSelectedDrawable builds a new drawable.
     */
    public void setItemSelectedBorderColor(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(i)});
        } else {
            this.itemSelectedBorderColor = i;
        }
    }

    /**
     * Only stored; used only when setSelectedDrawable builds a new drawable.
     */
    public void setItemSelectedBorderWidth(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, Integer.valueOf(i)});
        } else {
            this.itemSelectedBorderWidth = i;
        }
    }

    /**
     * Only stored; used only when setUnselectedDrawable builds a new drawable.
     */
    public void setItemUnSelectedBorderColor(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, Integer.valueOf(i)});
        } else {
            this.itemUnSelectedBorderColor = i;
        }
    }

    /**
     * Only stored; used only when setUnselectedDrawable builds a new drawable.
     */
    public void setItemUnSelectedBorderWidth(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, Integer.valueOf(i)});
        } else {
            this.itemUnSelectedBorderWidth = i;
        }
    }

    /**
     * Applied to both drawables, but only when they are next built.
     */
    public void setLineCornerRadius(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, Integer.valueOf(i)});
        } else {
            this.lineCornerRadius = i;
        }
    }

    public void setOnPageIndicatorClickListener(OnPageIndicatorClickListener onPageIndicatorClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, onPageIndicatorClickListener});
        } else {
            this.onPageIndicatorClickListener = onPageIndicatorClickListener;
        }
    }

    /**
     * Builds a rectangle (shape 0) in colour i with the current size, corner radius and selected
     * border. If the existing drawable still matches the width, only its colour changes and its
     * old radius and border stay. All selected children share the instance, so recolouring updates
     * them at once.
     */
    public void setSelectedDrawable(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        GradientDrawable gradientDrawable = this.selectedDrawable;
        if (gradientDrawable == null || isLineDisplayTypeDrawableInValid(gradientDrawable)) {
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setShape(0);
            gradientDrawable2.setColor(i);
            gradientDrawable2.setSize(this.lineItemWidth, this.lineItemHeight);
            gradientDrawable2.setCornerRadius(this.lineCornerRadius);
            gradientDrawable2.setStroke(this.itemSelectedBorderWidth, this.itemSelectedBorderColor);
            this.selectedDrawable = gradientDrawable2;
            return;
        }
        this.selectedDrawable.setColor(i);
    }

    /**
     * Moves the highlight from currentIndex to child i. The same index, or an i at or past the
     * child count, returns with no change.
     */
    public void setSelectedView(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(i)});
        } else if (this.currentIndex == i) {
        } else {
            if (i >= getChildCount()) {
                return;
            }
            int i2 = this.currentIndex;
            // Skips the reset when nothing was selected or the old index no longer has a child.
            if (i2 != -1 && getChildAt(i2) != null) {
                ((ImageView) getChildAt(i2)).setImageDrawable(this.unselectedDrawable);
            }
            ImageView imageView = (ImageView) getChildAt(i);
            // getChildAt returns null for a negative index, so that case is reported to
            // DXAppMonitor instead of throwing.
            if (imageView != null) {
                imageView.setImageDrawable(this.selectedDrawable);
            } else {
                DXError dXError = new DXError("pelrito");
                DXError.DXErrorInfo dXErrorInfo = new DXError.DXErrorInfo("Render", "Render_Fltten_Crash", 90005);
                dXErrorInfo.reason = "this.getChildCount(): " + getChildCount() + " index: " + i + " currentIndex: " + this.currentIndex;
                dXError.dxErrorInfoList.add(dXErrorInfo);
                DXAppMonitor.trackerError(dXError);
            }
            // Recorded even when no child was found, so a repeat call with the same index returns
            // early.
            this.currentIndex = i;
        }
    }

    /**
     * Works like setSelectedDrawable but uses the unselected border values. Call it before
     * addChildViews, or non-selected children get a null drawable and show nothing.
     */
    public void setUnselectedDrawable(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        GradientDrawable gradientDrawable = this.unselectedDrawable;
        if (gradientDrawable == null || isLineDisplayTypeDrawableInValid(gradientDrawable)) {
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setShape(0);
            gradientDrawable2.setColor(i);
            gradientDrawable2.setSize(this.lineItemWidth, this.lineItemHeight);
            gradientDrawable2.setCornerRadius(this.lineCornerRadius);
            gradientDrawable2.setStroke(this.itemUnSelectedBorderWidth, this.itemUnSelectedBorderColor);
            this.unselectedDrawable = gradientDrawable2;
            return;
        }
        this.unselectedDrawable.setColor(i);
    }
}
