// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.onePlusN.OfficialOnePlusNCardContent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.official.onePlusN;

import com.taobao.message.chat.component.messageflow.view.extend.official.common.data.OfficialFeedRecommandDataObject;

import java.util.List;

public class OfficialOnePlusNCardContent {
    public String actionUrl;
    public String imageUrl;
    public String imageArray;
    public boolean isVideo;
    public String title;
    public String tipTitle;
    public String actionContent;
    public String content;
    public List<OfficialFeedRecommandDataObject> recommand;
    public Bottom bottom;
    public OfficialOnePlusNCardContent() {
    }
    public OfficialOnePlusNCardContent(Object p0) {
    }

    /** The optional bottom bar of the card: its name and logo. */
    public static class Bottom {
        public String name;
        public String logo;
    }
}
