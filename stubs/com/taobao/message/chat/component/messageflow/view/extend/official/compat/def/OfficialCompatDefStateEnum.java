// Stand-in for the message SDK enum com.taobao.message.chat.component.messageflow.view.extend.official.compat.def.OfficialCompatDefStateEnum (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// The parcel states of a logistics card by action code; only CONSIGN, the one the card names, is here, so
// valueOf of any other code throws, which the card already catches. No state text is known: getText gives null.
package com.taobao.message.chat.component.messageflow.view.extend.official.compat.def;

public enum OfficialCompatDefStateEnum {
    CONSIGN;

    public String getText() {
        return null;
    }
}
