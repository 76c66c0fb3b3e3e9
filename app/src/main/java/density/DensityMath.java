package density;

/** Pixel sizes computed from scaled dimensions: rounded to the nearest whole pixel. */
public final class DensityMath {
    private DensityMath() {
    }

    public static int round(float value) {
        return Math.round(value);
    }
}
