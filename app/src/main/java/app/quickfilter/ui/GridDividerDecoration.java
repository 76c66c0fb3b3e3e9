/*
 * Spaces and paints dividers between RecyclerView grid items using one shared drawable plus width
 * and height fields. getItemOffsets reserves room per item from its column index, and onDraw
 * paints a horizontal pass below each child and then a vertical pass to the right of children that
 * do not end a row; both rely on getSpanCount2 and isLastInSpan. Builder creates and configures a
 * single instance. Each method first asks the static Surgeon dispatcher whether its key is
 * supported and, if so, hands the whole call to it.
 */
package app.quickfilter.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class GridDividerDecoration
  extends RecyclerView.ItemDecoration
{
  /**
   * Static dispatcher read at the top of every method; InstrumentAPI.support on it decides, per
   * string key, whether the local code runs at all.
   */
  private static transient ISurgeon $surgeonFlag;
  /**
   * Painted for every divider strip; clearDivider swaps in ColorDrawable(0), which is fully
   * transparent.
   */
  public ColorDrawable divider = new ColorDrawable(-7829368);
  /**
   * Thickness of horizontal strips and top offset given to items past the first row.
   */
  public int dividerHeight = 20;
  /**
   * Total gap between two neighbouring columns, split between them in getItemOffsets, and
   * thickness of vertical strips.
   */
  public int dividerWidth = 10;
  
  /**
   * True when adapter position + 1 is a multiple of the span count, e.g. with 3 spans positions 2,
   * 5 and 8; false for a span count of 0 or below (getSpanCount2 gives -1 outside
   * GridLayoutManager) or a view with no adapter position (-1). Each item is taken to fill one
   * span.
   */
  public final boolean isLastInSpan(View paramView, RecyclerView paramRecyclerView, int paramInt)
  {
    Object localObject = $surgeonFlag;
    boolean bool2 = InstrumentAPI.support((ISurgeon)localObject, "3");
    boolean bool1 = false;
    if (bool2) {
      return ((Boolean)((ISurgeon)localObject).surgeon$dispatch("3", new Object[] { this, paramView, paramRecyclerView, Integer.valueOf(paramInt) })).booleanValue();
    }
    int i = paramRecyclerView.getChildAdapterPosition(paramView);
    if ((paramInt > 0) && (i >= 0))
    {
      localObject = Integer.valueOf((i + 1) % paramInt);
      if (Integer.valueOf(0).equals(localObject)) {
        bool1 = true;
      }
      return bool1;
    }
    return false;
  }
  
  /**
   * True only for a view laid out by StaggeredGridLayoutManager whose span index is not 0; views
   * with other layout params give false.
   */
  public final boolean isNonFirstStaggeredSpan(int paramInt, View paramView)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "6")) {
      return ((Boolean)localISurgeon.surgeon$dispatch("6", new Object[] { this, paramView, Integer.valueOf(paramInt) })).booleanValue();
    }
    boolean bool;
    if ((paramView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams))
    {
      bool = true;
      if (((StaggeredGridLayoutManager.LayoutParams)paramView.getLayoutParams()).getSpanIndex() == 0) {
        bool = false;
      }
      return bool;
    }
    bool = false;
    return bool;
  }
  
  /**
   * Only the drawable changes, so the offsets from getItemOffsets still leave the gaps; they are
   * just painted transparent.
   */
  public final void clearDivider()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "10"))
    {
      localISurgeon.surgeon$dispatch("10", new Object[] { this, Integer.valueOf(0) });
      return;
    }
    this.divider = new ColorDrawable(0);
  }
  
  @Override
  public final void getItemOffsets(Rect paramRect, View paramView, RecyclerView paramRecyclerView, RecyclerView.State paramState)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "1"))
    {
      localISurgeon.surgeon$dispatch("1", new Object[] { this, paramRect, paramView, paramRecyclerView, paramState });
      return;
    }
    // The base call zeroes the rect, so items skipped below get no spacing.
    super.getItemOffsets(paramRect, paramView, paramRecyclerView, paramState);
    int i = paramRecyclerView.getChildAdapterPosition(paramView);
    int j = getSpanCount2(paramRecyclerView);
    if ((i >= 0) && (j > 0))
    {
      // Spread the horizontal spacing evenly across the columns; rows after the first get top spacing
      int k = i % j;
      // Example with dividerWidth 10 and 3 columns: column 0 gets left 0, right 7; column 1 left
      // 3, right 4; column 2 left 6, right 0. Each inner gap sums to 10 (7+3, 4+6) and the outer
      // edges stay 0.
      int m = k * this.dividerWidth / j;
      k = (k + 1) * this.dividerWidth / j;
      // Top spacing goes only to positions at or past the span count, i.e. every row after the
      // first.
      paramRect.set(m, i >= j ? this.dividerHeight : 0, this.dividerWidth - k, 0);
    }
  }
  
  @Override
  public final void onDraw(Canvas paramCanvas, RecyclerView paramRecyclerView, RecyclerView.State paramState)
  {
    // Key "2" replaces the whole draw; keys "4" and "5" below each replace just one pass, so
    // supporting "4" still lets the vertical pass run.
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "2"))
    {
      localISurgeon.surgeon$dispatch("2", new Object[] { this, paramCanvas, paramRecyclerView, paramState });
      return;
    }
    int i = this.dividerWidth;
    int j = this.dividerHeight;
    localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "4"))
    {
      localISurgeon.surgeon$dispatch("4", new Object[] { this, paramCanvas, paramRecyclerView, Integer.valueOf(i), Integer.valueOf(j) });
    }
    else
    {
      // Horizontal dividers below each item
      RecyclerView.LayoutManager localLayoutManager = paramRecyclerView.getLayoutManager();
      int k;
      // Orientation 0 is HORIZONTAL for a staggered grid; only then do non-first spans also get a
      // strip above them.
      if (((localLayoutManager instanceof StaggeredGridLayoutManager)) && (((StaggeredGridLayoutManager)localLayoutManager).getOrientation() == 0)) {
        k = 1;
      } else {
        k = 0;
      }
      // Save and restore wrap the clip so it does not leak into later drawing on the same canvas.
      paramCanvas.save();
      // For a staggered grid this is -1, so isLastInSpan is false for every child and each strip
      // gets the extra width.
      int i1 = getSpanCount2(paramRecyclerView);
      int i2 = paramRecyclerView.getChildCount();
      // With clipToPadding set, strips are cut at the padded bounds so they never paint over the
      // padding.
      if (paramRecyclerView.getClipToPadding()) {
        paramCanvas.clipRect(paramRecyclerView.getPaddingLeft(), paramRecyclerView.getPaddingTop(), paramRecyclerView.getWidth() - paramRecyclerView.getPaddingRight(), paramRecyclerView.getHeight() - paramRecyclerView.getPaddingBottom());
      }
      int m = 0;
      while (m < i2)
      {
        View localView = paramRecyclerView.getChildAt(m);
        ViewGroup.MarginLayoutParams localLayoutParams = (RecyclerView.LayoutParams)localView.getLayoutParams();
        int n;
        // Strips under items that are not last in their row run dividerWidth past the right
        // margin, filling the corner where the vertical strip meets them; the last column stops at
        // its own edge.
        if (isLastInSpan(localView, paramRecyclerView, i1)) {
          n = 0;
        } else {
          n = i;
        }
        int i3 = localView.getLeft() - localLayoutParams.leftMargin;
        // The strip starts at the bottom margin edge and is dividerHeight tall.
        int i4 = localView.getBottom() + localLayoutParams.bottomMargin;
        int i5 = localView.getRight() + localLayoutParams.rightMargin + n;
        this.divider.setBounds(i3, i4, i5, i4 + j);
        this.divider.draw(paramCanvas);
        if ((k != 0) && (isNonFirstStaggeredSpan(i1, localView)))
        {
          i3 = localView.getLeft() - localLayoutParams.leftMargin;
          // This strip sits dividerHeight above the view's top edge, covering the gap between
          // staggered spans.
          i4 = localView.getTop() + localLayoutParams.topMargin - j;
          i5 = localView.getRight() + localLayoutParams.rightMargin + i;
          this.divider.setBounds(i3, i4, i5, i4 + j);
          this.divider.draw(paramCanvas);
        }
        m += 1;
      }
      paramCanvas.restore();
    }
    // Width and height are read again for the second pass, which has its own hook key "5".
    int k = this.dividerWidth;
    int m = this.dividerHeight;
    localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "5"))
    {
      localISurgeon.surgeon$dispatch("5", new Object[] { this, paramCanvas, paramRecyclerView, Integer.valueOf(k), Integer.valueOf(m) });
      return;
    }
    // Vertical dividers to the right of each item
    RecyclerView.LayoutManager localLayoutManager = paramRecyclerView.getLayoutManager();
    int n;
    // Orientation 1 is VERTICAL; only then do non-first staggered spans get a strip on their left.
    if (((localLayoutManager instanceof StaggeredGridLayoutManager)) && (((StaggeredGridLayoutManager)localLayoutManager).getOrientation() == 1)) {
      n = 1;
    } else {
      n = 0;
    }
    paramCanvas.save();
    if (paramRecyclerView.getClipToPadding()) {
      paramCanvas.clipRect(paramRecyclerView.getPaddingLeft(), paramRecyclerView.getPaddingTop(), paramRecyclerView.getWidth() - paramRecyclerView.getPaddingRight(), paramRecyclerView.getHeight() - paramRecyclerView.getPaddingBottom());
    }
    int i1 = getSpanCount2(paramRecyclerView);
    int i2 = paramRecyclerView.getChildCount();
    int i3 = 0;
    while (i3 < i2)
    {
      View localView = paramRecyclerView.getChildAt(i3);
      ViewGroup.MarginLayoutParams localLayoutParams = (RecyclerView.LayoutParams)localView.getLayoutParams();
      // Vertical strips are dividerWidth wide at the right margin edge and reach dividerHeight
      // below the bottom margin so they meet the horizontal strip underneath.
      if (!isLastInSpan(localView, paramRecyclerView, i1))
      {
        int i4 = localView.getRight() + localLayoutParams.rightMargin;
        int i5 = localView.getTop() - localLayoutParams.topMargin;
        int i6 = localView.getBottom() + localLayoutParams.bottomMargin + m;
        this.divider.setBounds(i4, i5, i4 + k, i6);
        this.divider.draw(paramCanvas);
      }
      if ((n != 0) && (isNonFirstStaggeredSpan(i1, localView)))
      {
        // Placed dividerWidth to the left of the view's left edge, between it and the previous
        // span.
        int i4 = localView.getLeft() + localLayoutParams.leftMargin - k;
        int i5 = localView.getTop() - localLayoutParams.topMargin;
        int i6 = localView.getBottom() + localLayoutParams.bottomMargin + m;
        this.divider.setBounds(i4, i5, i4 + k, i6);
        this.divider.draw(paramCanvas);
      }
      i3 += 1;
    }
    paramCanvas.restore();
  }
  
  /**
   * Stored without checks; getItemOffsets and onDraw read it on their next call.
   */
  public final void setDividerHeight(int paramInt)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "9"))
    {
      localISurgeon.surgeon$dispatch("9", new Object[] { this, Integer.valueOf(paramInt) });
      return;
    }
    this.dividerHeight = paramInt;
  }
  
  /**
   * Stored without checks; it sets both the column gap and the vertical strip thickness.
   */
  public final void setDividerWidth(int paramInt)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "8"))
    {
      localISurgeon.surgeon$dispatch("8", new Object[] { this, Integer.valueOf(paramInt) });
      return;
    }
    this.dividerWidth = paramInt;
  }
  
  /**
   * Only a GridLayoutManager yields a real count; any other manager, including a staggered grid,
   * gives -1, which makes getItemOffsets skip spacing and isLastInSpan return false.
   */
  public final int getSpanCount2(RecyclerView paramRecyclerView)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "7")) {
      return ((Integer)localISurgeon.surgeon$dispatch("7", new Object[] { this, paramRecyclerView })).intValue();
    }
    RecyclerView.LayoutManager localLayoutManager = paramRecyclerView.getLayoutManager();
    if ((localLayoutManager instanceof GridLayoutManager)) {
      return ((GridLayoutManager)localLayoutManager).getSpanCount();
    }
    return -1;
  }
  
  /**
   * Holds one decoration created up front; each setter changes that instance and returns the
   * builder for chaining, and getDecoration always returns the same object, so later builder calls
   * also change a decoration already handed out.
   */
  public static final class Builder
  {
    private static transient ISurgeon $surgeonFlag;
    public final GridDividerDecoration decoration = new GridDividerDecoration();
    
    public final GridDividerDecoration getDecoration()
    {
      ISurgeon localISurgeon = $surgeonFlag;
      if (InstrumentAPI.support(localISurgeon, "4")) {
        return (GridDividerDecoration)localISurgeon.surgeon$dispatch("4", new Object[] { this });
      }
      return this.decoration;
    }
    
    /**
     * Only the drawable is affected, so calling it before or after the size setters gives the same
     * result.
     */
    public final Builder clear()
    {
      ISurgeon localISurgeon = $surgeonFlag;
      if (InstrumentAPI.support(localISurgeon, "3")) {
        return (Builder)localISurgeon.surgeon$dispatch("3", new Object[] { this, Integer.valueOf(0) });
      }
      this.decoration.clearDivider();
      return this;
    }
    
    /**
     * The first argument becomes dividerWidth (column gap), the second dividerHeight (row gap).
     */
    public final Builder setDividerSize(int paramInt1, int paramInt2)
    {
      ISurgeon localISurgeon = $surgeonFlag;
      if (InstrumentAPI.support(localISurgeon, "2")) {
        return (Builder)localISurgeon.surgeon$dispatch("2", new Object[] { this, Integer.valueOf(paramInt1), Integer.valueOf(paramInt2) });
      }
      this.decoration.setDividerWidth(paramInt1);
      this.decoration.setDividerHeight(paramInt2);
      return this;
    }
    
    /**
     * Applies one value to both fields, e.g. setSpacing(8) gives an 8 px gap between columns and
     * an 8 px top offset on each later row.
     */
    public final Builder setSpacing(int paramInt)
    {
      ISurgeon localISurgeon = $surgeonFlag;
      if (InstrumentAPI.support(localISurgeon, "1")) {
        return (Builder)localISurgeon.surgeon$dispatch("1", new Object[] { this, Integer.valueOf(paramInt) });
      }
      this.decoration.setDividerWidth(paramInt);
      this.decoration.setDividerHeight(paramInt);
      return this;
    }
  }
}
