/*
 * Decides per user whether the cloud message feature is on by comparing a configured percentage
 * with a random number drawn once per instance. getInstance caches one instance per user id in a
 * static map, and the constructor draws the number and calls initSwitch, which sets the flag that
 * getSwitch returns.
 */
package com.alibaba.mobileim.lib.presenter.cloudmessage;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Random;

/**
 * 按用户控制云消息功能的开关，用于A/B测试
 */
public class CloudMessageABTestSwitch {
    private static final String SWITCH_KEY = "cloudMessageABTest";
    private static HashMap<String,CloudMessageABTestSwitch> instanceHashMap = new HashMap<>();
    private String userId;
    /**
     * Held per instance, so each user's instance keeps its own setting for getSwitch.
     */
    private boolean switchInfo = true;
    /**
     * Range 0 to 99, drawn once in the constructor.
     */
    private int randomInt;

    static {
        ReportUtil.addClassCallTime(-267530371);
    }

    private CloudMessageABTestSwitch(String uid) {
        userId = uid;
        // Unseeded, so randomInt differs between instances and the rollout threshold is random.
        Random mRandom = new Random();
        randomInt = mRandom.nextInt(100);
        initSwitch(uid);

    }

    private void initSwitch(String uid){
        String switchValue = ConfigManager.getConfig(uid, getConfigFileName(), SWITCH_KEY);
        int intValue = 0;
        try {
            // A null or non-numeric value leaves intValue at 0.
            intValue = Integer.parseInt(switchValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With value "30", randomInt 25 gives true and randomInt 30 gives false, so about 30 in
        // 100 users are on; 0 or below is never on, 100 or above is always on.
        if(intValue>randomInt){
            switchInfo = true;
        }else{
            switchInfo = false;
        }
        if(TextUtils.isEmpty(switchValue)){//如果没有下发开关配置，则默认开启
            switchInfo = true;
        }
        WxLog.e("CloudMessageLoadManager" ,"switchValue is "+switchValue+" userId is "+uid+" switchInfo(true 新) is "+ switchInfo);
    }

    public static CloudMessageABTestSwitch getInstance(final String uid) {
        CloudMessageABTestSwitch aTTestSwitch = instanceHashMap.get(uid);
        if (aTTestSwitch==null){
            synchronized (CloudMessageABTestSwitch.class){
                // The map is checked again under the lock so that concurrent first calls for one
                // uid build only one instance.
                aTTestSwitch = instanceHashMap.get(uid);
                if (aTTestSwitch==null) {
                    aTTestSwitch = new CloudMessageABTestSwitch(uid);
                    instanceHashMap.put(uid,aTTestSwitch);
                }
            }
        }
        return aTTestSwitch;
    }
    public boolean getSwitch() {
        return switchInfo;
    }

    private String getConfigFileName() {
        return "im_android";
    }

}
