// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.Account (outside code, not in the tree):
// the account the expression screens work for: its long nick (lid), the identity and its type; passed between
// screens as a Serializable extra.
package com.taobao.message.chat.component.expression.oldwangxin;

import java.io.Serializable;

public class Account implements Serializable {
    private String mLid;
    private String mIdentity;
    private String mType;

    public Account() {
    }

    public Account(String lid, String identity, String type) {
        this.mLid = lid;
        this.mIdentity = identity;
        this.mType = type;
    }

    public String getIdentity() { return mIdentity; }
    public String getLid() { return mLid; }
    public String getType() { return mType; }
}
