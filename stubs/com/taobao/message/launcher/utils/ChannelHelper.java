// Stand-in for the message SDK class com.taobao.message.launcher.utils.ChannelHelper (outside code, not in the tree):
// the channels that the message SDK sets up for an account: those that the start's GlobalConfigInfo names (init, from
// EnvParamsProviderImpl), "im_bc", "im_cc" and "imba" as the isInit* flags tell them. Only the members that the app's
// files use, in the form they use them.
package com.taobao.message.launcher.utils;

import java.util.ArrayList;
import java.util.List;

public class ChannelHelper {
    private boolean mInitBc;
    private boolean mInitCc;
    private boolean mInitImba;
    private final List<String> mInitChannelList = new ArrayList<>();
    private List<String> mCustomerListAllConversationChannel;
    public List<String> getCustomerListAllConversationChannel() { return mCustomerListAllConversationChannel; }
    public List<String> getInitChannelList(String p0) { return new ArrayList<>(mInitChannelList); }
    private static final ChannelHelper INSTANCE = new ChannelHelper();
    public static ChannelHelper getInstance() { return INSTANCE; }
    public void init(Object p0) {
        mInitChannelList.clear();
        if (p0 instanceof List) {
            for (Object channel : (List<?>) p0) {
                mInitChannelList.add(String.valueOf(channel));
            }
        }
        mInitBc = mInitChannelList.contains("im_bc");
        mInitCc = mInitChannelList.contains("im_cc");
        mInitImba = mInitChannelList.contains("imba");
    }
    public boolean isInitBc() { return mInitBc; }
    public boolean isInitCc() { return mInitCc; }
    public boolean isInitImba() { return mInitImba; }
}
