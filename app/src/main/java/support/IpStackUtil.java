package support;

/**
 * The switch of the new media album flow: the chat input's new album loading, and media paths read
 * directly rather than through the Android Q compatible form. No remote switch is read here, so it is
 * off and the older, Q compatible handling is used.
 */
public final class IpStackUtil {
    private IpStackUtil() {
    }

    public static boolean isEnabled() {
        return false;
    }
}
