// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.compat.OfficialCompatCardContent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.official.compat;

public class OfficialCompatCardContent {
    public CharSequence actionCode;
    public String actionTitle;
    public CharSequence content;
    public String contentHighlight;
    public String iconUrl;
    public CharSequence logo;
    public CharSequence mailNo;
    public CharSequence mainDesc;
    public CharSequence mainPic;
    public CharSequence name;
    public String picUrl;
    public String source;
    public String text;
    public String title;
    public static String url;
    public OfficialCompatCardContent() {
    }
    public OfficialCompatCardContent(Object p0) {
    }
}
