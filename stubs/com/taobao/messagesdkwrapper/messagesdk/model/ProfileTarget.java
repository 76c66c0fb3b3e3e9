// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.model;

public class ProfileTarget {
    public Object targetDomain;
    public static String targetLoginId;
    public ProfileTarget() {
    }
    public ProfileTarget(String p0, String p1, String p2) {
    }
    private String mTargetLoginId;
    private String mTargetDomain;
    public String getTargetDomain() { return mTargetDomain; }
    public String getTargetLoginId() { return mTargetLoginId; }
}
