/*
 * Item decoration for a five-column grid that splits spacing between neighbours so every
 * horizontal gap equals spacing.
 */
package app.imagehistory.click;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
  private static transient ISurgeon $surgeonFlag;

  public GridSpacingItemDecoration(int spacing) {
    this.spacing = spacing;
    this.spanCount = 5;
  }

  public final int spacing;
  public final int spanCount; // column Count

  @Override
  public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    // When the static hook is set and supports key "1", the call is forwarded to it with all
    // arguments, and nothing below runs.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, outRect, view, parent, state});
      return;
    }

    int position = parent.getChildAdapterPosition(view);
    int column = position % spanCount;

    // With spacing 10, column 0 gets left 0 and right 8, column 1 gets left 2 and right 6, and
    // column 4 gets left 8 and right 0. A right plus the next left is always exactly spacing.
    outRect.left = column * spacing / spanCount;
    if (column == spanCount - 1) {
      outRect.right = 0;
    } else {
      outRect.right = spacing - (column + 1) * spacing / spanCount;
    }

    // Positions 0 to 4 form the first row and get no top offset.
    if (position >= spanCount) {
      // More than one row
      outRect.top = spacing;
    }

  }
}
