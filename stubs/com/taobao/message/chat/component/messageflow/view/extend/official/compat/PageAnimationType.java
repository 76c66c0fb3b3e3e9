// Stand-in for the message SDK enum com.taobao.message.chat.component.messageflow.view.extend.official.compat.PageAnimationType
// (outside code, not in the tree): how a page opened through the open API's nav comes in: from the bottom, from the
// right, or fading; each named by its type text, as the nav call's "animation" param gives it.
package com.taobao.message.chat.component.messageflow.view.extend.official.compat;

public enum PageAnimationType {
    BOTTOM("bottom"),
    RIGHT("right"),
    FADE("fade");

    private final String type;

    PageAnimationType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
