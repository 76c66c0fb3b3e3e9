// Stand-in for the PopLayer (pop-up layer) SDK class PopLayerMockManager: only what the app calls.
// The debug "mock" state of pop-up layers (mock config, time travel, checked configs), kept for this process's life.
package com.alibaba.poplayer.info.mock;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PopLayerMockManager {
    private static final PopLayerMockManager sInstance = new PopLayerMockManager();

    private boolean mMocking;
    private String mMockConfig;
    private boolean mPersistentMocking;
    private boolean mConstraintMocking;
    private boolean mConstraintMockingDone;
    private boolean mConstraintMockingForceCheck;
    private long mTimeTravelSec;
    private long mPersistentTimeTravelSec;
    private String mMockParamData;
    private String mPersistentMockData;
    private final Map<Integer, Set<String>> mCheckedIndexIDs = new HashMap<>();

    public static PopLayerMockManager instance() { return sInstance; }

    public synchronized boolean isMocking() { return mMocking; }
    public synchronized boolean isPersistentMocking() { return mPersistentMocking; }
    public synchronized boolean isConstraintMocking() { return mConstraintMocking; }
    public synchronized boolean isConstraintMockingDone() { return mConstraintMockingDone; }
    public synchronized boolean isConstraintMockingForceCheck() { return mConstraintMockingForceCheck; }
    public synchronized String getMockConfig() { return mMockConfig; }
    public synchronized String getPersistentMockData() { return mPersistentMockData; }
    public synchronized long getPersistentTimeTravelSec() { return mPersistentTimeTravelSec; }
    public synchronized String getMockParamData() { return mMockParamData; }
    public synchronized long getTimeTravelSec() { return mTimeTravelSec; }

    public synchronized Map getAllData() {
        Map<String, Object> data = new HashMap<>();
        data.put("isMocking", mMocking);
        data.put("mockConfig", mMockConfig);
        data.put("persistentMocking", mPersistentMocking);
        data.put("constraintMocking", mConstraintMocking);
        data.put("constraintMockingDone", mConstraintMockingDone);
        data.put("timeTravelSec", mTimeTravelSec);
        data.put("persistentTimeTravelSec", mPersistentTimeTravelSec);
        data.put("mockParamData", mMockParamData);
        return data;
    }

    public synchronized Set<String> getMockCheckedIndexIDs(int domain) {
        return mCheckedIndexIDs.get(domain);
    }

    public synchronized void addMockCheckedIndexID(int domain, String indexID) {
        Set<String> set = mCheckedIndexIDs.get(domain);
        if (set == null) {
            set = new HashSet<>();
            mCheckedIndexIDs.put(domain, set);
        }
        set.add(indexID);
    }

    public synchronized void clearMockCheckInfo() {
        mCheckedIndexIDs.clear();
        mConstraintMockingDone = false;
    }

    public synchronized void putConfigMockData(String configMockData) { mPersistentMockData = configMockData; }
    public synchronized void putPersistentTimeTravelSec(long intervalSec) { mPersistentTimeTravelSec = intervalSec; }
    public synchronized void putMockParamData(String mockParamData) { mMockParamData = mockParamData; }

    public synchronized void setMock(boolean isMocking, String mockConfig, boolean persistentMocking, boolean constraintMocking, long timeTravelSec, String mockParamData) {
        mMocking = isMocking;
        mMockConfig = mockConfig;
        mPersistentMocking = persistentMocking;
        mConstraintMocking = constraintMocking;
        mTimeTravelSec = timeTravelSec;
        mMockParamData = mockParamData;
        if (persistentMocking) {
            mPersistentMockData = mockConfig;
            mPersistentTimeTravelSec = timeTravelSec;
        }
    }

    public synchronized void setMockTimeTravelSec(boolean isMocking, boolean constraintMockingDone, long timeTravelSec) {
        mMocking = isMocking;
        mConstraintMockingDone = constraintMockingDone;
        mTimeTravelSec = timeTravelSec;
    }

    /** A persistent mock carries its time travel over to the current one. */
    public synchronized void syncTimeTravelSec() {
        if (mPersistentMocking) {
            mTimeTravelSec = mPersistentTimeTravelSec;
        }
    }
}
