package loginstyle;

/**
 * The login page style chosen by the remote login config: 2 shows the app's own login, 1 the
 * other; 0 until the config has been read.
 */
public final class LoginStyleHolder {
    public static volatile int loginStyle;

    private LoginStyleHolder() {
    }
}
