package flyanim;

/**
 * One point of a flying animation's path, as a path segment ends there: the start of the path
 * (type 0), a straight line to it (type 1) or a quadratic curve through a control point (type 2).
 */
public class FlyPointCalc {
    public static final int TYPE_MOVE = 0;
    public static final int TYPE_LINE = 1;
    public static final int TYPE_CURVE = 2;

    public final float x;
    public final float y;
    public final float controlX;
    public final float controlY;
    private final int type;

    public FlyPointCalc(int type, float x, float y, float controlX, float controlY) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.controlX = controlX;
        this.controlY = controlY;
    }

    public static FlyPointCalc moveTo(float x, float y) {
        return new FlyPointCalc(TYPE_MOVE, x, y, x, y);
    }

    public static FlyPointCalc lineTo(float x, float y) {
        return new FlyPointCalc(TYPE_LINE, x, y, x, y);
    }

    public static FlyPointCalc curveTo(float controlX, float controlY, float x, float y) {
        return new FlyPointCalc(TYPE_CURVE, x, y, controlX, controlY);
    }

    public int getType() {
        return type;
    }

    /**
     * The point a fraction (0..1) of the way along the segment that ends here, starting from the
     * given point: straight for a line, along the curve for a curve, the end itself for a start.
     */
    public FlyPointCalc pointAt(float fraction, float fromX, float fromY) {
        float px;
        float py;
        if (type == TYPE_CURVE) {
            float rest = 1f - fraction;
            px = rest * rest * fromX + 2f * rest * fraction * controlX + fraction * fraction * x;
            py = rest * rest * fromY + 2f * rest * fraction * controlY + fraction * fraction * y;
        } else if (type == TYPE_LINE) {
            px = fromX + (x - fromX) * fraction;
            py = fromY + (y - fromY) * fraction;
        } else {
            px = x;
            py = y;
        }
        return new FlyPointCalc(TYPE_MOVE, px, py, px, py);
    }
}
