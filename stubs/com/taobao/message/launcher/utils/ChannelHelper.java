// Stand-in for the message SDK class com.taobao.message.launcher.utils.ChannelHelper (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.utils;

import java.util.List;

public class ChannelHelper {
    private boolean mInitBc;
    private boolean mInitCc;
    private boolean mInitImba;
    private List<String> mCustomerListAllConversationChannel;
    public List<String> getCustomerListAllConversationChannel() { return mCustomerListAllConversationChannel; }
    public List<String> getInitChannelList(String p0) { return new java.util.ArrayList<>(); }
    private static final ChannelHelper INSTANCE = new ChannelHelper();
    public static ChannelHelper getInstance() { return INSTANCE; }
    public void init(Object p0) { }
    public boolean isInitBc() { return mInitBc; }
    public boolean isInitCc() { return mInitCc; }
    public boolean isInitImba() { return mInitImba; }
}
