package decoration;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.HistoryItem;

/**
 * Spacing of the image search history grid: an image followed by another image gets a 10dp gap on
 * its right, and every image 10dp below it. The list must be the adapter's own list, in the same
 * order.
 */
public class HistoryItemDecoration extends RecyclerView.ItemDecoration {

    private final List<HistoryItem> items;

    public HistoryItemDecoration(List<HistoryItem> items) {
        this.items = items;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position < 0 || position >= items.size() || items.get(position).type != HistoryItem.TYPE_IMAGE) {
            return;
        }
        int next = position + 1;
        outRect.right = next < items.size() && items.get(next).type != HistoryItem.TYPE_HEADER ? dp(view, 10f) : 0;
        outRect.bottom = dp(view, 10f);
    }

    private static int dp(View view, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
    }
}
