package recpanel;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A gap of 6dp after each tag of the panel's horizontal row but the last. */
public final class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {
    private static final int SPACE_DP = 6;

    private final int spacePx = Math.round(SPACE_DP * Resources.getSystem().getDisplayMetrics().density);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        boolean last = adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
        outRect.set(0, 0, last ? 0 : spacePx, 0);
    }
}
