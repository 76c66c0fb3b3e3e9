package popconfig;

/**
 * Local switch of the pop animation crash fix: enabled once initialized has been set; the remote
 * setting is checked beside it by the animation.
 */
public final class FixSwitch {
    public static boolean initialized;
    public static boolean enabled;

    private FixSwitch() {
    }
}
