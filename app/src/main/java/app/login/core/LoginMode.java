package app.login.core;

import com.alibaba.wireless.user.UserPrefs;

import java.util.Map;

/**
 * The login page's mode for tracking (page_type): "rembermer" when a member's last login is kept
 * on the device (the page offers to sign in as that member again), "usual" otherwise. The same
 * values the runtime login components put into page_type.
 */
public final class LoginMode {
    public static final String REMEMBERED = "rembermer";
    public static final String USUAL = "usual";

    private LoginMode() {
    }

    public static String getLoginMode() {
        Map<String, String> memberLoginInfo = UserPrefs.getInstance().getMemberLoginInfo();
        return memberLoginInfo != null && !memberLoginInfo.isEmpty() ? REMEMBERED : USUAL;
    }
}
