package app.chart.utils;

import java.util.ArrayDeque;

/**
 * A point in chart values (double precision), such as the value under a pixel. Taken from a small
 * pool and given back with recycle.
 */
public final class PointD {
    private static final int POOL_SIZE = 32;
    private static final ArrayDeque<PointD> POOL = new ArrayDeque<>();

    public double x;
    public double y;

    private PointD() {
    }

    public static PointD obtain(double x, double y) {
        PointD point;
        synchronized (POOL) {
            point = POOL.poll();
        }
        if (point == null) {
            point = new PointD();
        }
        point.x = x;
        point.y = y;
        return point;
    }

    public static void recycle(PointD point) {
        if (point == null) {
            return;
        }
        synchronized (POOL) {
            if (POOL.size() < POOL_SIZE && !POOL.contains(point)) {
                POOL.push(point);
            }
        }
    }

    @Override
    public String toString() {
        return "PointD(" + x + ", " + y + ")";
    }
}
