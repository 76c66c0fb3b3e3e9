// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.brand.OfficialBrandCardContent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.official.brand;

public class OfficialBrandCardContent {
    public String actionUrl;
    public OfficialBrandCardContent() {
    }
    public OfficialBrandCardContent(Object p0) {
    }
}
