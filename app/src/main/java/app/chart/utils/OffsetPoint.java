package app.chart.utils;

import java.util.ArrayDeque;

/**
 * A point (or offset) in pixels, taken from a small pool while a chart draws and given back with
 * recycle, so drawing makes no garbage.
 */
public final class OffsetPoint {
    private static final int POOL_SIZE = 32;
    private static final ArrayDeque<OffsetPoint> POOL = new ArrayDeque<>();

    public float x;
    public float y;

    private OffsetPoint() {
    }

    public static OffsetPoint obtain(float x, float y) {
        OffsetPoint point;
        synchronized (POOL) {
            point = POOL.poll();
        }
        if (point == null) {
            point = new OffsetPoint();
        }
        point.x = x;
        point.y = y;
        return point;
    }

    /** A pooled copy of other (0, 0 for null). */
    public static OffsetPoint getInstance(OffsetPoint other) {
        return other == null ? obtain(0f, 0f) : obtain(other.x, other.y);
    }

    public static void recycle(OffsetPoint point) {
        if (point == null) {
            return;
        }
        synchronized (POOL) {
            if (POOL.size() < POOL_SIZE && !POOL.contains(point)) {
                POOL.push(point);
            }
        }
    }
}
