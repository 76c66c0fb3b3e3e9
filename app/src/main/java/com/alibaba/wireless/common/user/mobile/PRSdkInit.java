/*
 * Initialises RPSDK once, with the environment picked from AliConfig.getENV_KEY().
 */
package com.alibaba.wireless.common.user.mobile;

import android.app.Application;

import com.alibaba.security.rp.RPSDK;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AliConfig;

import java.util.HashMap;

public class PRSdkInit {
    private static transient ISurgeon $surgeonFlag;

    /**
     * RPSDKEnv_DAILY   日常
     * RPSDKEnv_ONLINE  线上
     * RPSDKEnv_PRE     预发
     */
    public static void init(Application application, HashMap<String, Object> metaData){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            surgeon.surgeon$dispatch("1", new Object[]{application, metaData});
            return;
        }
        // Key 1 selects RPSDKEnv_PRE and key 0 selects RPSDKEnv_ONLINE. Every other value, such as
        // 2 or -1, falls through to RPSDKEnv_DAILY.
        int envKey = AliConfig.getENV_KEY();
        if(envKey == 1){
            RPSDK.initialize(RPSDK.RPSDKEnv.RPSDKEnv_PRE, application);
        } else if(envKey == 0){
            RPSDK.initialize(RPSDK.RPSDKEnv.RPSDKEnv_ONLINE, application);
        } else {
            RPSDK.initialize(RPSDK.RPSDKEnv.RPSDKEnv_DAILY, application);
        }
    }
}
