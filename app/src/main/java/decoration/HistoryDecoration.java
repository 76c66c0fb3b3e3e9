package decoration;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.HistoryItem;

/**
 * Spacing of the compact image history grid on the camera pages: an image followed by another
 * image gets a 0.15dp gap on its right, and every image 3dp below it. Whenever the adapter's list
 * is replaced, the new list must be handed over too, as offsets index it by adapter position.
 */
public class HistoryDecoration extends RecyclerView.ItemDecoration {

    private List<HistoryItem> items;

    public HistoryDecoration(List<HistoryItem> items) {
        this.items = items;
    }

    public void setItems(List<HistoryItem> items) {
        this.items = items;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (items == null || position < 0 || position >= items.size() || items.get(position).type != HistoryItem.TYPE_IMAGE) {
            return;
        }
        int next = position + 1;
        outRect.right = next < items.size() && items.get(next).type != HistoryItem.TYPE_HEADER ? dp(view, 0.15f) : 0;
        outRect.bottom = dp(view, 3f);
    }

    private static int dp(View view, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
    }
}
