// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.common.data.OfficialFeedRecommandDataObject (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.official.common.data;

public class OfficialFeedRecommandDataObject {
    public String actionUrl;
    public String imageUrl;
    public CharSequence tipTitle;
    public String title;
}
