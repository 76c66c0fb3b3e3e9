/*
 * Integer codes for five kinds of conversation: peer-to-peer, tribe (group), shop, custom and
 * multi-account.
 */
package com.alibaba.wireless.wangwang.uikit;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ConversationType {

    public static final int CONVERSATION_TYPE_P2P = 1;

    public static final int CONVERSATION_TYPE_TRIBE = 2; // 群

    public static final int CONVERSATION_TYPE_SHOP = 3;

    public static final int CONVERSATION_TYPE_CUSTOM = 4;

    public static final int CONVERSATION_TYPE_MULTI_ACCOUNT = 5;

    static {
        ReportUtil.addClassCallTime(-1365928829);
    }
}
