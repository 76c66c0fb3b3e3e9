package decoration;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of spaceDp below each row of a vertical list but the last, painted in the given colour
 * (-1 is white, 0 leaves it transparent): new SpaceItemDecoration2(1, -1) draws a 1dp white line
 * between rows.
 */
public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {
    private final int spacePx;
    private final Paint paint;

    public SpaceItemDecoration2(int spaceDp, int color) {
        this.spacePx = Math.round(spaceDp * Resources.getSystem().getDisplayMetrics().density);
        if (color != 0) {
            paint = new Paint();
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint = null;
        }
    }

    private static boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : spacePx);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (paint == null || spacePx <= 0) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            int top = child.getBottom();
            canvas.drawRect(left, top, right, top + spacePx, paint);
        }
    }
}
