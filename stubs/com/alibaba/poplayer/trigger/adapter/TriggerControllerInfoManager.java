// Stand-in for the PopLayer (pop-up layer) SDK class TriggerControllerInfoManager: only what the app calls.
// Holds the current page of this process as it was last reported, and the fragment last seen for each activity key code.
package com.alibaba.poplayer.trigger.adapter;

import java.util.concurrent.ConcurrentHashMap;

public class TriggerControllerInfoManager {
    private static final TriggerControllerInfoManager sInstance = new TriggerControllerInfoManager();

    private final ConcurrentHashMap<String, String> mFragmentNames = new ConcurrentHashMap<>();
    private volatile String mCurKeyCode;
    private volatile String mCurActivityKeyCode;
    private volatile String mCurFragmentName;
    private volatile String mCurActivityInfo;
    private volatile String mCurUri;
    private volatile boolean mPreActivityFinishing;
    private volatile boolean mCurActivityMainProcess;

    public static TriggerControllerInfoManager instance() { return sInstance; }

    public String getCurKeyCode() { return mCurKeyCode; }
    public String getCurActivityKeyCode() { return mCurActivityKeyCode; }
    public String getCurFragmentName() { return mCurFragmentName; }
    public String getCurActivityInfo() { return mCurActivityInfo; }
    public String getCurUri() { return mCurUri; }

    /** The fragment last reported for the activity of that key code, or null. */
    public String getPreFragmentName(String activityKeyCode) {
        return activityKeyCode == null ? null : mFragmentNames.get(activityKeyCode);
    }

    /** keyCode names the page (activity, or activity and fragment); clazz is the fragment's class name when there is one. */
    public void updateCurPageInfo(String keyCode, String clazz, String infoString, String uri, String popKey, boolean isMainProcess) {
        mCurKeyCode = keyCode;
        mCurActivityKeyCode = popKey;
        mCurFragmentName = clazz;
        mCurActivityInfo = infoString;
        mCurUri = uri;
        mCurActivityMainProcess = isMainProcess;
        if (popKey != null && clazz != null) {
            mFragmentNames.put(popKey, clazz);
        }
    }

    public boolean isPreActivityFinishing() { return mPreActivityFinishing; }
    public void updateIsPreActivityFinishing(boolean finishing) { mPreActivityFinishing = finishing; }

    public void clearKeyCodeMap(String keyCode) {
        if (keyCode != null) {
            mFragmentNames.remove(keyCode);
        }
    }

    public boolean isCurActivityMainProcess() { return mCurActivityMainProcess; }
    public void updateIsCurActivityMainProcess(boolean isMainProcess) { mCurActivityMainProcess = isMainProcess; }
}
