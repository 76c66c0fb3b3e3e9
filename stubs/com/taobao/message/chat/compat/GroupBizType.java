// Stand-in for the message SDK class com.taobao.message.chat.compat.GroupBizType (outside code, not in the tree):
// the group business types that the app's files use, each with its biz type code (the same codes as the tree's
// RelationConstant group values and PageConfigManager's mpm_chat_N keys).
package com.taobao.message.chat.compat;

public enum GroupBizType {
    common("0"),
    saohuo("14");

    private final String code;

    GroupBizType(String code) {
        this.code = code;
    }

    public String code() {
        return code;
    }
}
