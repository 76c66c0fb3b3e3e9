/*
 * Decides whether the Auge crowd SDK is on the classpath and, when it is, asks it whether a
 * comma-separated list of user groups yields any crowd ids. hasAuge probes for the SDK class once
 * and caches the answer in augeFound, and getAugeMatch checks that cache before it touches the
 * SDK. If the SDK is absent, every match is false.
 */
package com.taobao.android.jarviswe.util;

import com.taobao.augecore.AugeSdkManager;

import java.util.Arrays;
import java.util.List;

public class AugeUtil {
    private static final String AUGE_BIZCODE = "Jarvis-workflow-engine";
    private static final String AUGE_TOKEN = "dT1KYXJ2aXMtd29ya2Zsb3ctZW5naW5l";

    /**
     * Null until the first hasAuge call, then fixed for the life of the process.
     */
    private static Boolean augeFound;

    public static boolean hasAuge() {
        if (augeFound == null) {
            try {
                Class auge = Class.forName("com.taobao.augecore.AugeSdkManager");
                augeFound = true;
            } catch (ClassNotFoundException e) {
                augeFound = false;
            }
        }

        return augeFound;
    }


    public static Boolean getAugeMatch(String userGroups) {
        if(!hasAuge()) {
            return false;
        }
        if(userGroups==null) {
            return false;
        }
        // A trailing comma yields no empty item, and an input of only commas yields an empty
        // array, which falls to the final false. For example, "g1,g2" sends ["g1","g2"] and
        // returns true when the SDK returns at least one crowd id.
        String[] result = userGroups.split(",");
        if(result.length>0) {
            List<String> crowdList = com.taobao.augecore.AugeSdkManager
                    .instance()
                    .getAllCrowdIdListSyn(AUGE_BIZCODE, Arrays.asList(result), AUGE_TOKEN);
            if (crowdList.size() > 0) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

}
