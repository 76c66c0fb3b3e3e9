// Stand-in for the outside class AugeSdkManager (com.taobao.augecore, not served): the user-crowd SDK. Crowd
// membership is decided by its server; no call leaves the machine here, so the user is in no crowd.
package com.taobao.augecore;

import java.util.ArrayList;
import java.util.List;

public class AugeSdkManager {
    private static volatile AugeSdkManager sInstance;

    public AugeSdkManager() {
    }

    public static AugeSdkManager instance() {
        if (sInstance == null) {
            synchronized (AugeSdkManager.class) {
                if (sInstance == null) {
                    sInstance = new AugeSdkManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The ids among crowdIds that the user belongs to for bizCode; without the crowd server none is known.
     */
    public List<String> getAllCrowdIdListSyn(String bizCode, List<String> crowdIds, String token) {
        return new ArrayList<>();
    }
}
