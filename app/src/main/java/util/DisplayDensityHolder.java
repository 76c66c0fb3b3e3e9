package util;

/** The display density, once read (negative until then). */
public final class DisplayDensityHolder {
    public static float density = -1f;

    private DisplayDensityHolder() {
    }
}
