// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.single.OfficialSingleCardContent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.official.single;

import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialSingleCardBody;

public class OfficialSingleCardContent {
    public static String actionUrl;
    public String imageUrl;
    public String title;
    public String content;
    public String tipText;
    public String tipIcon;
    public OfficialSingleCardContent() {
    }
    public OfficialSingleCardContent(OfficialSingleCardBody p0) {
    }
}
