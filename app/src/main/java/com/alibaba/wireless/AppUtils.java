/*
 * Offers two static helpers. One is a login check through the AliMemberService that ServiceManager
 * provides. The other yields the channel code placed at the front of the TTID built in
 * AppConfigIniter.
 */
package com.alibaba.wireless;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.AliConfig;

public class AppUtils {
    private static transient ISurgeon $surgeonFlag;

    public static final String SAVE_FILE_ROOT_DIR = "1688";


    public static boolean hasLogin(Context context){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{context});
        }
        // The service is used without a check, so ServiceManager must already hold an
        // AliMemberService when this runs.
        AliMemberService memberService = ServiceManager.get(AliMemberService.class);
        return memberService.isLogin();
    }

    public static final String getChannelCode(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{context});
        }
        // Falls back to 1001 when context is null or AliConfig has no TTID. Otherwise the context
        // is not used, and the AliConfig TTID itself is returned as the channel code.
        if (context == null) {
            return "1001";
        }
        String ttid = AliConfig.getTTID();
        if(TextUtils.isEmpty(ttid))
                return "1001";
        else
            return ttid;
    }

}
