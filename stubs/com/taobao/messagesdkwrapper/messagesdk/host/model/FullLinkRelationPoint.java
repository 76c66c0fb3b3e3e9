// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkRelationPoint (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.host.model;

public class FullLinkRelationPoint {
    private Object mTypeId;
    private Object mTcid;
    private Object mTctp;
    private Object mStctp;
    private Object mStepId;
    private Object mParent;
    private Object mCode;
    private Object mDirection;
    private boolean mUsrId;
    private Object mSrvid;
    private Object mDeviceId;
    private Object mAppKey;
    private Object mAppVersion;
    private Object mSdkVersion;
    private Object mExt;
    public Object getAppKey() { return mAppKey; }
    public Object getAppVersion() { return mAppVersion; }
    public Object getCode() { return mCode; }
    public Object getDeviceId() { return mDeviceId; }
    public Object getDirection() { return mDirection; }
    public Object getExt() { return mExt; }
    public Object getParent() { return mParent; }
    public Object getSdkVersion() { return mSdkVersion; }
    public Object getSrvid() { return mSrvid; }
    public Object getStctp() { return mStctp; }
    public Object getStepId() { return mStepId; }
    public Object getTcid() { return mTcid; }
    public Object getTctp() { return mTctp; }
    public Object getTypeId() { return mTypeId; }
    public boolean getUsrId() { return mUsrId; }
}
