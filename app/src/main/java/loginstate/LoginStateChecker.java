package loginstate;

import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.AliMemberService;

/** Whether the user is logged out, as the member service says (no service: logged out). */
public final class LoginStateChecker {
    private static final LoginStateChecker INSTANCE = new LoginStateChecker();

    private LoginStateChecker() {
    }

    public static LoginStateChecker getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedOut() {
        AliMemberService service = MemberServiceHolder.getInstance();
        return service == null || !service.isLogin();
    }
}
