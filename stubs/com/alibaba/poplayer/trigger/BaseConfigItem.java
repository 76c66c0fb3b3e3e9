// Stand-in for the PopLayer (pop-up layer) SDK class BaseConfigItem: only what the app calls.
package com.alibaba.poplayer.trigger;

public class BaseConfigItem {
    public static final String CREATOR = "CREATOR";
    public Object abGroupID;
    public Object bizType;
    public Object configVersion;
    public boolean enableSpecialViewTouchIntercept;
    public boolean forceUpdateUT;
    public Object freq;
    public String indexID;
    public CharSequence json;
    public CharSequence layerType;
    public Object getStartTimeStamp() { return null; }
    public boolean isIncremental() { return false; }
    public void writeToParcel(Object arg0, int arg1) { }
    public int modalThreshold;
    public long pageFreqIntervalSecs;
    public Object params;
    public int sequence;
    public Object showCloseBtn;
    public Object sourceType;
    public String type;
    public Object uuid;
}
