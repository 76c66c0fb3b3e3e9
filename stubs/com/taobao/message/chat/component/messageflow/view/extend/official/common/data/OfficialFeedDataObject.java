// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.common.data.OfficialFeedDataObject (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.official.common.data;

public class OfficialFeedDataObject {
    public String pic;
    public String text;
    public CharSequence tip;
    public String url;
}
