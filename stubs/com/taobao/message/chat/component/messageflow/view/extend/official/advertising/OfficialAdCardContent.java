// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.advertising.OfficialAdCardContent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.official.advertising;

import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialADCardBody;

public class OfficialAdCardContent {
    public static String actionUrl;
    public OfficialAdCardContent() {
    }
    public OfficialAdCardContent(OfficialADCardBody p0) {
    }
}
