/*
 * Reports whether a user session exists and starts login, through the user and member services.
 * Each method first hands the call to the instrumentation hook when InstrumentAPI reports support
 * for its id.
 */
package app.mellerel;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;

public final class UserLoginUtil {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Treats the user as logged in exactly when UserInfoManager's sid is non-empty.
     */
    public static boolean isLoggedIn() {
        boolean support = InstrumentAPI.support($surgeonFlag, "1");
        Object[] objArr = new Object[0];
        if (support) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", objArr)).booleanValue();
        }
        return !TextUtils.isEmpty(UserInfoManager.getInstance().getSid());
    }

    public static void login() {
        boolean support = InstrumentAPI.support($surgeonFlag, "8");
        Object[] objArr = new Object[0];
        if (support) {
            $surgeonFlag.surgeon$dispatch("8", objArr);
        } else {
            MemberServiceHolder.getInstance().login(true);
        }
    }
}
