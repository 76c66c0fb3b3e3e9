/*
 * Keeps one shared map of request parameters. Device, platform and app-version entries are filled
 * once when the class loads. getCommonParams rewrites the network, user, device-id and gray
 * entries on each call and then returns that same map object, so a map a caller already holds
 * changes on the next call.
 */
package com.alibaba.wireless.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.user.AliMemberService;

import java.util.HashMap;

import mtopsdk.mtop.global.SDKConfig;
import service.ServiceLocator;

public final class DefaultParamsProvider {
    private static transient ISurgeon $surgeonFlag;
    public static final HashMap<String, String> commonParams = new HashMap<>();

    static {
        String str;
        HashMap<String, String> hashMap = commonParams;
        hashMap.put("model", Build.getMODEL());
        hashMap.put("manufacturer", Build.getMANUFACTURER());
        hashMap.put("platform", "android");
        // VERSION.SDK is the API level as a string, e.g. "30".
        hashMap.put("osVersion", android.os.Build.VERSION.SDK);
        // A failure here is rethrown unchanged out of the static initializer, so the JVM wraps it
        // in ExceptionInInitializerError and the class cannot be used afterwards.
        try {
            str = AppUtil.getVersionName();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        hashMap.put("appVersion", str);
    }

    /**
     * Refreshes the per-call values each time before returning the same map. The gray keys are
     * added while GrayConfig is enabled and removed when it is later disabled.
     */
    public static synchronized HashMap<String, String> getCommonParams() {
        synchronized (DefaultParamsProvider.class) {
            ISurgeon iSurgeon = $surgeonFlag;
            // When InstrumentAPI reports that $surgeonFlag handles key "2", the whole body is
            // skipped and surgeon$dispatch returns the map instead.
            if (!InstrumentAPI.support(iSurgeon, "2")) {
                HashMap<String, String> hashMap = commonParams;
                // These values are re-read on every call rather than in the static block, so a
                // change of network or login shows up in the next map returned.
                hashMap.put("netType", NetWorkUtils.getDetailedNetworkType());
                hashMap.put("userId", ServiceLocator.get(AliMemberService.class).getUserId());
                hashMap.put("deviceId", SDKConfig.getInstance().getGlobalDeviceId());
                if (GrayConfig.grayEnabled) {
                    hashMap.put("grayIndividuation", GrayConfig.grayIndividuation);
                    hashMap.put("grayTime", GrayConfig.grayTime);
                } else {
                    hashMap.remove("grayIndividuation");
                    hashMap.remove("grayTime");
                }
                return hashMap;
            }
            return (HashMap) iSurgeon.surgeon$dispatch("2", new Object[0]);
        }
    }

    // Rethrows the original exception unchanged, without declaring or wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
