package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Space above and below every item of a list or grid, in pixels. */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int top;
    private final int bottom;

    public ItemSpaceDecoration(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, top, 0, bottom);
    }
}
