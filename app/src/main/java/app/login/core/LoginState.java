package app.login.core;

/**
 * What the current sign-in attempt is, for its tracking: where it was started from (loginFrom,
 * loginSource, spLoginSource), which page and button took it (loginResult, loginButton) and the
 * success event to report (loginType). The login pages fill it in as the user goes; reset clears
 * it once the attempt is over.
 */
public final class LoginState {
    private static final LoginState INSTANCE = new LoginState();

    public String loginFrom;
    public String loginSource;
    public String spLoginSource;
    public String loginResult;
    public String loginButton;
    public String loginType;

    private LoginState() {
    }

    public static LoginState getInstance() {
        return INSTANCE;
    }

    public synchronized void reset() {
        loginFrom = null;
        loginSource = null;
        spLoginSource = null;
        loginResult = null;
        loginButton = null;
        loginType = null;
    }
}
