package app.login.second;

/**
 * Login-from key of Weibo sign-in.
 */
public final class LoginFromSecondKey {

    public static final String key = "weibo";

    private LoginFromSecondKey() {
    }
}
