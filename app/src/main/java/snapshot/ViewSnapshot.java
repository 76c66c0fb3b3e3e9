package snapshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

/**
 * Snapshots of a view for animations drawn over the activity's content area: the view drawn into
 * a bitmap, and where the view sits within the content area.
 */
public final class ViewSnapshot {

    private ViewSnapshot() {
    }

    /** The view as drawn now, at its laid-out size; null when it has no size yet. */
    public static Bitmap createBitmap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The view's bounds relative to the top-left corner of the activity's content area. */
    public static RectF getViewRect(Activity activity, View view) {
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        View content = activity.getWindow().findViewById(android.R.id.content);
        if (content == null) {
            content = activity.getWindow().getDecorView();
        }
        int[] contentLocation = new int[2];
        content.getLocationOnScreen(contentLocation);
        float left = viewLocation[0] - contentLocation[0];
        float top = viewLocation[1] - contentLocation[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
