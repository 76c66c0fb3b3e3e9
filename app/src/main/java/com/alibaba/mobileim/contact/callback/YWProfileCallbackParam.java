/*
 * Mutable holder of the user id, app key, conversation details and chat type used when profile
 * info is requested. Its defaults are a P2pChat flag, an empty conversationId, a null ccode and
 * isSync false.
 */
package com.alibaba.mobileim.contact.callback;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 获取信息的相关参数类
 *
 */
public class YWProfileCallbackParam {
    public boolean isSync;
    public String conversationId = "";
    public String ccode;
    public String userid;
    public String appkey;
    public ProfileType flag = ProfileType.P2pChat;

    static {
        ReportUtil.addClassCallTime(-1668123952);
    }

    /**
     * Leaves flag at its default, P2pChat.
     */
    public YWProfileCallbackParam( String userid, String appkey ) {
        this.userid = userid;
        this.appkey = appkey;
    }

    public YWProfileCallbackParam(String userid, String appkey, ProfileType flag) {
        this.userid = userid;
        this.appkey = appkey;
        this.flag = flag;
    }

    /**
     * 会话类型
     */
    public enum ProfileType{P2pChat,AmpTribeChat,TribeChat};
}
