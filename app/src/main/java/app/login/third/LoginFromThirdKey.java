package app.login.third;

/**
 * Login-from key of QQ sign-in.
 */
public final class LoginFromThirdKey {

    public static final String key = "qq";

    private LoginFromThirdKey() {
    }
}
