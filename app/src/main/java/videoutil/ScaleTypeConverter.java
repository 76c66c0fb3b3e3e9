package videoutil;

/**
 * Turns the scale type of a DX video node (0 fitCenter, 1 fitXY, 2 centerCrop) into the aspect
 * ratio mode of the player's render view (0 fit parent, 1 fill parent, 3 match parent).
 */
public final class ScaleTypeConverter {
    private static final int DX_FIT_CENTER = 0;
    private static final int DX_FIT_XY = 1;
    private static final int DX_CENTER_CROP = 2;

    private static final int RENDER_FIT_PARENT = 0;
    private static final int RENDER_FILL_PARENT = 1;
    private static final int RENDER_MATCH_PARENT = 3;

    private ScaleTypeConverter() {
    }

    /** An unknown scale type is shown whole, as fitCenter. */
    public static int convert(int scaleType) {
        switch (scaleType) {
            case DX_FIT_XY:
                return RENDER_MATCH_PARENT;
            case DX_CENTER_CROP:
                return RENDER_FILL_PARENT;
            case DX_FIT_CENTER:
            default:
                return RENDER_FIT_PARENT;
        }
    }
}
