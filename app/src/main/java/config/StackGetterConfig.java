package config;

/**
 * Which way the ANR canary reads thread stacks: the fast native getter normally, the alternate
 * (Java) getter when this is set (a device where the native one fails).
 */
public final class StackGetterConfig {
    public static volatile boolean useAlternateGetter = false;

    private StackGetterConfig() {
    }
}
