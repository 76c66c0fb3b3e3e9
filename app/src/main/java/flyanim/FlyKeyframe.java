package flyanim;

/**
 * A state of a flying view (a picture flying into the cart): where it is on the path and its
 * size there.
 */
public class FlyKeyframe {
    private final FlyPointCalc point;
    private final int width;
    private final int height;

    public FlyKeyframe(FlyPointCalc point, int width, int height) {
        this.point = point;
        this.width = width;
        this.height = height;
    }

    public FlyPointCalc getPoint() {
        return point;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The state a fraction (0..1) of the way from this keyframe to the next one: the position
     * along the next one's path segment, the size in between.
     */
    public FlyKeyframe towards(FlyKeyframe next, float fraction) {
        FlyPointCalc at = next.point.pointAt(fraction, point.x, point.y);
        int w = Math.round(width + (next.width - width) * fraction);
        int h = Math.round(height + (next.height - height) * fraction);
        return new FlyKeyframe(at, w, h);
    }
}
