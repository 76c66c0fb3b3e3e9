package spm;

import com.alibaba.wireless.user.MemberServiceHolder;

/** Home tab helpers. */
public final class UtUtil {

    private UtUtil() {
    }

    /**
     * A home tab that needs a signed-in user was chosen without a session: asks the member service
     * for a login with its login screen. The tab index says which tab asked; the home page itself
     * reopens the tab after login.
     */
    public static void requireLogin(int tab) {
        MemberServiceHolder.getInstance().login(true);
    }
}
