package decoration;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * An even gap between the items of a list or grid, in pixels (6dp when none is given): in a grid
 * every column gets the same width, with the gap between columns and between rows; in a list the
 * gap goes after every item but the last, along the list's direction.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration() {
        this(Math.round(6 * Resources.getSystem().getDisplayMetrics().density));
    }

    public SpaceItemDecoration(int spacePx) {
        this.space = Math.max(0, spacePx);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = 1;
        int column = 0;
        boolean vertical = true;
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            spanCount = grid.getSpanCount();
            column = grid.getSpanSizeLookup().getSpanIndex(position, spanCount);
            vertical = grid.getOrientation() == RecyclerView.VERTICAL;
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) manager;
            spanCount = staggered.getSpanCount();
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            vertical = staggered.getOrientation() == RecyclerView.VERTICAL;
        } else if (manager instanceof LinearLayoutManager) {
            vertical = ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
        }
        if (spanCount <= 1) {
            RecyclerView.Adapter<?> adapter = parent.getAdapter();
            boolean last = adapter != null && position >= adapter.getItemCount() - 1;
            int after = last ? 0 : space;
            if (vertical) {
                outRect.set(0, 0, 0, after);
            } else {
                outRect.set(0, 0, after, 0);
            }
            return;
        }
        // Each of the n columns gives up the same total (n-1)/n of a gap, split around it.
        int start = column * space / spanCount;
        int end = space - (column + 1) * space / spanCount;
        boolean firstLine = manager instanceof GridLayoutManager
                ? ((GridLayoutManager) manager).getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0
                : position < spanCount;
        if (vertical) {
            outRect.set(start, firstLine ? 0 : space, end, 0);
        } else {
            outRect.set(firstLine ? 0 : space, start, 0, end);
        }
    }
}
