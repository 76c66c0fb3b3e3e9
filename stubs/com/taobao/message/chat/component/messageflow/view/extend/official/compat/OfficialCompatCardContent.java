// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.compat.OfficialCompatCardContent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.official.compat;

import java.util.List;

public class OfficialCompatCardContent {
    public String actionCode;
    public String actionTitle;
    public String content;
    public String contentHighlight;
    public String iconUrl;
    public String logo;
    public String mailNo;
    public String mainDesc;
    public String mainPic;
    public String name;
    public String picUrl;
    public String source;
    public String text;
    public String title;
    public List<OfficialCompatSubPointDataObject> subPoints;
    public static String url;
    public OfficialCompatCardContent() {
    }
    public OfficialCompatCardContent(Object p0) {
    }
}
