package multipath;

/**
 * The multi-path switch read by the developer settings page to show the state of its switches;
 * off unless something turns it on.
 */
public final class MultiPathConfig {
    public static volatile boolean enabled;

    private MultiPathConfig() {
    }
}
