package cropper;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;

import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.cropwindow.handle.Handle;

/**
 * Touch handling of the crop window: how close a touch must be to a handle, which handle a touch
 * presses (corners first, then edges, then the inside of the window to move it), and how far the
 * touch sits from the handle it pressed.
 */
public final class AppInitializer {
    /** A touch within this distance of a corner or an edge presses it. */
    private static final float HANDLE_RADIUS_DP = 24.0f;

    private AppInitializer() {
    }

    public static float getHandleRadius(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HANDLE_RADIUS_DP,
                context.getResources().getDisplayMetrics());
    }

    /** The handle the touch at (x, y) presses, or null when it is outside the window and its handles. */
    public static Handle findHandle(float x, float y, float left, float top, float right, float bottom, float radius) {
        if (isNear(x, y, left, top, radius)) {
            return Handle.TOP_LEFT;
        }
        if (isNear(x, y, right, top, radius)) {
            return Handle.TOP_RIGHT;
        }
        if (isNear(x, y, left, bottom, radius)) {
            return Handle.BOTTOM_LEFT;
        }
        if (isNear(x, y, right, bottom, radius)) {
            return Handle.BOTTOM_RIGHT;
        }
        if (isNearHorizontalEdge(x, y, left, right, top, radius)) {
            return Handle.TOP;
        }
        if (isNearHorizontalEdge(x, y, left, right, bottom, radius)) {
            return Handle.BOTTOM;
        }
        if (isNearVerticalEdge(x, y, left, top, bottom, radius)) {
            return Handle.LEFT;
        }
        if (isNearVerticalEdge(x, y, right, top, bottom, radius)) {
            return Handle.RIGHT;
        }
        if (x >= left && x <= right && y >= top && y <= bottom) {
            return Handle.CENTER;
        }
        return null;
    }

    /** The offset from the touch to the point the pressed handle stands for (its corner, edge or the center). */
    public static Pair<Float, Float> getTouchOffset(Handle handle, float x, float y, float left, float top, float right, float bottom) {
        float offsetX = 0.0f;
        float offsetY = 0.0f;
        switch (handle) {
            case TOP_LEFT:
                offsetX = left - x;
                offsetY = top - y;
                break;
            case TOP_RIGHT:
                offsetX = right - x;
                offsetY = top - y;
                break;
            case BOTTOM_LEFT:
                offsetX = left - x;
                offsetY = bottom - y;
                break;
            case BOTTOM_RIGHT:
                offsetX = right - x;
                offsetY = bottom - y;
                break;
            case LEFT:
                offsetX = left - x;
                break;
            case TOP:
                offsetY = top - y;
                break;
            case RIGHT:
                offsetX = right - x;
                break;
            case BOTTOM:
                offsetY = bottom - y;
                break;
            case CENTER:
                offsetX = (right + left) / 2.0f - x;
                offsetY = (top + bottom) / 2.0f - y;
                break;
            default:
                break;
        }
        return new Pair<>(offsetX, offsetY);
    }

    private static boolean isNear(float x, float y, float pointX, float pointY, float radius) {
        return Math.abs(x - pointX) <= radius && Math.abs(y - pointY) <= radius;
    }

    private static boolean isNearHorizontalEdge(float x, float y, float left, float right, float edgeY, float radius) {
        return x > left && x < right && Math.abs(y - edgeY) <= radius;
    }

    private static boolean isNearVerticalEdge(float x, float y, float edgeX, float top, float bottom, float radius) {
        return Math.abs(x - edgeX) <= radius && y > top && y < bottom;
    }
}
