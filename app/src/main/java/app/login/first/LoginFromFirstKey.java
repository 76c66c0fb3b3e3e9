package app.login.first;

/**
 * Login-from key of WeChat sign-in.
 */
public final class LoginFromFirstKey {

    public static final String key = "weixin";

    private LoginFromFirstKey() {
    }
}
