// Stand-in for the message SDK class com.taobao.message.datasdk.ext.model.like.Content (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.model.like;

import java.util.List;

public class Content {
    public List<LikeUser> userList;
    public String likeTotal;
    public String image;
    public String likeContent;
    public String type;
}
