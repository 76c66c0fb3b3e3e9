/*
 * RecyclerView item decoration that reserves gaps of spacing pixels between items and can paint
 * them. getItemOffsets sizes each item's gap. onDraw routes to a per-orientation drawing method,
 * and drawHorizontal fills each gap with the theme's list divider and then a solid color. Every
 * overridden and private method first hands its call to an installed ISurgeon dispatcher when that
 * dispatcher supports the method's key.
 */
package app.ui.decor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Single-attribute array for reading the theme's android:listDivider drawable, which sits at
     * index 0 of the resulting TypedArray.
     */
    public static final int[] LIST_DIVIDER_ATTRS = {android.R.attr.listDivider};
    public int spacing;
    /**
     * Fixed at 1 by the constructor; getItemOffsets treats 0 as stacked rows and any other value
     * as side-by-side items.
     */
    public final int orientation;
    public final Drawable divider;
    public final Paint dividerPaint;

    public DividerItemDecoration(Context context, int spacing, int color) {
        this.spacing = 2;
        this.orientation = 1;
        // The TypedArray is recycled right after the read because Android expects these arrays
        // returned once used; the drawable may be null when the theme defines no divider.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(LIST_DIVIDER_ATTRS);
        this.divider = obtainStyledAttributes.getDrawable(0);
        obtainStyledAttributes.recycle();
        this.spacing = spacing;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, and the fill style makes drawRect paint solid blocks in
        // the given color.
        this.dividerPaint = new Paint(1);
        this.dividerPaint.setColor(color);
        this.dividerPaint.setStyle(Paint.Style.FILL);
    }

    private void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, canvas, recyclerView});
            return;
        }
        int paddingLeft = recyclerView.getPaddingLeft();
        int measuredWidth = recyclerView.getMeasuredWidth() - recyclerView.getPaddingRight();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            // The band starts below the child's bottom margin and runs spacing pixels down; for
            // example, bottom 200, margin 4 and spacing 2 give the band from 204 to 206.
            int bottom = ((RecyclerView.LayoutParams) childAt.getLayoutParams()).bottomMargin + childAt.getBottom();
            int dividerBottom = this.spacing + bottom;
            Drawable drawable = this.divider;
            if (drawable != null) {
                drawable.setBounds(paddingLeft, bottom, measuredWidth, dividerBottom);
                this.divider.draw(canvas);
            }
            Paint paint = this.dividerPaint;
            if (paint != null) {
                // The fill is drawn after the divider in the same bounds, so the color covers the
                // drawable.
                canvas.drawRect(paddingLeft, bottom, measuredWidth, dividerBottom, paint);
            }
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, canvas, recyclerView});
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, rect, view, recyclerView, state});
            return;
        }
        super.getItemOffsets(rect, view, recyclerView, state);
        int orientation = this.orientation;
        int spacing = this.spacing;
        if (orientation == 0) {
            // Orientation 0 gives every item its gap only below it.
            rect.set(0, 0, 0, spacing);
        } else if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() == 0) {
            rect.set(spacing, 0, spacing, 0);
        } else {
            rect.set(0, 0, spacing, 0);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, canvas, recyclerView, state});
            return;
        }
        super.onDraw(canvas, recyclerView, state);
        // Orientation 1 goes to drawVertical, and any other value to drawHorizontal.
        if (this.orientation == 1) {
            drawVertical(canvas, recyclerView);
        } else {
            drawHorizontal(canvas, recyclerView);
        }
    }
}
