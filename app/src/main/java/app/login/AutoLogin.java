package app.login;

import com.alibaba.wireless.user.AliMemberService;

import service.ServiceLocator;

/**
 * Starts the login flow for a user who has no session yet.
 */
public final class AutoLogin {

    private AutoLogin() {
    }

    public static void start() {
        AliMemberService aliMemberService = ServiceLocator.get(AliMemberService.class);
        if (aliMemberService != null && !aliMemberService.isLogin()) {
            aliMemberService.login(true);
        }
    }
}
