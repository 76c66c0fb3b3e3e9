/*
 * Answers two login questions: isLoggedIn asks the AliMemberService found through ServiceLocator,
 * and getUserId reads the id kept in LoginStorage. Each method first hands its call to
 * $surgeonFlag when InstrumentAPI supports its id.
 */
package com.alibaba.wireless;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginStorage;
import service.ServiceLocator;

public final class LoginHelper {
    private static transient ISurgeon $surgeonFlag;

    public static boolean isLoggedIn(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{context})).booleanValue();
        }
        return ServiceLocator.get(AliMemberService.class).isLogin();
    }

    public static final String getUserId(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{context});
        }
        // Fallback id, returned when context is null or the stored id is null or empty; for
        // example, an empty stored id yields "1001".
        String str = "1001";
        // The context is only tested for null here; the id itself never comes from it.
        if (context == null) {
            return str;
        }
        String userId = LoginStorage.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            str = userId;
        }
        return str;
    }
}
